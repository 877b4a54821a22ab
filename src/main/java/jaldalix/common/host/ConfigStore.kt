/*
 * Declares the config store's contract and the pieces behind it: ConfigStoreOptions gathers the
 * executor, logger, storages and requesters; ConfigRepository routes each repo to a ConfigStorage,
 * which maps it to one SharedPreferences file; ConfigLog sends messages to a given logger or to
 * logcat. Every write uses apply, so it returns before the disk write ends. A repository needs
 * init before any access, since a storage's context is lateinit.
 */
package jaldalix.common.host

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import java.util.concurrent.Executor

/**
 * Typed values kept in named repos, plus configs fetched from remote requesters. InternalConfigStore
 * is the implementation.
 */
interface ConfigStore {
    fun getFloat(repo: String, key: String, defValue: Float): Float
    fun putFloat(repo: String, key: String, value: Float)
    fun getInt(repo: String, key: String, defValue: Int): Int
    fun putInt(repo: String, key: String, value: Int)
    fun getLong(repo: String, key: String, defValue: Long): Long
    fun putLong(repo: String, key: String, value: Long)
    fun getBoolean(repo: String, key: String, defValue: Boolean): Boolean
    fun putBoolean(repo: String, key: String, value: Boolean)
    fun getString(repo: String, key: String, defValue: String?): String?
    fun putString(repo: String, key: String, value: String?)
    fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String>
    fun putStringSet(repo: String, key: String?, value: Set<String>?)
    fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray
    fun putBytes(repo: String, key: String, value: ByteArray)
    fun remove(repo: String, key: String)
    fun contains(repo: String, key: String): Boolean
    fun clear(repo: String)
    fun getAll(repo: String): Map<String, Any?>
    fun addRemoteConfigListener(key: String, listener: RemoteConfigListener?)
    fun update()
}

/** Told once the remote config it waits for has been fetched. */
interface RemoteConfigListener {
    fun onConfigReady()
}

/** One fetch of remote configs: key to value, for example parsed from a settings response. */
interface ConfigResponse {
    fun isSuccess(): Boolean
    fun message(): String?
    fun configs(): Map<String, Any?>?
}

/** Fetches remote configs; called on the store's executor, so it may block. Null means failed. */
interface ConfigRequester {
    fun request(): ConfigResponse?
}

interface ConfigLogger {
    fun error(tag: String, msg: String)
    fun warn(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun debug(tag: String, msg: String)
}

/** The config store's log: the logger given in the options, else logcat. */
class ConfigLog private constructor() {
    companion object {
        @JvmField
        val instance = ConfigLog()
    }

    /**
     * Volatile, so a logger set on one thread is used by log calls on others; until one is set
     * every call goes to logcat.
     */
    @Volatile
    private var logger: ConfigLogger? = null

    fun setLogger(logger: ConfigLogger) {
        this.logger = logger
    }

    fun error(tag: String, msg: String) {
        // The fallback runs only when logger is null, because the logger's method returns Unit,
        // which is never null.
        logger?.error(tag, msg) ?: Log.e(tag, msg)
    }

    fun warn(tag: String, msg: String) {
        logger?.warn(tag, msg) ?: Log.w(tag, msg)
    }

    fun info(tag: String, msg: String) {
        logger?.info(tag, msg) ?: Log.i(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        logger?.debug(tag, msg) ?: Log.d(tag, msg)
    }
}

/** Keeps each repo in its own SharedPreferences file, named prefix + repo. */
open class ConfigStorage(private val prefix: String = "gsdk_config_") {
    /**
     * lateinit: prefs throws UninitializedPropertyAccessException when called before init.
     */
    private lateinit var context: Context

    open fun init(context: Context) {
        // Prefers the application context so the storage does not hold on to an Activity; falls
        // back to the given context when it has none.
        this.context = context.applicationContext ?: context
    }

    /**
     * Example: with the default prefix, repo "user" lives in the file gsdk_config_user;
     * MODE_PRIVATE keeps that file to this app.
     */
    open fun prefs(repo: String): SharedPreferences = context.getSharedPreferences(prefix + repo, Context.MODE_PRIVATE)

    fun putString(repo: String, key: String, value: String?) = prefs(repo).edit().putString(key, value).apply()

    fun getAll(repo: String): Map<String, Any?> = prefs(repo).all

    fun remove(repo: String, key: String) = prefs(repo).edit().remove(key).apply()
}

/**
 * What an InternalConfigStore is built from. storages are named storages, repoSettings maps a repo
 * to the name of the storage it lives in; other repos use defaultStorage.
 */
class ConfigStoreOptions @JvmOverloads constructor(
    val executor: Executor? = null,
    private val logger: ConfigLogger? = null,
    private val defaultStorage: ConfigStorage? = ConfigStorage(),
    private val storages: Map<String, ConfigStorage>? = null,
    private val repoSettings: Map<String, String>? = null,
    private val requesters: List<ConfigRequester>? = null
) {
    fun logger() = logger
    fun defaultStorage() = defaultStorage
    fun storages() = storages
    fun repoSettings() = repoSettings
    fun requesters() = requesters
}

/** Finds the storage of each repo and reads and writes typed values there. */
class ConfigRepository(private val defaultStorage: ConfigStorage, private val storages: Map<String, ConfigStorage>?) {
    /**
     * Empty until init, so before then every repo goes to defaultStorage.
     */
    private var repoSettings: Map<String, String> = emptyMap()

    /**
     * Must run before any read or write, since it gives every storage its context.
     */
    fun init(context: Context, repoSettings: Map<String, String>?, executor: Executor) {
        this.repoSettings = repoSettings ?: emptyMap()
        defaultStorage.init(context)
        // Every named storage gets a context, whether or not any repo is mapped to it.
        storages?.values?.forEach { it.init(context) }
        // Loads the configured repos' files off the caller's thread, so the first read does not wait on disk.
        executor.execute { this.repoSettings.keys.forEach { prefs(it).all } }
    }

    /**
     * A repo is looked up by its mapped storage name; an unmapped repo, or a name missing from
     * storages, falls back to defaultStorage. Example: repoSettings "a" to "disk2" with no "disk2"
     * storage sends repo "a" to defaultStorage.
     */
    private fun storage(repo: String): ConfigStorage = repoSettings[repo]?.let { storages?.get(it) } ?: defaultStorage

    private fun prefs(repo: String) = storage(repo).prefs(repo)

    private fun edit(repo: String) = prefs(repo).edit()

    /**
     * Remote configs live in the fixed repo _gsdk_remote_config_repo, so mapping that repo in
     * repoSettings moves them to another storage.
     */
    fun remoteStorage(): ConfigStorage = storage("_gsdk_remote_config_repo")

    /**
     * Reads return defValue when the key is absent; SharedPreferences throws ClassCastException
     * when the key holds another type.
     */
    fun getFloat(repo: String, key: String, defValue: Float) = prefs(repo).getFloat(key, defValue)
    fun putFloat(repo: String, key: String, value: Float) = edit(repo).putFloat(key, value).apply()
    fun getInt(repo: String, key: String, defValue: Int) = prefs(repo).getInt(key, defValue)
    fun putInt(repo: String, key: String, value: Int) = edit(repo).putInt(key, value).apply()
    fun getLong(repo: String, key: String, defValue: Long) = prefs(repo).getLong(key, defValue)
    fun putLong(repo: String, key: String, value: Long) = edit(repo).putLong(key, value).apply()
    fun getBoolean(repo: String, key: String, defValue: Boolean) = prefs(repo).getBoolean(key, defValue)
    fun putBoolean(repo: String, key: String, value: Boolean) = edit(repo).putBoolean(key, value).apply()
    fun getString(repo: String, key: String, defValue: String?): String? = prefs(repo).getString(key, defValue)
    fun putString(repo: String, key: String, value: String?) = edit(repo).putString(key, value).apply()
    /**
     * getStringSet is nullable in the platform API, so the elvis keeps the return type non-null by
     * falling back to defValues.
     */
    fun getStringSet(repo: String, key: String, defValues: Set<String>): Set<String> = prefs(repo).getStringSet(key, defValues) ?: defValues
    /**
     * A null value removes the key, as it does for any SharedPreferences put.
     */
    fun putStringSet(repo: String, key: String?, value: Set<String>?) = edit(repo).putStringSet(key, value).apply()

    // SharedPreferences holds no bytes, so they are kept as Base64 text.
    fun getBytes(repo: String, key: String, defValue: ByteArray): ByteArray =
        prefs(repo).getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defValue

    /**
     * NO_WRAP leaves out line breaks on both sides, so encode and decode agree; a stored string
     * that is not valid Base64 makes getBytes throw IllegalArgumentException.
     */
    fun putBytes(repo: String, key: String, value: ByteArray) =
        edit(repo).putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply()

    fun remove(repo: String, key: String) = edit(repo).remove(key).apply()
    fun contains(repo: String, key: String) = prefs(repo).contains(key)
    fun clear(repo: String) = edit(repo).clear().apply()
    fun getAll(repo: String): Map<String, Any?> = prefs(repo).all
}
