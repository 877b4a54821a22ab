/*
 * Uploads a verification record for one named event once a second, using the verifier for the
 * app's id. It counts failed uploads in failCount, and a success resets the count to zero. Past
 * the limit, it turns verification off for that event.
 */
package jaldalix.common.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RangersEventVerifyTask extends BaseTask {

    public static ChangeQuickRedirect changeQuickRedirect;
    final public EventVerifier verifier;
    final public String eventName;
    final public SdkContext context;
    public int failCount = 0;

    public RangersEventVerifyTask(SdkContext context, String eventName) {
        super(context);
        this.eventName = eventName;
        this.context = context;
        this.verifier = EventVerifier.getInstance(context.config.getAppId());
    }

    @Override
    public boolean execute() {
        // When a patch redirect handles this call, its boxed result is returned and the upload is
        // skipped.
        PatchProxyResult r = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "a18596a9742e4e7173f34e55954c715b");
        if (r != null) {
            return (Boolean)r.result;
        }
        boolean ok = EventVerifyUploader.upload(context, null, eventName);
        if (ok) {
            failCount = 0;
        } else {
            failCount++;
        }
        // Turn verification off after more than three consecutive failures
        if (failCount > 3) {
            // Each further failure after the fourth in a row repeats this call, so counts of 4, 5
            // and 6 each disable the event again.
            verifier.setRangersEventVerifyEnable(false, eventName);
        }
        // Returns true even after a failed upload, so failures are tracked only through failCount.
        return true;
    }

    @Override
    public String getTaskName() {
        return "RangersEventVerify";
    }

    @Override
    public long[] getRetryIntervals() {
        return new long[] {1000};
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getIntervalMillis() {
        return 1000;
    }
}
