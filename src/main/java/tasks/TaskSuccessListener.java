/*
 * Handed a task's successful result through dispatch.
 */
package tasks;

public interface TaskSuccessListener {
    void dispatch(Object result);
}
