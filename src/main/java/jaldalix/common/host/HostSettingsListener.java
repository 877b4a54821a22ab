package jaldalix.common.host;

import org.json.JSONObject;

/**
 *
 * 监听Host业务侧的事件回调
 *
 */
public interface HostSettingsListener {

    /**
     * 业务通知插件Setting设置已准备好
     */
    void onReady();

    /**
     * 实时通知SDK开关状态
     * @param isDynamic  是否动态调整
     */
    void onResult(JSONObject pluginSettings,boolean isDynamic);

}
