/*
 * Plain delegates: equals is true for two nulls, and hash combines the values in order.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

/**
 * The two java.util.Objects helpers that Resource uses, kept in the SDK's own package.
 */
public class Objects {
    public static boolean equals(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        return java.util.Objects.hash(values);
    }
}
