/*
 * Forwards each written buffer to a wrapped output after setting the buffer's output field to a
 * second, fixed target output given at construction.
 */
package com.ss.android.socialbase.downloader.segment;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OutputStub implements IOutput {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final IOutput output;
    private final IOutput target;

    OutputStub(IOutput output, IOutput target) {
        this.output = output;
        this.target = target;
    }

    @Override
    public void write(@NonNull Buffer buffer) {
        // Robust hot-patch hook
        if (PatchProxy.proxy(new Object[]{buffer}, this, changeQuickRedirect, false,
                "56d80000339cdc5ae4fc680dd2b72c1e") != null) {
            return;
        }
        // The target is attached before forwarding so the wrapped output receives the buffer
        // already pointing at it, replacing any earlier value.
        buffer.output = target;
        output.write(buffer);
    }
}
