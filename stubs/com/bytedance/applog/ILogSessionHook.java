// Stand-in for the applog SDK (event reporting, served by no registry): told when a log session
// starts.
package com.bytedance.applog;

public interface ILogSessionHook {
    void onSessionStart(String sessionId);
}
