/*
 * Only its type matters: handleMessage always returns false, so Handler.dispatchMessage goes on to
 * H's own handleMessage.
 */
package jaldalix.common.host;

import android.os.Handler;
import android.os.Message;

/**
 * The callback that a plugin framework sets on ActivityThread's H handler; MiraDaemonService checks
 * that one of this type is still in place. Returning false lets H handle each message itself.
 */
public class HandlerCallbackHook implements Handler.Callback {
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
