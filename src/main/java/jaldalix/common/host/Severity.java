/*
 * Annotation kept only in source, with int levels 1 for routine logs and 2 for severe logs.
 */
package jaldalix.common.host;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Severity {

    /**
     * 常规日志
     */
    int LEVEL_LOW = 1;

    /**
     * 严重日志
     */
    int LEVEL_HIGH = 2;
}
