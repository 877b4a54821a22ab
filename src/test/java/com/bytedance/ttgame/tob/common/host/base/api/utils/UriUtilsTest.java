/*
 * Checks that UriUtils matches a query key whose value is percent-encoded: removeQuery drops a and
 * keeps b=2, and findQuery returns 1 for key a.
 */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {
    @Test
    public void encodedValueIsFoundAndRemoved() {
        assertEquals("https://h/p?b=2", UriUtils.removeQuery("https://h/p?a=x%20y&b=2", "a").toString());
        assertEquals(1, UriUtils.findQuery("https://h/p?b=2&a=x%20y", "a"));
    }
}
