/*
 * Reads the screen-record A/B settings into an object whose two int fields pick a page style and
 * an edit-icon style. loadConfig lets a patch hook answer first, then parses the stored settings
 * entry and returns a fresh instance holding both defaults (0) when parsing yields null.
 */
package jaldalix.optional.screenrecord;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ScreenRecordAbConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int PAGE_STYLE_DEFAULT = 0;
    public static final int PAGE_STYLE_ALTERNATE = 1;
    public static final int EDIT_ICON_STYLE_DEFAULT = 0;
    public static final int EDIT_ICON_STYLE_ALTERNATE = 1;
    public static final String SETTINGS_KEY = "screen_record_ab_config";
    @SerializedName("page_style")
    public int pageStyle = PAGE_STYLE_DEFAULT;
    @SerializedName("edit_icon_style")
    public int editIconStyle = EDIT_ICON_STYLE_DEFAULT;

    public static ScreenRecordAbConfig loadConfig() {
        // A non-null proxy result means a patch has taken over the call, and its result is
        // returned unchanged.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "0eaa690259a4feec65e547fcf43e238f");
        if (proxy != null) {
            return (ScreenRecordAbConfig) proxy.result;
        }
        ScreenRecordAbConfig parse = SettingsJsonParser.parse(ScreenRecordAbConfig.class, "screen_record_ab_config");
        if (parse == null) {
            return new ScreenRecordAbConfig();
        }
        return parse;
    }
}
