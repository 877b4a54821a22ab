/*
 * Factory whose create builds a new BaseChannel on every call, so callers that need one shared
 * instance must keep it.
 */
package jaldalix.common.host;

import com.bytedance.ttgame.tob.common.host.api.GBCommonApi;
import com.bytedance.ttgame.tob.common.host.main.BaseChannel;

/**
 * Builds the SDK's GBCommonApi: the BaseChannel that hands channel calls to the platform channel.
 */
public class GBCommonApiFactory implements Factory<GBCommonApi> {
    @Override
    public GBCommonApi create() {
        return new BaseChannel();
    }
}
