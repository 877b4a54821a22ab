/*
 * Callback interface whose single method, onJson, receives each report as a JSONObject.
 */
package jaldalix.common.host;

import org.json.JSONObject;

/**
 *
 * SDK侧通过该接口给Host侧返回统一的打点格式
 *
 */
public interface ReportJsonListener {

    void onJson(JSONObject jsonObject);

}
