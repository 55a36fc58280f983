/*
 * A channel method call, identified only by its method name.
 */
package messaging;

public final class MethodInvocation {
    public final String method;

    public MethodInvocation(String method) { this.method = method; }
}
