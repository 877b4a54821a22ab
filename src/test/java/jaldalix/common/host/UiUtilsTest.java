/*
 * Checks that UiUtils hands toasts to an activity implementing ToastHost, and otherwise shows a
 * system Toast, which ShadowToast lets the test read back. HostActivity shows nothing and only
 * records each call as text, in order.
 */
package jaldalix.common.host;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UiUtilsTest {
    public static class HostActivity extends Activity implements ToastHost {
        final List<String> toasts = new ArrayList<>();

        @Override
        public void showLongToast(int resId, String msg) {
            toasts.add("long " + msg);
        }

        @Override
        public void showToast(int resId, String msg, int delay, int gravity) {
            toasts.add(msg + " " + delay + " " + gravity);
        }
    }

    @Test
    public void toastsGoToTheToastHostElseToTheSystem() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // showToast gives the host a delay of 2000 and CENTER gravity, as the first recorded entry
        // shows.
        UiUtils.showToast(host, 0, "Saved");
        // The id is resolved to its string before the host is called, so the host records the text
        // of android.R.string.ok.
        UiUtils.showLongToastById(host, 0, android.R.string.ok);
        assertEquals(List.of("Saved 2000 " + Gravity.CENTER, "long " + host.getString(android.R.string.ok)), host.toasts);

        // A plain Activity is not a ToastHost, so UiUtils makes a real Toast, with both its text
        // and its gravity set.
        Activity plain = Robolectric.buildActivity(Activity.class).setup().get();
        UiUtils.showToastWithGravity(plain, "Plain", Gravity.TOP);
        assertEquals("Plain", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());
    }
}
