// Stand-in for the network stack's stream helper (com.ttnet, served by no registry): closes a stream
// and ignores a null one or a failing close.
package com.ttnet.org.chromium.base;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
