/*
 * Runtime-retained method annotation marking an HTTP POST; an empty value leaves the URL to a @Url
 * parameter.
 */
package jaldalix.common.host;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An HTTP POST; value is the path relative to the base URL (empty when a @Url parameter gives it).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Post {
    String value() default "";
}
