/*
 * Keeps one RecordManager reachable from Java and Kotlin and runs every recording through it. init
 * picks UnityScreenRecorder or ScreenRecorder by video engine and hooks the activity lifecycle
 * callbacks. startRecord configures that recorder from the high-quality switch and wraps the
 * game's callback in SessionCallback, which moves sdkRecordState from idle to preparing, then
 * recording, then idle again, and remembers a finished file. stopRecording asks the recorder to
 * end. saveVideo, also reached from the floating button, copies the remembered file into Movies
 * off the main thread. init must run before startRecord, and saving is refused until the state is
 * idle again.
 */
package jaldalix.optional.screenrecord

import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast
import com.bytedance.ttgame.tob.common.host.base.api.core.ICoreDataService
import com.bytedance.ttgame.tob.common.host.framework.FrameworkInit
import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils
import com.bytedance.ttgame.tob.common.host.framework.lifecycle.ActivityLifecycleManager
import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.bytedance.ttgame.tob.optional.screenrecord.api.IScreenRecordService
import com.bytedance.ttgame.tob.optional.screenrecord.api.RecordSwitchCallback
import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionReplayCallback
import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionReplayResult
import com.bytedance.ttgame.tob.optional.screenrecord.api.UnionSaveCallback
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionAudioEngineType
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionQuality
import com.bytedance.ttgame.tob.optional.screenrecord.api.model.UnionVideoEngineType
import com.bytedance.ttgame.tob.optional.screenrecord.impl.activity.ScreenRecordActivity
import jaldalix.common.host.ServiceManager
import java.io.File
import java.io.IOException

/**
 * Holds the one recording manager, which is both the SDK service behind IScreenRecordService and
 * the manager the activity callbacks consult.
 */
class RecordManagerHolder private constructor() {
    /**
     * Created once with the holder, so instance.manager() and screenRecordSDKService() both hand
     * out this same object.
     */
    private val recordManager = RecordManager()

    fun manager(): RecordManager = recordManager

    companion object {
        @JvmStatic
        val instance = RecordManagerHolder()

        @JvmStatic
        fun screenRecordSDKService(): RecordManager = instance.recordManager
    }
}

/** One startRecord call: the activity recorded and the game's callback. */
class RecordSession(val activity: Activity, val callback: UnionReplayCallback)

/**
 * Runs the recordings: picks the engine's recorder, starts and stops it for the game, keeps the
 * last recording for saving, the switches, the floating save button and the record pages.
 */
class RecordManager internal constructor() {
    private var videoEngine = UnionVideoEngineType.DEFAULT
    private var audioEngine = UnionAudioEngineType.DEFAULT
    /**
     * Null until init has run; while it is null, startRecord reports NOT_PREPARE.
     */
    private var controller: RecordController? = null
    /**
     * The application the lifecycle callbacks are registered on, so init registers them only once
     * per application object.
     */
    private var lifecycleApp: Application? = null
    private val lifecycleCallbacks = RecordLifecycleCallbacks()
    /**
     * Set by startRecord; stopRecording takes its activity, and clearSession drops it.
     */
    private var session: RecordSession? = null
    /**
     * The activity holding the floating button; cleared together with the button, or alone by
     * clearCurrentActivity.
     */
    private var saveWindowActivity: Activity? = null
    private var saveButton: Button? = null
    @Volatile
    private var lastVideoPath: String? = null

    /** STATE_IDLE, STATE_PREPARING (waiting for consent) or STATE_RECORDING. */
    @Volatile
    var sdkRecordState = STATE_IDLE
        private set

    /** Picks the recorder of the engine; kept while a recording is under way. */
    fun init(videoEngineType: UnionVideoEngineType, audioEngineType: UnionAudioEngineType) {
        // Any state other than idle keeps the old engine and recorder, including the wait for
        // consent, so a running recorder is never replaced.
        if (sdkRecordState != STATE_IDLE) {
            ScreenRecordLogger.logWarn("init ignored while recording")
            return
        }
        videoEngine = videoEngineType
        audioEngine = audioEngineType
        // Only UNITY gets the engine-fed recorder; every other engine type records the screen.
        controller = if (videoEngineType == UnionVideoEngineType.UNITY) UnityScreenRecorder() else ScreenRecorder()
        // Auto-stop in background and cleanup of finished activities.
        val app = FrameworkInit.app
        // Comparing by identity re-registers only when the application object changed, and it
        // unregisters from the old one first, so a repeated init never adds the callbacks twice.
        if (lifecycleApp !== app) {
            lifecycleApp?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            lifecycleApp = app
        }
    }

    fun setScreenRecordSwitch(type: Int, isOpen: Boolean) {
        // Types other than the free and auto switches map to no key and are ignored.
        switchKey(type)?.let { CachedDataUtils.putBoolean(it, isOpen) }
    }

    fun getScreenRecordSwitch(type: Int, callback: RecordSwitchCallback) {
        // An unknown type reports false, the same as a key that was never set.
        callback.getResult(switchKey(type)?.let { CachedDataUtils.getBoolean(it, false) } ?: false)
    }

    fun startRecord(callback: UnionReplayCallback) {
        val recorder = controller
        val activity = gameActivity()
        // Without init there is no controller, and without a game or top activity there is nothing
        // to record.
        if (recorder == null || activity == null) {
            callback.onPrepareResult(false, UnionReplayCallback.NOT_PREPARE)
            return
        }
        // Only an active recording is refused; a call made while waiting for consent goes on and
        // replaces the session.
        if (sdkRecordState == STATE_RECORDING) {
            callback.onPrepareResult(false, UnionReplayCallback.ALREADY_RECORDING)
            return
        }
        // The high-quality switch picks HIGH and its absence MEDIUM. VideoConfig.create then
        // receives that quality's ordinal as its level and clamps it to 0 through 2.
        val high = CachedDataUtils.getBoolean(ScreenRecordConstants.RECORD_HIGH_QUALITY_STATUS_KEY, false)
        recorder.setConfig(RecordConfig().apply {
            quality = if (high) UnionQuality.HIGH else UnionQuality.MEDIUM
            audioMode = audioEngine
            videoConfig = VideoConfig.create(activity, quality.ordinal)
        })
        // The session and PREPARING are set before prepare, because prepare may answer through
        // SessionCallback at once, and that answer must not be overwritten afterwards.
        session = RecordSession(activity, callback)
        sdkRecordState = STATE_PREPARING
        recorder.prepare(activity, SessionCallback(callback))
        // The engine-fed recorder is ready once prepared; the screen recorder starts itself once
        // the user consents.
        if (videoEngine == UnionVideoEngineType.UNITY && sdkRecordState == STATE_RECORDING) {
            // Reached only when prepare already reported success through SessionCallback before
            // returning; otherwise the engine-fed recorder is not started here.
            recorder.start()
        }
    }

    fun stopRecord() {
        stopRecording()
    }

    /** Nothing under way, nothing to stop: a stray stop must not fail a finished recording. */
    fun stopRecording() {
        val recorder = controller ?: return
        if (sdkRecordState == STATE_IDLE) {
            return
        }
        // The session's activity is preferred, and with no session the current game activity
        // stands in; with neither, the stop is dropped.
        val activity = session?.activity ?: gameActivity() ?: return
        recorder.stop(activity)
    }

    /** Copies the last recording to the shared Movies collection. */
    fun saveVideo(activity: Activity, callback: UnionSaveCallback) {
        // Any state other than idle, preparing included, answers RECORDING without touching the
        // file.
        if (sdkRecordState != STATE_IDLE) {
            callback.saveResult(UnionSaveCallback.RECORDING, null)
            return
        }
        // Only a successful result sets lastVideoPath, and a file deleted since then also fails
        // here.
        val source = lastVideoPath?.let { File(it) }
        if (source == null || !source.isFile) {
            callback.saveResult(UnionSaveCallback.FAIL, null)
            return
        }
        val context = activity.applicationContext
        // The copy runs on the disk executor and the callback is posted back to the main thread,
        // so saveResult may update views.
        AppExecutors.getInstance().diskIO().execute {
            val saved = try {
                copyToMovies(context, source)
            } catch (e: Exception) {
                // IO, or the media provider refusing the entry.
                ScreenRecordLogger.logError("save failed", e)
                null
            }
            AppExecutors.getInstance().mainThread().execute {
                // saved holds a content URI string on Android 10 and later and an absolute file
                // path before that; null means the copy failed.
                callback.saveResult(if (saved != null) UnionSaveCallback.SUCCESS else UnionSaveCallback.FAIL, saved)
            }
        }
    }

    /** A floating save button at (x, y) of the activity's content, from its top left. */
    fun showSaveWindow(activity: Activity, x: Int, y: Int) {
        // Only one button exists at a time: any earlier one, even on another activity, is removed
        // first.
        hideSaveWindow()
        val button = Button(activity)
        button.text = activity.getString(DynamicR.getResId("union_screen_record_save", "string"))
        button.setOnClickListener {
            // Each click saves whatever lastVideoPath holds at that moment and shows the outcome
            // as a short toast chosen from three string resources.
            saveVideo(activity, UnionSaveCallback { result, _ ->
                val message = when (result) {
                    UnionSaveCallback.SUCCESS -> "union_screen_record_saved"
                    UnionSaveCallback.RECORDING -> "union_screen_record_recording"
                    else -> "union_screen_record_save_failed"
                }
                Toast.makeText(activity, DynamicR.getResId(message, "string"), Toast.LENGTH_SHORT).show()
            })
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // TOP|START gravity turns the margins into offsets from the content's top-left corner: x =
        // 40 and y = 120 put the button 40 px right and 120 px down.
        params.gravity = Gravity.TOP or Gravity.START
        params.leftMargin = x
        params.topMargin = y
        // If the content view is not found the button is not shown, but it is still remembered for
        // hideSaveWindow.
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(button, params)
        saveButton = button
        saveWindowActivity = activity
    }

    fun hideSaveWindow() {
        // The button is removed from whatever parent it has, so calling this with no button
        // showing does nothing.
        saveButton?.let { (it.parent as? ViewGroup)?.removeView(it) }
        saveButton = null
        saveWindowActivity = null
    }

    /** The record page, with the recorded videos. */
    fun openVideosPager(activity: Activity) {
        // OPEN_PAGE_TYPE_KEY tells ScreenRecordActivity which page to open; openSRSettingPage
        // sends no extra.
        activity.startActivity(Intent(activity, ScreenRecordActivity::class.java)
            .putExtra(ScreenRecordConstants.OPEN_PAGE_TYPE_KEY, ScreenRecordConstants.OPEN_PAGE_TYPE_DEFAULT))
    }

    /** The main page (or the auto-record page), with the settings. */
    fun openSRSettingPage(activity: Activity) {
        activity.startActivity(Intent(activity, ScreenRecordActivity::class.java))
    }

    /** Where the recorder of the engine writes its files. */
    fun recordDir(context: Context): File =
        (if (videoEngine == UnionVideoEngineType.UNITY) UnityScreenRecorder.rootDir else ScreenRecorder.rootDir)
            ?: File(context.filesDir, ScreenRecorder.SCREEN_RECORD_DIR)

    /** The activity showing the save button. */
    fun currentActivity(): Activity? = saveWindowActivity

    /**
     * Forgets the activity but leaves the button in place; hideSaveWindow removes both.
     */
    fun clearCurrentActivity() {
        saveWindowActivity = null
    }

    /** Drops what this manager shows on the activity. */
    fun release(activity: Activity) {
        // The button's context is checked by identity, so releasing any other activity leaves the
        // button alone.
        if (saveButton?.context === activity) {
            hideSaveWindow()
        }
    }

    fun currentSession(): RecordSession? = session

    /**
     * Only drops the session reference; the recording state and the recorder are untouched.
     */
    fun clearSession() {
        session = null
    }

    fun engineType(): UnionVideoEngineType = videoEngine

    /**
     * The core data service's game activity comes first, and the lifecycle manager's top activity
     * is the fallback when the service or its activity is absent.
     */
    private fun gameActivity(): Activity? =
        ServiceManager.getService(ICoreDataService::class.java)?.gameActivity
            ?: ActivityLifecycleManager.getInstance().topActivity

    private fun copyToMovies(context: Context, source: File): String {
        // From Android 10 the file goes through MediaStore with a relative Movies path; older
        // versions write straight into the public Movies directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.Video.Media.DISPLAY_NAME, source.name)
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
            val resolver = context.contentResolver
            // A null insert or output stream becomes an IOException, which saveVideo turns into
            // FAIL.
            val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IOException("no media store entry")
            val out = resolver.openOutputStream(uri) ?: throw IOException("cannot write $uri")
            // use closes both streams even when the copy throws.
            out.use { o -> source.inputStream().use { it.copyTo(o) } }
            return uri.toString()
        }
        @Suppress("DEPRECATION")
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
        // Creates the directory when absent; if writing still fails, copyTo throws into
        // saveVideo's catch.
        dir.mkdirs()
        // Passing true overwrites an earlier save with the same file name.
        return source.copyTo(File(dir, source.name), true).absolutePath
    }

    /** Follows the recording's state, keeps a finished file for saving, and passes all on. */
    private inner class SessionCallback(private val game: UnionReplayCallback) : UnionReplayCallback {
        override fun onPrepareResult(status: Boolean?, errorCode: Int) {
            // true moves to RECORDING; false or null falls back to IDLE, which frees the manager
            // for another start after a refused consent.
            sdkRecordState = if (status == true) STATE_RECORDING else STATE_IDLE
            game.onPrepareResult(status, errorCode)
        }

        override fun onResult(result: UnionReplayResult) {
            // Any result, success or not, ends the recording.
            sdkRecordState = STATE_IDLE
            // A success of 0 marks a good file; a failed result keeps the previous lastVideoPath.
            if (result.success == 0) {
                lastVideoPath = result.videoPath
            }
            game.onResult(result)
        }
    }

    companion object {
        /**
         * startRecord sets PREPARING, the prepare result then sets RECORDING or IDLE, and the
         * final result always returns to IDLE.
         */
        const val STATE_IDLE = 0
        const val STATE_PREPARING = 1
        const val STATE_RECORDING = 2

        private fun switchKey(type: Int): String? = when (type) {
            IScreenRecordService.FREE_RECORD_SWITCH_TYPE -> ScreenRecordConstants.RECORD_ICON_STATUS_KEY
            IScreenRecordService.AUTO_RECORD_SWITCH_TYPE -> ScreenRecordConstants.AUTO_RECORD_ICON_STATUS_KEY
            else -> null
        }
    }
}
