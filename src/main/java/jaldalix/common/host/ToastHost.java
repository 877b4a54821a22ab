/*
 * The toast host's two calls: a long toast, or one with its own duration and gravity; each gets a
 * resource id and text.
 */
package jaldalix.common.host;

/**
 * A Context (usually an Activity) that shows toasts itself; UiUtils hands it the toasts shown with
 * it instead of making a system toast.
 */
public interface ToastHost {
    void showLongToast(int resId, String msg);

    /** delay is how long the toast stays, in milliseconds. */
    void showToast(int resId, String msg, int delay, int gravity);
}
