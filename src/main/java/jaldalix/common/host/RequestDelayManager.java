package jaldalix.common.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RequestDelayManager extends BaseManager<RequestDelayConfig>  {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean delayEnabled = false;
    public int delaySeconds = -1;


    /**
     * Registers a factory that builds a new RequestDelayManager on every create() call. When a
     * proxy result exists, nothing is registered.
     */
    public static void register() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "a9da9e34cf4558ae00ca114df66e795c") != null) {
            return;
        }
        BaseManager.registerFactory(new BaseManager.Factory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseManager create() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "0516d4d1c4f84434837bdc70c3a7c24e");
                if (result != null) {
                    return (BaseManager) result.result;
                }
                return new RequestDelayManager();
            }
        });
    }
}
