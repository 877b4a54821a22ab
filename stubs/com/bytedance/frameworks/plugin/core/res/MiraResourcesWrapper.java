// Stand-in for the plugin framework's Resources, which it gives the host to reach plugin resources
// too: here it reads the wrapped Resources' assets with their metrics and configuration.
package com.bytedance.frameworks.plugin.core.res;

import android.content.res.Resources;

public class MiraResourcesWrapper extends Resources {
    public MiraResourcesWrapper(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }
}
