/*
 * Holds the request delay settings: the manager reads enabled and the JSON extras, while priority
 * starts at -1 and forced and sticky at false.
 */
package jaldalix.common.host;

import org.json.JSONObject;

public class RequestDelayConfig  extends BaseConfig {

    public JSONObject extras;

    public boolean enabled;

    public int priority = -1;

    public String groupName;

    public boolean cacheable;

    public int maxRetries;

    public int retryCount;

    public String requestId;

    public long timestamp;

    public boolean forced = false;

    public boolean sticky = false;

}
