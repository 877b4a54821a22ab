package com.bytedance.tools;

import com.bytedance.ttgame.tob.common.host.R;

/**
 * ToolbarHelper imports the layout by its binary name R$layout; this class forwards it to the
 * generated R.
 */
public final class R$layout {
    public static final int activity_toolbar = R.layout.activity_toolbar;
}
