/*
 * Checks that ClientManager runs a BaseTask off the test thread. A run that returns false is
 * retried after its retry interval, and the task runs again after getIntervalMillis for as long as
 * isRepeatable holds.
 */
package jaldalix.common.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ClientManagerTest {

    @Test
    public void retriesAFailedRunAndRepeatsUntilTheTaskStops() throws Exception {
        final AtomicInteger runs = new AtomicInteger();
        final CountDownLatch fourRuns = new CountDownLatch(4);
        // Runs fail and succeed in turn; the task repeats until its fourth run.
        BaseTask task = new BaseTask(BaseTask.ThreadPriority.NORMAL) {
            @Override
            public boolean execute() {
                fourRuns.countDown();
                // Runs 1 and 3 return false and are retried; runs 2 and 4 succeed.
                return runs.incrementAndGet() % 2 == 0;
            }

            @Override
            public long[] getRetryIntervals() {
                return new long[] {10};
            }

            @Override
            public boolean isRepeatable() {
                // True after runs 1 to 3 and false once the count reaches 4, so a fifth run never
                // starts.
                return runs.get() < 4;
            }

            @Override
            public long getIntervalMillis() {
                return 10;
            }
        };
        ClientManager.getInstance().execute(task);
        assertTrue(fourRuns.await(5, TimeUnit.SECONDS));
        // The pause gives a stray fifth run time to show up before the count is checked.
        Thread.sleep(200);
        assertEquals(4, runs.get());
    }
}
