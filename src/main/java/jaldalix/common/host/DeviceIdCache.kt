/*
 * Keeps one device id string in memory: it is loaded from the cached-data store when the object is
 * first used, and every set writes it back to that store.
 */
package jaldalix.common.host

import com.bytedance.ttgame.tob.common.host.framework.cache.CachedDataUtils

object DeviceIdCache {
    private var did = ""

    private const val DID_CACHE_KEY = "bd_did_cache"

    init {
        did = CachedDataUtils.getString(DID_CACHE_KEY, "")
    }

    fun setDid(did: String) {
        this.did = did
        CachedDataUtils.putString(DID_CACHE_KEY, did)
    }

    fun getDid(): String {
        return did
    }
}
