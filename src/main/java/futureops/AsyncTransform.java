/*
 * Turns an input into an observable future of its result.
 */
package futureops;

public interface AsyncTransform {
    concurrent.ObservableFuture apply(Object input);
}
