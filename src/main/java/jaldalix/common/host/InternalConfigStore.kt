/*
 * Wraps a ConfigRepository built from the given options and passes each typed get, put, remove and
 * clear call straight to it. update runs the configured requesters in list order on the executor
 * and writes the keys of each successful response into the remote repo "_gsdk_remote_config_repo".
 * When every requester returned data, it also deletes stored remote keys that no response
 * returned. Listeners wait in a map keyed by config key. A listener is called when its key
 * arrives, in the dispatch that follows a round, or at once if the shared ready flag is already
 * set. That flag is in the companion, so all instances share it.
 */
package jaldalix.common.host

import android.content.Context
import android.os.SystemClock
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject

class InternalConfigStore(private val context: Context, private val config: ConfigStoreOptions) : ConfigStore {

    companion object {

        /**
         * Set true once the first update round ends, whether or not any requester succeeded. From
         * then on, addRemoteConfigListener calls new listeners at once instead of queueing them.
         */
        private val ready = AtomicBoolean(false)

        @JvmStatic
        fun warmUp() {
        }

        fun getReady(): AtomicBoolean = ready
    }

    private val TAG = "Internal"

    /**
     * Holds one pending listener per key, so adding a second listener for the same key before
     * dispatch replaces the first one.
     */
    private val listeners = ConcurrentHashMap<String, RemoteConfigListener>()
    /**
     * Set to the requester count at the start of a round and counted down only for requesters that
     * returned data, so it reaches 0 only if all of them did.
     */
    private val pendingCount = AtomicInteger(0)
    /**
     * Holds the keys returned during the current round, and is also the lock that lets only one
     * round run at a time.
     */
    private val onlineKeys = ArrayList<String>()

    private var executor: Executor
    private val repository: ConfigRepository

    init {
        config.logger()?.also {
            ConfigLog.instance.setLogger(it)
        }
        // Both update rounds and their listener dispatch run on this executor, which is a fixed
        // pool of two threads when none is supplied.
        executor = config.executor ?: Executors.newFixedThreadPool(2)
        // A null defaultStorage throws NullPointerException here, during construction.
        repository = ConfigRepository(config.defaultStorage()!!, config.storages())
        repository.init(context, config.repoSettings(), executor)
    }

    /**
     * Returns the keys of one response, or an empty list for a null, failed or empty response. A
     * key still counts as returned when its own put threw.
     */
    private fun storeRequestConfigs(data: ConfigResponse?): List<String> {
        if (data == null) {
            ConfigLog.instance.error(TAG, "storeRequestConfigs failed, data is null")
            return emptyList()
        }

        val success = data.isSuccess()
        data.message()
        val configs = data.configs()
        if (!success || configs == null || configs.isEmpty()) {
            return emptyList()
        }

        // Values pass through JSONObject and optString, so each one is stored in string form; a
        // value of 3 is stored as "3".
        val jsonObject = JSONObject(configs)
        jsonObject.run {
            keys().forEach {
                try {
                    repository.remoteStorage().putString("_gsdk_remote_config_repo", it, optString(it))
                } catch (e: Throwable) {
                    ConfigLog.instance.error(TAG, "storeRequestConfigs failed, $e")
                }
                try {
                    // A listener is removed right after it is called for its key, so the dispatch
                    // after the round does not see it again.
                    val listener = listeners.get(it)
                    if (listener != null) {
                        listener.onConfigReady()
                        listeners.remove(it)
                        ConfigLog.instance.debug(TAG, "call back for $it when requested")
                    }
                } catch (e: Throwable) {
                    ConfigLog.instance.error(TAG, "callback failed")
                }
            }
        }
        ConfigLog.instance.info(TAG, "successfully store ${configs.size} configs.")
        return configs.keys.toList()
    }

    /**
     * Deletes stored remote keys that this round did not return. It only scans when the store
     * holds more keys than onlineKeys: stored {a,b,c} with online [a,b] removes c, but stored
     * {a,b} with online [a,c] removes nothing because the sizes are equal.
     */
    private fun removeOfflineConfigs() {
        // An empty onlineKeys means no response in this round carried keys, and then nothing is
        // deleted.
        if (onlineKeys.isNotEmpty()) {
            try {
                val offlineKeys = repository.remoteStorage().getAll("_gsdk_remote_config_repo").keys
                if (offlineKeys.size > onlineKeys.size) {
                    offlineKeys.forEach {
                        if (!onlineKeys.contains(it)) {
                            repository.remoteStorage().remove("_gsdk_remote_config_repo", it)
                            ConfigLog.instance.warn(TAG, "config $it deleted because of it is offline")
                        }
                    }
                }
            } catch (e: Throwable) {
                ConfigLog.instance.error(TAG, "removeOfflineConfigs failed $e")
            }
        }
    }

    /**
     * This and the other typed getters and setters below pass repo, key and default to the
     * repository unchanged.
     */
    override fun getFloat(repo: String, key: String, defValue: Float): Float {
        return this.repository.getFloat(repo, key, defValue)
    }

    override fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String> {
        return this.repository.getStringSet(repo, key, defValues)
    }

    /**
     * A null listener is ignored. Once ready is set, the listener runs on the caller's thread;
     * before that, it waits in listeners.
     */
    override fun addRemoteConfigListener(key: String, listener: RemoteConfigListener?) {
        listener?.run {
            try {
                if (ready.get()) {
                    onConfigReady()
                    ConfigLog.instance.debug(TAG, "call back for $key directly")
                } else {
                    listeners.put(key, listener)
                    // update may have set ready and run its last dispatch since the check above;
                    // whoever removes the listener first calls it, so it runs once.
                    if (ready.get() && listeners.remove(key, listener)) {
                        onConfigReady()
                    }
                }
            } catch (e: Throwable) {
                ConfigLog.instance.error(TAG, "addRemoteConfigListener failed, $e")
            }

        }
    }

    override fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray {
        return repository.getBytes(repo, key, defValue)
    }

    override fun remove(repo: String, key: String) {
        this.repository.remove(repo, key)
    }

    override fun contains(repo: String, key: String): Boolean {
        return repository.contains(repo, key)
    }

    override fun putFloat(repo: String, key: String, value: Float) {
        this.repository.putFloat(repo, key, value)
    }

    override fun putStringSet(repo: String, key: String?, value: Set<String>?) {
        this.repository.putStringSet(repo, key, value)
    }

    override fun putBytes(repo: String, key: String, value: ByteArray) {
        this.repository.putBytes(repo, key, value)
    }

    override fun putLong(repo: String, key: String, value: Long) {
        this.repository.putLong(repo, key, value)
    }

    override fun clear(repo: String) {
        this.repository.clear(repo)
    }

    override fun getString(repo: String, key: String, defValue: String?): String? {
        return this.repository.getString(repo, key, defValue)
    }

    override fun putInt(repo: String, key: String, value: Int) {
        this.repository.putInt(repo, key, value)
    }

    override fun putString(repo: String, key: String, value: String?) {
        this.repository.putString(repo, key, value)
    }

    override fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean {
        return repository.getBoolean(repo, key, defValue)
    }

    override fun getInt(repo: String, key: String, defValue: Int): Int {
        return repository.getInt(repo, key, defValue)
    }

    override fun getLong(repo: String, key: String, defValue: Long): Long {
        return repository.getLong(repo, key, defValue)
    }

    override fun getAll(repo: String): Map<String, Any?> {
        return repository.getAll(repo)
    }

    override fun putBoolean(repo: String, key: String, value: Boolean) {
        this.repository.putBoolean(repo, key, value)
    }

    /**
     * Queues a whole round and returns at once. Overlapping calls each run a full round, one after
     * another under the onlineKeys lock.
     */
    override fun update() {
        executor.execute {
            val startTime = SystemClock.uptimeMillis()
            // A null requester list skips fetching, but the round still sets ready and dispatches
            // the waiting listeners.
            val requesters: List<ConfigRequester>? = config.requesters()
            // One round at a time: rounds share onlineKeys and pendingCount, and the executor
            // (two threads by default) may run two update calls side by side.
            synchronized(onlineKeys) {
                requesters?.run {
                    // 同步+有序
                    pendingCount.set(requesters.size)
                    onlineKeys.clear()

                    for (requester in requesters) {
                        // Requests run one by one on this thread. A null response is skipped and
                        // leaves pendingCount above zero, so the offline cleanup does not run in
                        // this round.
                        val data = requester.request()
                        if (data != null) {
                            // Keys from all requesters add up, so the cleanup after the last one
                            // keeps any key that any requester returned.
                            onlineKeys.addAll((storeRequestConfigs(data)))
                            if (pendingCount.decrementAndGet() == 0) {
                                removeOfflineConfigs()
                            }
                        }
                    }
                }
            }
            // Only the first finished round changes the flag; later rounds find it already true.
            ready.compareAndSet(false, true)
            // Dispatch is queued as its own task, outside the lock, so it can overlap with a later
            // round that holds the lock.
            executor.execute {
                // The ConcurrentHashMap iterator tolerates removal during the loop. A listener is
                // removed before it is called, and one that throws does not stop the rest.
                for (entry in listeners.entries) {
                    try {
                        if (listeners.remove(entry.key, entry.value)) {
                            entry.value.onConfigReady()
                            ConfigLog.instance.debug(TAG, "call back for ${entry.key} after requested")
                        }
                    } catch (e: Throwable) {
                        ConfigLog.instance.error(TAG, "call back left listener failed, $e")
                    }
                }
            }
            // The logged time covers the fetch round only, not the queued dispatch.
            ConfigLog.instance.info(TAG, "update configs cost ${SystemClock.uptimeMillis() - startTime}ms")
        }
    }
}
