/*
 * Receives a successful result through one accept call.
 */
package scanner;

public interface SuccessHandler {
    void accept(Object result);
}
