/*
 * Dispatches each request to the Router that RouterRegistry finds for its URL and returns that
 * router's response, or null when none is found; a PatchProxy result, when present, is returned
 * instead.
 */
package jaldalix.common.host;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RequestRouter implements RequestHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response handle(Request request) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false,
                "72329699060ac353d076e0f795bad00e");
        if (result != null) {
            return (Response) result.result;
        }
        Router router = RouterRegistry.findRouter(request.getUrl());
        if (router != null) {
            return router.route(request);
        }
        return null;
    }

}
