/*
 * Maps one value to another through a single map call.
 */
package mapping;

public interface ValueMapper {
    Object map(Object value);
}
