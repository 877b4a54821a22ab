/*
 * Holds the outcome of a sign query in public fields and renders them as an org.json JSONObject
 * through toJson.
 */
package jaldalix.common.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONObject;

public class SignQueryResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int status;

    public String url;
    public long queryTime;
    public String rawSign;
    public String ssSign;
    public String localSign;

    public boolean omitSigns;

    public String errMsg = "";

    public JSONObject toJson() {
        try {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], SignQueryResult.this, changeQuickRedirect, false, "16290651a47e07a1c47cf88442a5173f");
            if (proxy != null) {
                return (JSONObject) proxy.result;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            jsonObject.put("url", url);
            jsonObject.put("query_time", queryTime);

            // Setting omitSigns leaves out raw_sign, ss_sign and local_sign. Because org.json's
            // put with a null value removes the key, a null sign or url is also absent.
            if (!omitSigns) {
                jsonObject.put("raw_sign", rawSign);
                jsonObject.put("ss_sign", ssSign);
                jsonObject.put("local_sign", localSign);
            }

            if (!StringUtils.isEmpty(errMsg)) {
                jsonObject.put("err_msg", errMsg);
            }

            return jsonObject;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast checks nothing and the original throwable, such as a
        // JSONException from put, propagates unchanged. The RuntimeException return type only lets
        // callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
