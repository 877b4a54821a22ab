/*
 * Runtime-retained parameter annotation: the map's entries become query parameters, and encoded
 * says they need no further URL-encoding.
 */
package jaldalix.common.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Each entry becomes a query parameter; encoded means the names and values are URL-encoded already.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface QueryMap {
    boolean encoded() default false;
}
