package com.bytedance.tools;

import com.bytedance.ttgame.tob.common.host.R;

/**
 * ToolbarHelper imports the ids by their binary name R$id; this class forwards them to the
 * generated R.
 */
public final class R$id {
    public static final int navigation_header_text = R.id.navigation_header_text;
    public static final int navigation_header_icon = R.id.navigation_header_icon;
}
