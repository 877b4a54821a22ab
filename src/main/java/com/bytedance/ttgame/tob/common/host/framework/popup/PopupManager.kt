/*
 * Decides which popup windows are shown, queued or held back, through three lists shared by its
 * methods. addPopupWindow gives each window the next id, then holds it while the app is in the
 * background or passes it to addPopupWindowActual, which shows it or queues it by type. Dismissing
 * a window shows the queue head if nothing is showing or its type beats the topmost shown type. A
 * foreground listener registered in init replays held windows through the same path.
 */
package com.bytedance.ttgame.tob.common.host.framework.popup

import com.bytedance.ttgame.tob.common.host.framework.lifecycle.AppLifecycleManager

import java.util.LinkedList

object PopupManager {
    fun addPopupWindow(type: Int, window: IPopupWindow): Int {
        val wrapper = PopupWindowWrapper(mWindowIndex++, type, window)
        // While the app is in the background, windows are held until it returns to the foreground.
        if (AppLifecycleManager.getInstance().isBackground()) {
            mWaitingWrapperBackground.add(wrapper)
        } else {
            addPopupWindowActual(wrapper)
        }
        return wrapper.id
    }

    // A window is shown right away only if its type is higher than the topmost showing one;
    // otherwise it is queued, ordered by descending type.
    private fun addPopupWindowActual(wrapper: PopupWindowWrapper) {
        var added = false
        // Example: with a type 3 window on top, a new type 3 or type 2 window is queued, while a
        // type 5 window is shown above it.
        if (mShowingWindows.isNotEmpty() && wrapper.type <= mShowingWindows.last().type) {
            var i = 0
            for (w in mWaitingWindows) {
                // Inserting before the first lower type keeps the queue in descending type order,
                // with equal types kept in arrival order.
                if (wrapper.type > w.type) {
                    mWaitingWindows.add(i, wrapper)
                    added = true
                    break
                }
                i++
            }
            if (!added) {
                mWaitingWindows.add(wrapper)
            }
        } else {
            mShowingWindows.add(wrapper)
            wrapper.window.onShow(wrapper.id)
        }
    }

    fun getTheLastWindowType(): Int {
        if (mShowingWindows.isEmpty()) {
            return 0
        }
        return mShowingWindows.last().type
    }

    fun onPopupWindowDismiss(id: Int) {
        mShowingWindows.removeAll { w ->
            w.id == id
        }
        // At most one queued window is shown per dismissal, and the queue head always has the
        // highest waiting type.
        if (mWaitingWindows.isNotEmpty()
            && (mShowingWindows.isEmpty() || mWaitingWindows.first().type > mShowingWindows.last().type)
        ) {
            val wrapper = mWaitingWindows.pop()
            mShowingWindows.add(wrapper)
            wrapper.window.onShow(wrapper.id)
        }
    }

    interface IPopupWindow {
        fun onShow(id: Int)
    }

    class PopupWindowWrapper(val id: Int, val type: Int, val window: IPopupWindow) {
    }

    /**
     * Ids start at 1 and only grow.
     */
    private var mWindowIndex = 1
    private val mWaitingWindows = LinkedList<PopupWindowWrapper>()
    private val mShowingWindows = mutableListOf<PopupWindowWrapper>()
    private val mWaitingWrapperBackground = LinkedList<PopupWindowWrapper>()

    init {
        AppLifecycleManager.getInstance().registerLifecycleListener(object : AppLifecycleManager.LifecycleAdapter() {
            override fun enterForeground() {
                if (mWaitingWrapperBackground.isNotEmpty()) {
                    for (wrapper in mWaitingWrapperBackground) {
                        addPopupWindowActual(wrapper)
                    }
                    mWaitingWrapperBackground.clear()
                }
            }
        })
    }
}
