/*
 * Drives the screen-record service end to end under Robolectric. It covers recording with the
 * default and the UNITY engines, consent, saving, stop messages, the audio encoder, the floating
 * save button, the setting pages, the switches and refused calls. setUp reruns the SDK start,
 * fakes the data directory's free space and registers pass-through AVC and AAC encoders. It then
 * makes a fresh activity the SDK's game activity before it fetches the service. Told records
 * callbacks in order, and tests compare the whole list as text. Main-looper callbacks are run with
 * idle, while awaitSaved polls for work done on other threads. FieldAccessor reads and writes
 * internal fields by reflection.
 */
package jaldalix.optional.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.grecorder.adapter.unity.UnityRecorderAdapter;
import com.bytedance.ttgame.replay.ScreenRecordHandlerActivity;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.base.impl.core.CoreDataService;
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService;
import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionReplayCallback;
import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionReplayResult;
import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionSaveCallback;
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionAudioEngineType;
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionVideoEngineType;
import com.bytedance.ttgame.tob.optional.screenrecord.impl.activity.ScreenRecordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.unity3d.player.UnityPlayer;

import jaldalix.common.host.FieldAccessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordTest {
    private static final String AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final String AAC = MediaFormat.MIMETYPE_AUDIO_AAC;

    private Activity game;
    private IScreenRecordService service;

    /** Keeps what the game is told, in order. */
    static class Told implements UnionReplayCallback, UnionSaveCallback {
        final List<String> events = new ArrayList<>();
        /**
         * Both keep the latest value only: the video path is read from result, and the Uri string
         * a save produced from savedPath.
         */
        UnionReplayResult result;
        String savedPath;

        @Override
        public void onResult(UnionReplayResult result) {
            this.result = result;
            // Success and error are printed as numbers, so "result 0 0" is the form the tests look
            // for after a finished recording.
            events.add("result " + result.getSuccess() + " " + result.getError());
        }

        @Override
        public void onPrepareResult(Boolean status, int errorCode) {
            events.add("prepare " + status + " " + errorCode);
        }

        @Override
        public void saveResult(int result, String videoPath) {
            savedPath = videoPath;
            events.add("save " + result);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The start runs once per process and Robolectric keeps its flag across tests, so the SDK's
        // state (its cache among it) may belong to an earlier test's app: it runs again for this one.
        FieldAccessor.writeField(GBCommonSDK.class, "isExecuteOnCreate", false);
        RuntimeEnvironment.getApplication().onCreate();
        // The data directory gets 1 << 20 blocks, half of them (1 << 19) both free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // Registered in the shadow codec list so that a search for an AVC encoder finds one. It
        // offers the flexible YUV420 and the surface color formats at 720x1280.
        ShadowMediaCodecList.addCodec(codecInfo("test.avc.encoder", MediaFormat.createVideoFormat(AVC, 720, 1280),
                MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface));
        ShadowMediaCodecList.addCodec(codecInfo("test.aac.encoder", MediaFormat.createAudioFormat(AAC, 48000, 2)));
        // Each fake encoder copies its input buffer to its output unchanged, with 1 << 21 bytes (2
        // MiB) of buffer for video and 1 << 16 (64 KiB) for audio. Encoded bytes therefore equal
        // the PCM given, as the audio encoder test asserts.
        ShadowMediaCodec.addEncoder(AVC, new ShadowMediaCodec.CodecConfig(1 << 21, 1 << 21, (in, out) -> out.put(in)));
        ShadowMediaCodec.addEncoder(AAC, new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16, (in, out) -> out.put(in)));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GBCommonSDK.setGameActivity(game);
        service = GBCommonSDK.getService(IScreenRecordService.class);
    }

    private static MediaCodecInfo codecInfo(String name, MediaFormat format, int... colorFormats) {
        // An empty colorFormats gives null, so the AAC codec is built with no color formats.
        return MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(true)
                        .setColorFormats(colorFormats.length == 0 ? null : colorFormats).build())
                .build();
    }

    private static void idle() {
        // Runs every task queued on the main looper now, so callbacks posted there have arrived
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void defaultRecordingIsStartedStoppedAndItsFileReportedThenSaved() throws Exception {
        Told told = new Told();
        assertEquals(0, service.initScreenRecord(UnionVideoEngineType.DEFAULT, UnionAudioEngineType.DEFAULT));
        // The prepare result is checked only after consent() has answered the consent page that
        // startRecord opened.
        assertEquals(0, service.startRecord(told));
        consent();
        assertEquals("[prepare true 0]", told.events.toString());

        // A save asked for while still recording reports 2, and the list after idle shows it ahead
        // of the result.
        service.saveRecordResult(game, told);
        assertEquals(0, service.stopRecord());
        idle();
        assertEquals("[prepare true 0, save 2, result 0 0]", told.events.toString());
        File mp4 = new File(told.result.getVideoPath());
        assertTrue(mp4.isFile());
        // The finished recording lands in the game's files directory under g_screen_records.
        assertEquals(new File(game.getFilesDir(), "g_screen_records"), mp4.getParentFile());

        // Saved into the shared Movies collection (the media provider's first video entry).
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Bytes written to that Uri collect in copy, so their count can be compared with the mp4's
        // length.
        shadowOf(game.getContentResolver()).registerOutputStream(Uri.parse("content://media/external/video/media/1"), copy);
        service.saveRecordResult(game, told);
        // This save finishes only after some waiting, so awaitSaved polls for its event.
        awaitSaved(told, "save 0");
        assertEquals("content://media/external/video/media/1", told.savedPath);
        assertEquals(mp4.length(), copy.size());
        // With the mp4 gone, the next save reports 1 at once, since its event is read without
        // idling.
        assertTrue(mp4.delete());
        service.saveRecordResult(game, told);
        assertEquals("save 1", told.events.get(told.events.size() - 1));
    }

    /** The consent page asks the platform, and gets the user's grant as the platform gives it. */
    private void consent() {
        // Takes the consent page that startRecord started from the game activity.
        Intent consent = shadowOf(game).getNextStartedActivity();
        ScreenRecordHandlerActivity page = Robolectric.buildActivity(ScreenRecordHandlerActivity.class, consent).setup().get();
        Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
        Bundle grant = new Bundle();
        grant.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new Binder());
        shadowOf(page).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtras(grant));
        // The page finishes itself once it gets the grant.
        assertTrue(page.isFinishing());
        // Lets the main looper deliver what the page posted, the prepare callback among it.
        idle();
    }

    @Test
    public void stopMessageStopsTheRecorderAndIsHandedOn() throws Exception {
        Told told = new Told();
        service.initScreenRecord(UnionVideoEngineType.DEFAULT, UnionAudioEngineType.DEFAULT);
        service.startRecord(told);
        consent();
        // For the DEFAULT engine, the SDK service's controller field holds a ScreenRecorder.
        ScreenRecorder recorder = (ScreenRecorder) FieldAccessor.readField(RecordManagerHolder.screenRecordSDKService(), "controller");
        List<Object> handed = new CopyOnWriteArrayList<>();
        // A second RecordCore around the same recorder: message 2, with the game as its object,
        // stops the recorder, whose result then reaches told. The message itself is handed to this
        // listener. The lambda returns Unit.INSTANCE as a Kotlin function type requires.
        new RecordCore(recorder, new RecordConfig(), event -> {
            handed.add(event);
            return Unit.INSTANCE;
        }).getHandler().obtainMessage(2, game).sendToTarget();
        awaitSaved(told, "result 0 0");
        assertEquals(2, ((Message) handed.get(0)).what);
    }

    private static void awaitSaved(Told told, String event) throws InterruptedException {
        // Polls at most 100 times with 20 ms sleeps, about 2 s, and idles the main looper each
        // round so posted callbacks run. The final assert prints the events seen if the wanted one
        // never came.
        for (int i = 0; i < 100 && !told.events.contains(event); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(told.events.toString(), told.events.contains(event));
    }

    @Test
    public void unityRecordingIsFedFramesAndVoiceThroughTheAdapter() throws Exception {
        Told told = new Told();
        // sentMessages is static, so it is cleared to hold only this test's messages.
        UnityPlayer.sentMessages.clear();
        assertEquals(0, service.initScreenRecord(UnionVideoEngineType.UNITY, UnionAudioEngineType.UNITY));
        assertEquals(0, service.startRecord(told));
        // The UNITY engine needs no consent page: prepare is reported before any idle.
        assertEquals("[prepare true 0]", told.events.toString());
        UnityScreenRecorder unity = (UnityScreenRecorder) FieldAccessor.readField(RecordManagerHolder.screenRecordSDKService(), "controller");
        // Advancing the main looper clock by 3 s makes the recorder count 3 seconds. The stop
        // elapsed reads -1 while no stop has happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, unity.getRecordDurationSeconds());
        assertEquals(-1, unity.getStopElapsed());

        // 48000 Hz and 2 channels, the same as the AAC format registered in setUp.
        UnityRecorderAdapter.nativeRecordVoiceConfig("{\"sampleRate\":48000,\"channelCount\":2}");
        // A 32x32 frame at 4 bytes per pixel is 4096 bytes, all zero.
        byte[] frame = new byte[32 * 32 * 4];
        for (int i = 0; i < 5; i++) {
            UnityRecorderAdapter.nativeRecordBitmap(32, 32, frame, 0);
            UnityRecorderAdapter.nativeRecordVoice(2, new byte[4096], 4096, 0);
        }
        // Float voice reaches the native buffer hand-over, which must not throw without byte_rec.
        UnityRecorderAdapter.nativeRecordVoice(2, new float[2048], 2048, 4, 2048);
        assertEquals(0, service.stopRecord());
        idle();

        assertEquals("[prepare true 0, result 0 0]", told.events.toString());
        File mp4 = new File(told.result.getVideoPath());
        assertTrue(mp4.length() > 0);
        List<String> methods = new ArrayList<>();
        // Index 1 of each message is the method name and index 2 its argument. An empty argument
        // leaves the trailing space in the expected strings.
        for (String[] message : UnityPlayer.sentMessages) {
            methods.add(message[1] + " " + message[2]);
        }
        assertTrue(methods.toString(), methods.containsAll(List.of("NativeStartRecord ", "NativeRecordVoice true",
                "NativeRecordVoice false", "NativeStopRecord ")));

        // 32-bit samples through the V2 entry are encoded as 16-bit ones, each sample's top half.
        List<String> written = new ArrayList<>();
        // For this check the audio source is bound to a frame source that only records what
        // writeAudio gets. Unbinding it afterwards keeps it out of later recordings.
        AudioSource.get().bindFrameSource(new VideoFrameSource(null, null) {
            @Override
            public void writeAudio(int type, byte[] pcm, int length, long ptsNanos) {
                written.add(Arrays.toString(Arrays.copyOf(pcm, length)));
            }
        });
        // The 8 bytes are two little-endian 32-bit samples, 0x12340000 and 0x56780000. Their top
        // halves are bytes 2-3 and 6-7, which give 0x34, 0x12, 0x78, 0x56, that is 52, 18, 120,
        // 86.
        UnityRecorderAdapter.nativeRecordVoiceV2(2, new byte[]{0, 0, 0x34, 0x12, 0, 0, 0x78, 0x56}, 8, 4, 0);
        AudioSource.get().bindFrameSource(null);
        assertEquals("[[52, 18, 120, 86]]", written.toString());
    }

    @Test
    public void audioEncoderTakesPcmFromTheOffsetAndEndsADrainThatThrows() throws Exception {
        List<String> encoded = new CopyOnWriteArrayList<>();
        CountDownLatch started = new CountDownLatch(1);
        // The listener opens the latch on the start result and keeps the remaining bytes of each
        // encoded buffer as text.
        AudioEncoder encoder = new AudioEncoder(new AudioConfig(), new AudioEncoder.EncoderListener() {
            @Override
            public void onStartResult(AudioEncoder encoder, int result) {
                started.countDown();
            }

            @Override
            public void onStopped(AudioEncoder encoder) {
            }

            @Override
            public void onFormatChanged(AudioEncoder encoder, MediaFormat format) {
            }

            @Override
            public void onEncodedData(AudioEncoder encoder, ByteBuffer data, MediaCodec.BufferInfo info) {
                byte[] bytes = new byte[data.remaining()];
                data.get(bytes);
                encoded.add(Arrays.toString(bytes));
            }
        });
        encoder.start();
        // The start result is waited for up to 2 s before any data is pushed.
        assertTrue(started.await(2, TimeUnit.SECONDS));
        // With offset 2 and length 2 only the bytes 1 and 2 are taken. The fake encoder passes
        // them through, so the output is exactly [1, 2] and the leading 9s never appear.
        encoder.pushAudioData(0, new byte[]{9, 9, 1, 2}, 2, 2, 0);
        for (int i = 0; i < 100 && encoded.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("[[1, 2]]", encoded.toString());

        // A codec that throws on dequeue (here one put in callback mode) has no buffer to give.
        FieldAccessor.writeField(Shadow.extract(encoder.getMediaCodec()), "isAsync", true);
        // drainOutput must return once dequeue throws. Run on its own thread and joined for up to
        // 2 s, it must then no longer be alive.
        Thread drain = new Thread(encoder::drainOutput);
        drain.start();
        drain.join(2000);
        assertFalse(drain.isAlive());
        encoder.stop();
    }

    @Test
    public void floatingSaveButtonIsPlacedAtXAndY() {
        // The button is added as the last child of the content view, and its margins carry x and
        // y.
        assertEquals(0, service.showSaveWindow(game, 10, 20));
        ViewGroup content = game.findViewById(android.R.id.content);
        View button = content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) button.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(0, service.hideSaveWindow());
        // Hiding the save window detaches the button from the content view.
        assertEquals(null, button.getParent());
    }

    @Test
    public void pagesOpenOnTheirFragmentAndSwitchesAreKept() {
        assertEquals(0, service.openSRSettingPage(game));
        // openSRSettingPage starts ScreenRecordActivity from the game. open() builds that activity
        // from the started intent and applies its pending fragment transactions.
        ScreenRecordActivity settings = open();
        assertTrue(shown(settings) instanceof RecordMainFragment);
        // The id is looked up by name at run time. Clicking it puts RecordFragment into
        // fl_fragment, which executePendingTransactions applies at once.
        settings.findViewById(DynamicR.getResId("btn_videos", "id")).performClick();
        settings.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(settings) instanceof RecordFragment);
        // Back returns to RecordMainFragment, so the switch was put on the back stack.
        settings.onBackPressed();
        settings.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(settings) instanceof RecordMainFragment);

        assertEquals(0, service.openVideosPage(game));
        assertTrue(shown(open()) instanceof RecordFragment);

        // The AUTO flag opens the auto-record page once; FREE stays as set.
        assertEquals(0, service.setScreenRecordSwitch(IScreenRecordService.FREE_RECORD_SWITCH_TYPE, true));
        assertEquals(0, service.setScreenRecordSwitch(IScreenRecordService.AUTO_RECORD_SWITCH_TYPE, true));
        CachedDataUtils.initLuffy(game);
        assertEquals("[true, true]", switches().toString());
        service.openSRSettingPage(game);
        // With AUTO set, the setting page opens on AutoRecordFragment and clears AUTO, while FREE
        // stays true.
        assertTrue(shown(open()) instanceof AutoRecordFragment);
        assertEquals("[true, false]", switches().toString());
    }

    private ScreenRecordActivity open() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        ScreenRecordActivity activity = Robolectric.buildActivity(ScreenRecordActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    private static Fragment shown(ScreenRecordActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(DynamicR.getResId("fl_fragment", "id"));
    }

    private List<Boolean> switches() {
        List<Boolean> values = new ArrayList<>();
        // The values are read without idling, so both callbacks must answer before the call
        // returns, FREE first, then AUTO.
        service.getScreenRecordSwitch(IScreenRecordService.FREE_RECORD_SWITCH_TYPE, values::add);
        service.getScreenRecordSwitch(IScreenRecordService.AUTO_RECORD_SWITCH_TYPE, values::add);
        return values;
    }

    @Test
    public void stopWithNothingRecordingChangesNothing() {
        // Stopping before init, and after init with no start, both return 0 and leave the manager
        // idle.
        assertEquals(0, service.stopRecord());
        service.initScreenRecord(UnionVideoEngineType.DEFAULT, UnionAudioEngineType.DEFAULT);
        assertEquals(0, service.stopRecord());
        assertEquals(RecordManager.STATE_IDLE, RecordManagerHolder.screenRecordSDKService().getSdkRecordState());
    }

    @Test
    public void everyCallIsRefusedWithTheScreenSwitchOff() {
        Told told = new Told();
        // The redirect takes over only the method with this key and answers false for it, while
        // every other method runs its own code. The finally block clears the static field so later
        // tests run unchanged.
        CoreDataService.changeQuickRedirect = new ChangeQuickRedirect() {
            @Override
            public boolean isSupport(String methodKey, Object[] args) {
                return "ecd55359e769505aede2c4e589180b2f".equals(methodKey);
            }

            @Override
            public Object accessDispatch(String methodKey, Object[] args) {
                return false;
            }
        };
        try {
            int[] results = {service.initScreenRecord(UnionVideoEngineType.DEFAULT, UnionAudioEngineType.DEFAULT),
                    service.startRecord(told), service.stopRecord(), service.saveRecordResult(game, told),
                    service.showSaveWindow(game, 0, 0), service.hideSaveWindow(), service.openVideosPage(game),
                    service.openSRSettingPage(game), service.setScreenRecordSwitch(0, true),
                    service.getScreenRecordSwitch(0, show -> told.events.add("switch"))};
            // Every one of the ten calls returns 1.
            assertEquals("[1, 1, 1, 1, 1, 1, 1, 1, 1, 1]", java.util.Arrays.toString(results));
        } finally {
            CoreDataService.changeQuickRedirect = null;
        }
        // Even after idling, no callback reached told, not even the switch query's, and no page
        // was started.
        idle();
        assertTrue(told.events.isEmpty());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void secondStartWhileRecordingIsRefused() {
        Told first = new Told();
        Told second = new Told();
        // UNITY video needs no consent, so both starts come straight after init.
        service.initScreenRecord(UnionVideoEngineType.UNITY, UnionAudioEngineType.DEFAULT);
        service.startRecord(first);
        service.startRecord(second);
        // The second start, made while the first is recording, is refused with 5. The first
        // recording is left running and still reports its result on stop.
        assertEquals("[prepare false 5]", second.events.toString());
        service.stopRecord();
        idle();
        assertEquals("[prepare true 0, result 0 0]", first.events.toString());
    }
}
