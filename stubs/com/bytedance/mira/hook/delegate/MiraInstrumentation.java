// Stand-in for the plugin framework's Instrumentation, which it sets on ActivityThread to start
// plugin activities: here it behaves as the platform's.
package com.bytedance.mira.hook.delegate;

import android.app.Instrumentation;

public class MiraInstrumentation extends Instrumentation {
}
