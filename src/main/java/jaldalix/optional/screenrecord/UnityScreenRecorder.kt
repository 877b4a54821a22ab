/*
 * Runs one screen recording at a time through a shared recorder adapter singleton. prepare checks
 * support, free space and state, then fixes the output directory and mp4 path and wires the video
 * source, the optional audio source and the listeners. start begins capture and can watch the main
 * activity's lifecycle. stopRecording asks the adapter to stop, and the adapter's stop listener
 * later sets FINISHED and posts the file path. Calls must come in the order prepare, start,
 * stopRecording, and any call out of order ends in fail, which acts only once. The output
 * directory and the external-storage flag live in the companion object, so every instance shares
 * them.
 */
package jaldalix.optional.screenrecord

import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import com.bytedance.grecorder.adapter.unity.UnityRecorderAdapter
import org.json.JSONObject
import java.io.File

class UnityScreenRecorder : RecordController {
    /**
     * Must be set through setConfig before prepare, because prepare and setupRecorder read it; an
     * unset lateinit throws.
     */
    private lateinit var config: RecordConfig
    /**
     * Holds the component of the activity passed to prepare, and the lifecycle watcher compares
     * every callback against it.
     */
    lateinit var mainActivityComponentName: ComponentName
    lateinit var app: Application
    var currentActivity: Activity? = null
    /**
     * prepare sets this to rootDir/FILE_PREFIX_<millis>.mp4, and the stop listener replaces it on
     * the main thread with the path the adapter reports.
     */
    lateinit var orgMp4Path: String
    /**
     * Holds the wall-clock time set by start and is used only for the duration report in
     * stopRecording; 0 means start has not run since the last prepare.
     */
    var recordStartMillis: Long = 0L
    var isStopping = false

    var recordCallback: RecordCallback? = null

    override fun setConfig(config: RecordConfig) {
        this.config = config
    }

    override fun getOutputPath(): String {
        return orgMp4Path
    }

    /**
     * start registers this only when config.watchActivityLifecycle() is true; stopRecording and
     * fail unregister it.
     */
    var activityLifecycleListener: ActivityLifecycleWatcher = object : ActivityLifecycleWatcher {
        override fun onActivityDestroyed(activity: Activity) {
            RecordLogger.logDebug("Check current activity destroyed, activity_name: ${activity?.componentName}")
            if (mainActivityComponentName == activity?.componentName) {
                RecordLogger.logDebug("current activity destroyed, state: $state")
                // Destroying the main activity stops the adapter directly and leaves state
                // unchanged.
                adapter.stopRecord()
                currentActivity = null
            }
        }

        override fun onActivityPaused(activity: Activity) {
            RecordLogger.logDebug("Check current activity paused, activity_name: ${activity?.componentName}")
            if (mainActivityComponentName == activity?.componentName) {
                RecordLogger.logDebug("Hit current activity, state: $state")
                // Pausing the main activity mid-recording, for example by switching apps, counts
                // as a failure, so fail stops the recorder and deletes the partial mp4.
                if (state == RecordDirHelper.RecordState.RECORDING) {
                    fail(RecordError.EXIT_OR_OUT_OF_MEMORY)
                }
            }
        }
    }

    /**
     * Both fields come from the same getInstance singleton, so all instances drive one recorder,
     * and each setupRecorder call gives it new sources and listeners.
     */
    private val adapter: UnityRecorderAdapter = UnityRecorderAdapter.getInstance()
    private val recorder = UnityRecorderAdapter.getInstance().recorder
    /**
     * prepare fills in the directory and file name, and setupRecorder hands the object to the
     * video frame source.
     */
    private val fileInfo = RecordFileInfo()
    /**
     * Kept as a field so the audio format callback can write the sample rate after setup.
     */
    private var audioConfig: AudioConfig? = null

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun prepare(activity: Activity, callback: RecordCallback) {
        RecordLogger.reportEvent("prepare", -1)

        val app = activity.application
        // checkPrepareConditions already reports the failure to the callback, so this only
        // returns.
        var isPassed = checkPrepareConditions(app, callback)
        if (!isPassed) return

        this.app = app
        mainActivityComponentName = activity.componentName
        this.recordCallback = callback

        // These per-session fields are reset so a second prepare on the same instance starts
        // clean.
        isStopping = false
        recordStartMillis = 0L
        // initRootDir returns at once if rootDir is already set, so cleanCaches and rootDirPath
        // take effect only on the first prepare in the process.
        initRootDir(this.app, this.config.cleanCaches(), this.config.rootDirPath())

        val localPath = "${FILE_PREFIX}_${System.currentTimeMillis()}.mp4"
        orgMp4Path = File(rootDir, localPath).absolutePath
        this.setupRecorder(activity, if (config.extraParams() == null) JSONObject() else JSONObject(config.extraParams()))
        val dir = rootDir
        if (dir != null) {
            fileInfo.updateDirPath(dir.absolutePath)
            fileInfo.updateFileName(localPath)
        } else {
            // No directory to write to, e.g. external storage missing.
            callback.onPrepareResult(false, RecordError.OTHER_ERROR.code())
            return
        }
        // PREPARED is set only after every check passes; each early return leaves the earlier
        // state in place.
        state = RecordDirHelper.RecordState.PREPARED
        recordCallback?.onPrepareResult(true, 0)
    }

    override fun start() {
        RecordLogger.reportEvent("start", -1, extra = "Config: $config")
        // Only PREPARED may start, so calling start twice or without prepare goes to fail with
        // NOT_PREPARE.
        if (!isInStates(arrayOf(RecordDirHelper.RecordState.PREPARED), "startScreenRecord")) {
            RecordLogger.reportEvent("start", 1, "not prepared", "status: $state", 10)
            fail(RecordError.NOT_PREPARE)
            return
        }

        adapter.startRecord()
        // State becomes RECORDING before the watcher is registered, so a pause that arrives right
        // away is already treated as a failure.
        state = RecordDirHelper.RecordState.RECORDING
        if (config.watchActivityLifecycle()) {
            app.registerActivityLifecycleCallbacks(activityLifecycleListener)
        }
        recordStartMillis = System.currentTimeMillis()
        RecordLogger.reportEvent("start", 0, extra = "startMillis: $recordStartMillis")
    }

    /**
     * Returns 0 unless recording and the recorder's onStart has set startElapsed. Otherwise it
     * converts the adapter's nanoseconds to milliseconds: 2_500_000_000 ns / 1000 / 1000 = 2500
     * ms.
     */
    override fun getRecordTimeMillis(): Long {
        if (state != RecordDirHelper.RecordState.RECORDING) {
            RecordLogger.logDebug("没有在录屏")
            return 0L
        }
        if (startElapsed == -1L) {
            return 0L
        }
        return UnityRecorderAdapter.getInstance().recordTimeNanos / 1000 / 1000
    }

    /**
     * Both values are microseconds from elapsedRealtime, and -1 means the matching listener
     * callback has not fired.
     */
    override fun getRecordTimeRange(): RecordTimeRange {
        return RecordTimeRange(startElapsed, stopElapsed)
    }

    override fun isDeviceSupported(app: Application): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) false else RecordUtils.isSupported()
    }

    /**
     * Example: elapsedRealtime 65_000 ms and startElapsed 5_000_000 µs give (65_000_000 -
     * 5_000_000) / 1_000_000 = 60 seconds.
     */
    fun getRecordDurationSeconds(): Long {
        if (startElapsed == -1L) {
            return 0
        }
        // startElapsed is in microseconds; the time so far is read without storing a stop time.
        val durationSeconds = (SystemClock.elapsedRealtime() * 1000 - startElapsed) / 1000 / 1000
        return durationSeconds
    }

    override fun stopRecording(activity: Activity) {
        RecordLogger.reportEvent("stop", -1)
        if (recordStartMillis > 0L) {
            RecordLogger.reportService(
                "gsdk_replay_record_duration",
                0,
                mapOf("duration" to ((System.currentTimeMillis() - recordStartMillis) / 1000)),
            )
        }
        RecordLogger.logDebug("stop screen record.")
        // Because of short-circuiting, stopRecorderSafely runs only while RECORDING, and either a
        // wrong state or a thrown stop leads to fail with OTHER_ERROR. A successful stop finishes
        // later in the adapter's stop listener.
        if (!isInStates(arrayOf(RecordDirHelper.RecordState.RECORDING), "stopScreenRecord") || !stopRecorderSafely()) {
            RecordLogger.reportEvent("stop", 1, "wrong state: $state", reasonCode = 20)
            fail(RecordError.OTHER_ERROR)
        }
        app.unregisterActivityLifecycleCallbacks(activityLifecycleListener)
    }

    /**
     * Checks run in order and the first one that fails reports its own error code. For example,
     * 800 MB free is below the 1 GiB (1_073_741_824 bytes) limit and gives DISK_SPACE_NOT_ENOUGH.
     */
    private fun checkPrepareConditions(app: Application, callback: RecordCallback): Boolean {
        if (!isDeviceSupported(app)) {
            RecordLogger.reportEvent("prepare", 1, "device not support", "status: $state", 14)
            callback.onPrepareResult(false, RecordError.DEVICE_NOT_SUPPORT.code())
            return false
        }

        if (StorageUtils.getAvailableSpace() < (1 * 1024 * 1024 * 1024).toLong()) {
            RecordLogger.reportEvent("prepare", 1, "free space not enough", "status: $state", 15)
            callback.onPrepareResult(false, RecordError.DISK_SPACE_NOT_ENOUGH.code())
            return false
        }

        // Only an active recording blocks prepare, so a session that is PREPARED, FINISHED or
        // FAILED can be prepared again.
        if (isInStates(arrayOf(RecordDirHelper.RecordState.RECORDING), "startScreenRecord")) {
            RecordLogger.reportEvent("prepare", 1, "has recording", "status: $state", 13)
            callback.onPrepareResult(false, RecordError.ALREADY_RECORDING.code())
            return false
        }

        return true
    }

    /**
     * Returns true if the current state is any entry of check; otherwise it logs the api name and
     * returns false.
     */
    private fun isInStates(check: Array<RecordDirHelper.RecordState>, api: String = "", isFail: Boolean = true): Boolean {
        for (expected in check) {
            if (this.state === expected) {
                return true
            }
        }

        RecordLogger.logDebug("Action($api) failed!. Wrong current state $state")

        return false
    }

    private fun setupRecorder(context: Context, config: JSONObject) {
        RecordUtils.setup(context, config)

        // Maps LOW, MEDIUM and HIGH to 0, 1 and 2 for VideoConfig.create.
        val quality = when (this.config.quality()) {
            VideoQuality.LOW -> 0
            VideoQuality.MEDIUM -> 1
            VideoQuality.HIGH -> 2
        }
        val videoConfig = VideoConfig.create(context, quality)
        videoConfig.setRecordMode(VideoConfig.RECORD_MODE_FRAMES)

        val videoFrameSource: VideoFrameSource
        // Any audio mode other than DEFAULT gets a stereo AudioConfig and the AudioSource
        // singleton bound to the frame source. The raw sample callbacks ignore their data, and
        // only format changes update the sample rate. DEFAULT clears the recorder's audio source.
        if (this.config.audioMode() != AudioMode.DEFAULT) {
            audioConfig = AudioConfig()
            audioConfig?.channelCount = 2
            videoFrameSource = VideoFrameSource(videoConfig, audioConfig)

            val audioSource = AudioSource.getInstance()
            recorder.setAudioSource(audioSource)
            audioSource.setCallback(object :
                AudioSource.Callback {
                override fun onAudioData(rate: Int, samples: ByteArray?, offset: Int, length: Int) {}
                override fun onAudioData(rate: Int, samples: FloatArray?, offset: Int, length: Int) {}
                override fun onFormatChanged(audioFormat: AudioSource.AudioFormat?) {
                    if (audioFormat == null) {
                        return
                    }
                    audioConfig?.sampleRate = audioFormat.sampleRate
                }
            })
            audioSource.bindFrameSource(videoFrameSource)
        } else {
            videoFrameSource = VideoFrameSource(videoConfig, null)
            recorder.setAudioSource(null)
        }
        videoFrameSource.setFileInfo(fileInfo)
        recorder.setVideoSource(videoFrameSource)
        recorder.setRecordListener(object : RecorderListener {
            override fun onStart() {
                // Resetting to -1 makes computeElapsedMicros store a fresh start time for each
                // recording.
                startElapsed = -1
                computeElapsedMicros()
            }

            override fun onStop() {
                computeElapsedMicros()
            }

            override fun onResume() {}

            // Recorder errors reach the caller with their code and message, but state stays as it
            // is.
            override fun onError(errCode: Int, message: String) {
                recordCallback?.onResult(RecordResult(-1, errCode, message, ""))
            }
        })

        adapter.setStopListener(object : UnityRecorderAdapter.StopListener {
            // A toast is shown only for external storage. FINISHED is set on the calling thread,
            // while the path update and the callback are posted to the main looper, so state
            // changes before orgMp4Path does.
            override fun onSuccess(path: String) {
                if (useExternalStorage) {
                    Toast.makeText(app, "录屏结束, 文件地址：$path", Toast.LENGTH_LONG).show()
                }
                RecordLogger.reportService("gsdk_replay_record_status_all", 0)
                Handler(Looper.getMainLooper()).post {
                    orgMp4Path = path
                    recordCallback?.onResult(RecordResult(0, RecordError.NO_ERROR.code(), "", path))
                }
                state = RecordDirHelper.RecordState.FINISHED
                RecordLogger.reportEvent("stop", 0)
                isStopping = true
            }

            override fun onError(code: Int, message: String?) {
                // An adapter stop error reports -1 codes and leaves state unchanged.
                recordCallback?.onResult(RecordResult(-1, -1, "", ""))
            }
        })
    }

    override fun setUseExternalStorage(useExternal: Boolean) {
        // The flag is a companion field, so it affects all instances, and only while rootDir is
        // still null and no rootDirPath is given.
        useExternalStorage = useExternal
    }

    // The first call stores the start time and returns 0; later calls store the stop time
    // and return the elapsed time in microseconds.
    private fun computeElapsedMicros(): Long {
        if (startElapsed == -1L) {
            startElapsed = SystemClock.elapsedRealtime() * 1000
            return 0
        }
        stopElapsed = SystemClock.elapsedRealtime() * 1000
        return stopElapsed - startElapsed
    }

    /**
     * Returns false instead of throwing, so fail can call it unconditionally.
     */
    private fun stopRecorderSafely(): Boolean {
        return try {
            adapter.stopRecord()
            true
        } catch (e: Exception) {
            RecordLogger.logError("release error", e)
            false
        }
    }

    fun fail(error: RecordError, e: Throwable? = null) {
        // Only the first failure acts. It stops the recorder and the lifecycle watching, reports,
        // posts the callback and deletes the partial mp4; repeated calls only log.
        if (state != RecordDirHelper.RecordState.FAILED) {
            RecordLogger.logDebug("First Fail!!!, error: $error", e)
            state = RecordDirHelper.RecordState.FAILED
            stopRecorderSafely()
            // start can reach fail before any prepare has set app, and this check avoids an
            // uninitialized-property exception.
            if (::app.isInitialized) app.unregisterActivityLifecycleCallbacks(activityLifecycleListener)
            RecordLogger.reportService("gsdk_replay_record_status_all", error.code())
            Handler(Looper.getMainLooper()).post {
                recordCallback?.onResult(RecordResult(-1, error.code(), "", ""))
            }
            try {
                // If no path was ever set, the lateinit access throws inside this try and is
                // caught below.
                val mp4File = File(orgMp4Path)
                if (mp4File.exists() && mp4File.isFile()) {
                    mp4File.delete()
                }
            } catch(e: Exception) {
                e.printStackTrace()
            }
        } else {
            RecordLogger.logDebug("Fail again:" + error.code())
        }
    }

    /**
     * Holds process-wide state: the output directory, the external-storage flag and the
     * RecordState enum.
     */
    companion object RecordDirHelper {
        const val ROOT_DIR_NAME = "g_screen_records"
        const val FILE_PREFIX = "org_screen_record"

        var useExternalStorage = false

        var rootDir: File? = null

        init {
            RecordLogger.logInfo("bdreplay version :1.0")
        }

        /**
         * Picks the directory in this order: the explicit dir, then filesDir/g_screen_records,
         * then the external files dir when useExternalStorage is set. Any exception is only
         * logged, so rootDir may stay set even if the directory was not created.
         */
        private fun initRootDir(context: Application, cleanCaches: Boolean, dir: String?) {
            if (rootDir != null) {
                return
            }

            try {
                if (rootDir == null) {
                    rootDir = if (dir != null) {
                        File(dir)
                    } else {
                        if (!useExternalStorage) {
                            File(context.filesDir, ROOT_DIR_NAME)
                        } else {
                            // getExternalFilesDir can return null. The rootDir!! below then throws
                            // inside this try, and prepare reports the failure.
                            context.getExternalFilesDir(ROOT_DIR_NAME)
                        }
                    }

                    if (cleanCaches) {
                        // With cleanCaches, the contents are cleared, then the whole directory is
                        // deleted and created again empty.
                        clearOldFiles()
                        val dir = File(rootDir!!.absolutePath)
                        RecordLogger.deleteDirectory(dir.absolutePath)
                        dir.mkdirs()
                    } else {
                        if (!rootDir!!.exists()) {
                            rootDir!!.mkdirs()
                        }
                    }
                }
            } catch (e: Exception) {
                RecordLogger.logDebug("删除rootDir失败", e)
                e.printStackTrace()
            }
        }

        private fun clearOldFiles() {
            // The list holds only rootDir. Files are deleted, subdirectories are removed through
            // deleteDirectory, and the directory is then recreated.
            for (dir in listOf(rootDir)) {
                if (dir != null) {
                    val listFiles = dir.listFiles()
                    if (listFiles != null) {
                        for (tmpFile in listFiles) {
                            if (tmpFile.isFile) {
                                tmpFile.delete()
                            } else {
                                RecordLogger.deleteDirectory(tmpFile.absolutePath)
                            }
                        }
                    }
                }
                dir?.mkdirs()
            }
        }

        /**
         * Normal flow is UNPREPARED, PREPARED, RECORDING, FINISHED, and fail can move any state to
         * FAILED.
         */
        enum class RecordState {
            UNPREPARED,
            PREPARED,
            RECORDING,
            FINISHED,
            FAILED
        }
    }

    private var state = RecordDirHelper.RecordState.UNPREPARED
    @Volatile
    var startElapsed: Long = -1
    @Volatile
    var stopElapsed: Long = -1
    var pausedElapsed: Long = -1
}
