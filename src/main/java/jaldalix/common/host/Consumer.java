/*
 * Single-method callback that consumes one value of type T, returning nothing.
 */
package jaldalix.common.host;

public interface Consumer<T> {

    void accept(T t);

}
