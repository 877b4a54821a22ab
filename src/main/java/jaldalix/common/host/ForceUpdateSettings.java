/*
 * Holds force-update settings read under the key force_update_settings: a hint string and a list
 * of PluginUpdateInfo entries, with JSON names set by Gson's SerializedName. load asks
 * SettingsJsonParser for an instance and substitutes a freshly constructed default when the parser
 * returns null, unless a proxy result overrides the body.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.framework.cache.SettingsJsonParser;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ForceUpdateSettings {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String SETTINGS_KEY = "force_update_settings";
    /**
     * Default hint text, kept on instances built with new, including the fallback in load;
     * updatePluginList has no default and stays null there.
     */
    @SerializedName("plugin_update_hints")
    public String pluginUpdateHints = "当前有版本更新，请退出游戏后重新启动";

    @SerializedName("update_plugin_list")
    public List<PluginUpdateInfo> updatePluginList;

    static public ForceUpdateSettings load() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect,
                true, "4029e3926f464579f5d883099dc11da5");
        if (result != null) {
            return (ForceUpdateSettings) result.result;
        } else {
            ForceUpdateSettings settings =
                    SettingsJsonParser.parse(ForceUpdateSettings.class, SETTINGS_KEY);
            return settings == null ? new ForceUpdateSettings() : settings;
        }
    }

}
