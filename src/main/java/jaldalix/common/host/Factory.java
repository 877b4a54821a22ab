package jaldalix.common.host;

/**
 * A single-method source of T values, obtained through create().
 */
public interface Factory<T> {

    T create();
}
