/*
 * Runs one screen-recording session at a time through a RecordClient, moving a RecordState from
 * UNPREPARED to PREPARED, RECORDING and FINISHED, or into FAILED. prepare checks support, free
 * space and that nothing is recording, picks the output file, and passes a new RecordClient as a
 * binder to ScreenRecordHandlerActivity. start asks that client to record into the file and may
 * register a lifecycle watcher. stop releases the client and reports the file path, while fail
 * releases it, deletes the file and reports an error code. setConfig must come before prepare and
 * start, because both read the lateinit config.
 */
package jaldalix.optional.screenrecord

import android.annotation.TargetApi
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.bytedance.ttgame.replay.ScreenRecordHandlerActivity

import java.io.File

/**
 * Session results reach resultCallback through posts to the main looper, while prepare-time
 * refusals call onPrepareResult directly on the caller's thread.
 */
class ScreenRecorder : RecordController {

    /**
     * Set in prepare, so only the activity that called prepare can end or detach the session
     * through the watcher.
     */
    lateinit var mainActivityComponentName: ComponentName

    /**
     * Application
     */
    lateinit var app: Application

    private lateinit var mConfig: RecordConfig

    /**
     * 屏幕录制客户端
     */
    var recordClient: RecordClient? = null

    /**
     * 屏幕录制起始时间
     */
    var startMillis: Long = 0


    /**
     * Reset to false by prepare and set to true only by a stop that ends the recording normally;
     * fail leaves it unchanged.
     */
    var stopped: Boolean = false

    /**
     * Set by prepare, for example to ".../org_screen_record_123456.mp4" when the clock reads
     * 123456. Success callbacks carry this path, and fail deletes the file.
     */
    lateinit var orgMp4Path: String

    var resultCallback: RecordCallback? = null

    /**
     * Changed only by prepare (PREPARED), start (RECORDING), stop (FINISHED) and fail (FAILED).
     */
    private var state: RecordState =
        RecordState.UNPREPARED

    /**
     * 监听对应Activity的暂停与销毁
     */
    var lifecycleCallbacks: ActivityLifecycleWatcher = object : ActivityLifecycleWatcher {
        override fun onActivityDestroyed(activity: Activity) {
            ScreenRecordLog.logDebug("Check current activity destroyed, activity_name: ${activity?.componentName}")
            if (mainActivityComponentName == activity?.componentName) {
                ScreenRecordLog.logDebug("current activity destroyed, state: $state")
                recordClient?.detachActivity(activity)
                currentActivity = null
            }
        }

        // A pause of the prepared activity matters only while RECORDING; in any other state it is
        // logged and ignored.
        override fun onActivityPaused(activity: Activity) {
            ScreenRecordLog.logDebug("Check current activity paused, activity_name: ${activity?.componentName}")
            if (mainActivityComponentName == activity?.componentName) {
                ScreenRecordLog.logDebug("Hit current activity, state: $state")

                if (state == RecordState.RECORDING) {
                    fail(RecordError.EXIT_OR_OUT_OF_MEMORY)
                }
            }
        }
    }

    /**
     * 当前Activity
     */
    var currentActivity: Activity? = null

    /**
     * 录屏失败，并执行错误回调，释放资源
     */
    fun fail(
        error: RecordError,
        e: Throwable? = null
    ) {
        // A second failure before the next prepare only logs, so the callback, the report and the
        // file deletion each happen once.
        if (state != RecordState.FAILED) {
            // 第一次录屏失败，记录日志，尝试释放录屏资源
            ScreenRecordLog.logDebug("First Fail!!!, error: $error", e)
            state =
                RecordState.FAILED
            // The Boolean result of the release is ignored here, since the session fails either
            // way.
            releaseClient()
            // The watcher goes with the session; a later start() registers it again.
            if (::app.isInitialized) app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)

            // 上报到服务端，按录屏失败来统计错误码
            ScreenRecordLog.reportService("gsdk_replay_record_status_all", error.code)

            // 执行错误回调
            Handler(Looper.getMainLooper()).post(object : Runnable {
                // Code -1 and an empty path mark a failed session.
                override fun run() {
                    resultCallback?.onResult(RecordResult(-1, error.code, "", ""))
                }
            })

            // 删除录屏产出视频
            try {
                // If fail runs before any prepare, orgMp4Path is still uninitialized and reading
                // it throws, and the catch below logs that exception.
                val orgFile = File(orgMp4Path)
                if (orgFile.exists() && orgFile.isFile) {
                    orgFile.delete()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ScreenRecordLog.logDebug("Fail again:" + error.code)
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun prepare(activity: Activity, callback: RecordCallback) {
        ScreenRecordLog.reportEvent("prepare", -1, null, null, 0)
        // checkPrepare has already sent the refusal to callback.onPrepareResult, so no field
        // changes.
        if (!checkPrepare(activity.application, callback)) {
            return
        }
        app = activity.application
        mainActivityComponentName = activity.componentName
        resultCallback = callback
        stopped = false
        // No earlier session's start time is reported for this one.
        startMillis = 0
        // 初始化文件目录
        Companion.initRootDir(
            app,
            mConfig.shouldClearRootDir(),
            mConfig.rootDirName
        )
        // 生成输出视频文件
        val tm = System.currentTimeMillis()
        orgMp4Path = File(rootDir, "${ORG_FILE_PREFIX}_$tm.mp4")
            .absolutePath

        // 发起客户端请求，进行录屏，录像结果回调会在onResult方法执行
        // A client of an earlier prepare lets go of its activity before it is replaced.
        recordClient?.detachActivity(null)
        // RecordClient is an IBinder, because the bundle carries it with putBinder, so the started
        // activity can reach this recorder through it.
        recordClient = RecordClient(this)
        recordClient?.attachActivity(activity)
        val intent = Intent(app, ScreenRecordHandlerActivity::class.java)
        intent.putExtra("debug", debugEnabled)
        val bundle = Bundle()
        bundle.putBinder("client", recordClient)
        // 跳转录屏处理界面，请求录屏
        intent.putExtra("client_bundle", bundle)
        activity.startActivity(intent)
        // The state becomes PREPARED as soon as the consent page is launched, not when the user
        // accepts, and start checks only this state.
        state = RecordState.PREPARED
    }

    override fun stop(activity: Activity) {
        ScreenRecordLog.reportEvent("stop", -1, null, null, 0)
        // 录屏上报时间
        if (startMillis > 0) {
            // The duration is reported before the state check, so it is sent even when this stop
            // then fails. Integer division turns 125400 ms into 125.
            ScreenRecordLog.reportService(
                "gsdk_replay_record_duration",
                0,
                mapOf("duration" to (System.currentTimeMillis() - startMillis) / 1000)
            )
        }
        ScreenRecordLog.logDebug("stop screen record.")
        // Success needs both the RECORDING state and a release that returns true; a missing client
        // or a release that throws sends the session to fail.
        if (checkState(arrayOf(RecordState.RECORDING), "stopScreenRecord") &&
            releaseClient()
        ) {
            // 停止录屏
            if (debugEnabled) {
                Toast.makeText(app, "录屏结束, 文件地址：$orgMp4Path", Toast.LENGTH_LONG).show()
            }
            ScreenRecordLog.reportService("gsdk_replay_record_status_all", 0)

            // 录屏结束回调
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    resultCallback?.onResult(
                            RecordResult(
                                0,
                                RecordError.NO_ERROR.code,
                                "",
                                orgMp4Path
                            )
                    )
                }
            })
            // FINISHED lets a later prepare go ahead, because checkPrepare refuses only while
            // RECORDING.
            state = RecordState.FINISHED
            ScreenRecordLog.reportEvent("stop", 0, null, null, 0)
            stopped = true
        } else {
            // 错误
            ScreenRecordLog.reportEvent("stop", 1, "wrong state: $state", null, 20)
            // Any state other than RECORDING ends in fail. From FINISHED, this also deletes
            // orgMp4Path and posts an error callback.
            fail(RecordError.OTHER_ERROR)
        }
        // 取消activity的生命周期监听
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // 释放资源
        recordClient?.detachActivity(activity)
    }


    override fun setConfig(config: RecordConfig) {
        this.mConfig = config
    }

    override fun getOutputPath(): String {
        return orgMp4Path
    }

    override fun start() {
        ScreenRecordLog.reportEvent("start", -1, null, "Config: ${mConfig}", 0)
        // Only PREPARED passes; a second start, or a start from FINISHED or FAILED, calls fail
        // with NOT_PREPARE.
        if (!checkState(arrayOf(RecordState.PREPARED), "startScreenRecord")) {
            ScreenRecordLog.reportEvent("start", 1, "not prepared", "status: $state", 10)
            fail(RecordError.NOT_PREPARE)
            // 没有在合适的状态
            return
        }

        if (debugEnabled) {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    Toast.makeText(app, "输出视频地址：$orgMp4Path", Toast.LENGTH_LONG)
                        .show()
                }
            })
        }

        // 发起录屏
        val result = recordClient!!.start(
            mConfig.videoConfig,
            orgMp4Path
        )
        // Any non-zero code from the client counts as a failed start, and the code goes out as the
        // last argument of reportEvent.
        if (result != 0) {
            // 录屏启动失败
            ScreenRecordLog.reportEvent("start", 1, "proxy start failed", null, result)
            fail(RecordError.OTHER_ERROR)
            return
        } else {
            // 录屏成功，更新状态为RECORDING，按配置做activity的生命周期监听
            state = RecordState.RECORDING
            // The watcher is registered only after recording has begun and only if the config asks
            // for it; stop and fail remove it.
            if (mConfig.shouldWatchLifecycle()) {
                app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
            }
            // startMillis stays 0 unless a start succeeds, and stop uses that to decide whether to
            // report a duration.
            startMillis = System.currentTimeMillis()
            ScreenRecordLog.reportEvent("start", 0, null, "startMillis: $startMillis", 0)
        }
    }

    /**
     * 获取已录制的时长
     */
    override fun getRecordedDuration(): Long {
        // Outside RECORDING the result is 0, even right after a stop.
        if (state == RecordState.RECORDING && recordClient != null) {
            return recordClient!!.duration
        } else {
            ScreenRecordLog.logDebug("没有在录屏")
        }
        return 0
    }

    /**
     * 获取录制中视频的pts时间范围，录制时间
     *
     * @return 视频文件中[min,max]的pts时间点，单位为us
     */
    override fun getTimeRange(): TimeRange {
        // Each bound falls back to 0 when there is no client, no timestamp map or no entry under
        // that key.
        return TimeRange(recordClient?.timeStamps?.get("firstTimeStampUs") ?: 0, recordClient?.timeStamps?.get("lastTimeStampUs") ?: 0)
    }

    private fun releaseClient(): Boolean {
        return try {
            // With no client this yields false, which stop treats like a failed release.
            recordClient?.release() ?: false
        } catch (e: Exception) {
            ScreenRecordLog.logError("release error", e)
            false
        }
    }

    /**
     * 检测录屏状态
     *
     * @param states 检测录屏状态
     */
    private fun checkState(states: Array<RecordState>, action: String = "", logFailure: Boolean = true): Boolean {
        for (s in states) {
            if (state == s) {
                return true
            }
        }
        val failMsg = "Action($action) failed!. Wrong current state $state"
        ScreenRecordLog.logDebug(failMsg)
        return false
    }

    /**
     * 录屏前状态检测
     */
    private fun checkPrepare(application: Application, callback: RecordCallback): Boolean {
        // The checks run in order, support, space and then an active recording, and only the first
        // one that fails reports its code.
        if (!isSupported(application)) {
            // 设备不支持
            ScreenRecordLog.reportEvent("prepare", 1, "device not support", "status: $state", 14)
            callback.onPrepareResult(
                    false,
                    RecordError.DEVICE_NOT_SUPPORT.code
            )
            return false
        }
        // The threshold is 1024 × 1024 × 1024 = 1,073,741,824, in whatever unit getAvailableSpace
        // returns.
        if (StorageUtils.getAvailableSpace() < 1024 * 1024 * 1024) {
            // 剩余存储空间不足
            ScreenRecordLog.reportEvent("prepare", 1, "free space not enough", "status: $state", 15)
            callback.onPrepareResult(
                    false,
                    RecordError.DISK_SPACE_NOT_ENOUGH.code
            )
            return false
        }

        // Only RECORDING blocks here; a second prepare while PREPARED passes and replaces the
        // client.
        if (checkState(arrayOf(RecordState.RECORDING), "startScreenRecord")) {
            ScreenRecordLog.reportEvent("prepare", 1, "has recording", "status: $state", 13)
            callback.onPrepareResult(
                    false,
                    RecordError.ALREADY_RECORDING.code
            )
            return false
        }
        return true
    }

    override fun isSupported(app: Application): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // 5.0以下的版本不支持
            return false
        }


        ScreenCaptureHolder.init(app, ScreenCaptureHolder.resultData)
        // On API 21 and above, support depends on the projection service; the projection itself
        // comes only from the consent page that prepare starts after this check.
        return ScreenCaptureHolder.manager != null
    }

    override fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    companion object {
        const val SCREEN_RECORD_DIR = "g_screen_records"
        const val ORG_FILE_PREFIX = "org_screen_record"
        /**
         * Shared by all instances. When no directory name is configured, it decides whether
         * rootDir is internal or external.
         */
        var debugEnabled = false
        init {
            // 打印版本信息
            ScreenRecordLog.logInfo("bdreplay version :" + "1.0")
        }

        /**
         * 根目录
         */
        var rootDir: File? = null

        /**
         * 录屏状态机
         */
        enum class RecordState {
            /**
             * UNPREPARED is only the starting value; no code here sets it again.
             */
            UNPREPARED,
            PREPARED,
            RECORDING,
            FINISHED,
            FAILED
        }

        /**
         * 初始化文件目录，在调用prepare方法时调用
         */
        private fun initRootDir(application: Application, clear: Boolean, dir: String?) {
            // rootDir is shared by the whole process and set up once, so once it is set, later
            // calls ignore their clear flag and directory name.
            if (rootDir != null) return
            try {
                if (rootDir == null) {

                    // An explicit directory wins; otherwise internal app storage is used when
                    // debug is off, and the app's external files directory when it is on.
                    rootDir = if (dir != null) {
                        File(dir)
                    } else if (!debugEnabled) {
                        File(application.filesDir, SCREEN_RECORD_DIR)
                    } else {
                        application.getExternalFilesDir(SCREEN_RECORD_DIR)
                    }
                    // With clear set, the contents are removed, then the directory itself, and it
                    // is recreated empty.
                    if (clear) {
                        clearRootDir()
                        ScreenRecordLog.deleteDirectory(rootDir!!.absolutePath)
                        rootDir!!.mkdirs()
                    } else if (!rootDir!!.exists()) {
                        rootDir!!.mkdirs()
                    }
                }
            } catch (e: Exception) {
                // Errors are only logged, and prepare then builds the output path from whatever
                // rootDir holds.
                ScreenRecordLog.logDebug("删除rootDir失败", e)
                e.printStackTrace()
            }
        }

        /**
         * 清空工作目录
         */
        private fun clearRootDir() {
            // Top-level files are deleted directly and subdirectories through deleteDirectory, and
            // then the directory is recreated.
            for (dir in listOf(rootDir)) {
                val files = dir?.listFiles()
                if (files != null) {
                    for (f in files) {
                        if (f.isFile) {
                            f.delete()
                        } else {
                            ScreenRecordLog.deleteDirectory(f.absolutePath)
                        }
                    }
                }
                dir?.mkdirs()
            }
        }
    }
}
