/*
 * Shows a loading-screen fragment whose layout is looked up by name at run time through DynamicR,
 * and caches child views by id after their first lookup. Each method first passes its arguments to
 * PatchProxy with the class-wide changeQuickRedirect. A non-null result replaces the method's own
 * work, and for the void methods it skips the whole body, super.onDestroyView included. The cache
 * lasts from the first findCachedView call until onDestroyView clears it.
 */
package jaldalix.common.host

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import java.util.HashMap

class ResourceLoadingFragment : Fragment() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created on first lookup and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null


    /***
     * 查找View
     */
    fun findCachedView(id: Int): View? {
        val patchProxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any?>(id), this,
                changeQuickRedirect, false,
                "ccb79b1c7a5c0c038ef9a21103d6741f")
        if (patchProxy != null) {
            return patchProxy.result as View?
        }
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // A cached null reads the same as a miss, so an id that was not found is searched again on
        // the next call.
        if (view == null) {
            val parentView = getView()
            // Before onCreateView, or after the view is gone, this returns null and caches
            // nothing.
            if (parentView == null) return null
            view = parentView.findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val patchProxy: PatchProxyResult? = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this,
                changeQuickRedirect, false,
                "b469efaae156e8943f7e9b9b6793d0d5")
        if (patchProxy != null) {
            return patchProxy.result as View?
        }
        // The third argument, false, inflates the layout without attaching it to the container.
        return inflater.inflate(DynamicR.getResId("union_update_fragment_resource_loading", "layout"), container, false)
    }

    override fun onDestroyView() {
        val patchProxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "5a79636d51b593292485ad5cc22b3dcc")
        if (patchProxy != null) {
            return
        }
        super.onDestroyView()
        // Clearing here keeps lookups on a recreated view from returning views of the destroyed
        // hierarchy.
        clearViewCache()
    }

    fun clearViewCache() {
        val patchProxy: PatchProxyResult? = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, "1d7625c5639e73c015bd87bb6a755358")
        if (patchProxy != null) {
            return
        }
        viewCache?.clear()
    }
}
