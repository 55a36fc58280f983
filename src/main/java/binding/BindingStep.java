/*
 * Transforms a value into another through its single transform method.
 */
package binding;

public interface BindingStep {
    Object transform(Object value);
}
