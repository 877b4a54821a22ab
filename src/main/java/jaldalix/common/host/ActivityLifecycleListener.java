/*
 * Callback contract for observing activity lifecycle stages, from creation through destruction,
 * plus fragment attachment; each method receives the activity concerned.
 */
package jaldalix.common.host;

import android.app.Activity;
import android.support.v4.app.Fragment;

public interface ActivityLifecycleListener {

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityCreated(Activity activity);

    void onFragmentAttached(Activity activity, Fragment fragment);
}
