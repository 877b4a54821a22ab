/*
 * Checks that PopupManager holds popups added while the app is in the background and shows them
 * when it returns. The test starts the process lifecycle by hand, stops the only activity and
 * advances the main looper until AppLifecycleManager reports background. It then queues popups of
 * types 1 and 2, restarts the activity and checks the order of the show callbacks.
 */
package com.bytedance.ttgame.tob.common.host.framework.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.ProcessLifecycleOwnerInitializer;
import android.os.Looper;

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {
    @Test
    public void popupAddedInBackgroundShowsInForeground() {
        // Android creates the manifest's providers at start; Robolectric does not.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        game.pause().stop();
        // The process counts as stopped 700 ms after its last activity stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppLifecycleManager.getInstance().isBackground());

        List<Integer> shown = new ArrayList<>();
        // Each call returns an id that its callback later receives, so shown can be compared with
        // low and high.
        int low = PopupManager.INSTANCE.addPopupWindow(1, shown::add);
        int high = PopupManager.INSTANCE.addPopupWindow(2, shown::add);
        // Nothing is shown while the app is in the background.
        assertTrue(shown.isEmpty());

        game.restart().resume();
        // Both replayed in arrival order; the higher type goes over the lower one.
        assertEquals(List.of(low, high), shown);
        // The type left on top is 2, the higher of the two.
        assertEquals(2, PopupManager.INSTANCE.getTheLastWindowType());
    }
}
