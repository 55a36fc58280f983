/*
 * Runs one asynchronous step, returning an observable future of its output.
 */
package steps;

public interface AsyncStep {
    concurrent.ObservableFuture run(Object input);
}
