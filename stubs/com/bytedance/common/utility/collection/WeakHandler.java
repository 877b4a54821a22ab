// Stand-in for the utility library's WeakHandler (outside code, served by no registry): the
// download library in this repo has the same handler, so this one is that handler.
package com.bytedance.common.utility.collection;

import android.os.Looper;

public class WeakHandler extends com.ss.android.downloadlib.utils.WeakHandler {
    public WeakHandler(Looper looper, IHandler handler) {
        super(looper, handler);
    }
}
