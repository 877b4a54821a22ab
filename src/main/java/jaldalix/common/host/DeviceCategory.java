/*
 * Annotation kept only in source, whose int constants 1 to 3 label host device categories.
 */
package jaldalix.common.host;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 *
 * 宿主可能存在的机型分类
 *
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DeviceCategory {

    int CATEGORY_A = 1;

    int CATEGORY_B = 2;

    int CATEGORY_C = 3;
}
