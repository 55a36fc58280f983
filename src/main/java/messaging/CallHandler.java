/*
 * Receives a method invocation and answers it through the given call result.
 */
package messaging;

public interface CallHandler {
    void onMethodCall(MethodInvocation call, CallResult result);
}
