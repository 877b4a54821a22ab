/*
 * Static Android UI helpers for screen metrics and unit conversion, toasts, layout sizes and
 * margins, visibility and text, text ellipsizing, colour alpha, view position math, backgrounds
 * that keep padding, and touch-area expansion. Nearly every method first passes its arguments and
 * a fixed key to PatchProxy.proxy with changeQuickRedirect, and a non-null result replaces the
 * method's own work. The screen size string and the density dpi are cached in static fields on
 * their first successful read and never refreshed. Each toast helper leads to showToastInternal.
 * That method moves to the main looper when needed, then asks the optional static ToastInterceptor
 * before using a ToastHost context or a plain Toast.
 */
package jaldalix.common.host;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

@SuppressWarnings({"WeakerAccess"})
public final class UiUtils {
    // Handed to the PatchProxy.proxy call at the top of most methods; any non-null
    // PatchProxyResult from that call is returned, or ends a void method, in place of the method's
    // own body.
    public static ChangeQuickRedirect changeQuickRedirect;
    // formatCount switches to the ten-thousand unit only when a count is strictly greater than
    // this, so 10000 itself prints as plain digits.
    private static final int MAX_COUNT = 10000;
    public static final char ELLIPSIS = (char) 8230;
    // Read as parts per ten thousand: getHorizontalMargin takes 1375/10000, that is 13.75%, of the
    // screen width.
    private static final int WIDTH_RATIO = 1375;
    // Added on top of the width share in getHorizontalMargin after conversion through dpToPx.
    private static final int SIDE_MARGIN_DP = 20;
    // Added before truncation in ceilToInt, so any fraction of at least 0.001 rounds up to the
    // next integer.
    private static final float CEIL_OFFSET = 0.999f;
    // Keeps the low 24 colour bits in withAlpha and drops whatever alpha the input already had.
    private static final int RGB_MASK = 0xffffff;
    // Multiplying by this equals shifting left by 24 bits, which places the clamped alpha in the
    // top byte.
    private static final int ALPHA_STEP = 0x1000000;
    private static final int MAX_ALPHA = 255;
    // Added before the int casts in getLocationInAncestor so the float position rounds half up.
    private static final float ROUNDING_HALF = 0.5f;
    // True on API 20 and later, because KITKAT is API 19 and the test is strictly greater.
    public static final boolean HAS_KITKAT_WATCH = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    // Cached width*height pixel string; it stays empty until getScreenSizeString sees a non-null
    // context with both sizes positive, and is never recomputed after that.
    private static String sScreenSize = "";
    // -1 means not yet read; getDensityDpi fills it once and nothing in this class resets it.
    private static int sDensityDpi = -1;

    // Sentinel for setViewSize and the setMargins methods meaning keep the current value; -3 does
    // not clash with MATCH_PARENT (-1) or WRAP_CONTENT (-2).
    public static final int NO_CHANGE = -3;

    // Only static members, so no instances are created.
    private UiUtils() {
    }

    /**
     * Formats a count, using the ten-thousand unit above {@link #MAX_COUNT}.
     */
    public static String formatCount(int count) {
        // A non-null result means the redirect produced the answer; the same guard opens most
        // methods below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(count)}, null, changeQuickRedirect, true,
                "c1955fe01a569c0018eade642012b92c");
        if (result != null) {
            return (String) result.result;
        }
        // Worked: 12345 gives 1.2345, formatted as 1.2 plus the unit; 20000 gives 2.0, whose
        // trailing zero is stripped to 2; 19999 rounds to 2.0 and also becomes 2. Negative counts
        // never pass this test and print as digits.
        if (count > MAX_COUNT) {
            String formatted = String.format(Locale.getDefault(), "%.1f", count * 1.0 / 10000.0);
            // "%.1f" always yields one fractional digit, so removing two characters drops the zero
            // and the decimal separator whether the default locale uses a point or a comma.
            if ('0' == formatted.charAt(formatted.length() - 1)) {
                return formatted.substring(0, formatted.length() - 2) + "\u4e07";
            }
            return formatted + "\u4e07";
        }
        return String.valueOf(count);
    }

    public static int getScreenHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "6b4b64605f5b0fa93fadbcce248a6d50");
        if (result != null) {
            return (Integer) result.result;
        }
        // A null context yields 0 instead of an exception; getScreenWidth does the same.
        if (context == null)
            return 0;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Height comes from the resources' display metrics, which can exclude system decorations
        // such as the navigation bar on some devices.
        return metrics != null ? metrics.heightPixels : 0;
    }

    public static String getScreenSizeString(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "f167459a7a73ecc94abb9be4aba4cc9b");
        if (result != null) {
            return (String) result.result;
        }
        if (StringUtils.isEmpty(sScreenSize) && context != null) {
            int screenWidth = getScreenWidth(context);
            int screenHeight = getScreenHeight(context);
            // Zero sizes leave the cache empty, so a later call retries the computation.
            if (screenWidth > 0 && screenHeight > 0) {
                sScreenSize = screenWidth + "*" + screenHeight;
            }
        }
        // May return an empty string when no usable context has been seen yet.
        return sScreenSize;
    }

    public static int getScreenWidth(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "48969698a3e91cf9298614c531cbd5db");
        if (result != null) {
            return (Integer) result.result;
        }
        if (context == null)
            return 0;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics != null ? metrics.widthPixels : 0;
    }

    public static int getDensityDpi(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "65ca2bbd838b658f2387f4e5095b595d");
        if (result != null) {
            return (Integer) result.result;
        }
        // The value is read from the application context on the first call with a non-null
        // context; calls before that with a null context return -1.
        if (sDensityDpi == -1 && context != null) {
            sDensityDpi = context.getApplicationContext().getResources().getDisplayMetrics().densityDpi;
        }
        return sDensityDpi;
    }

    public static int getStatusBarHeight(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "f3bf1cab8051a227f207f459842bd0b5");
        if (result != null) {
            return (Integer) result.result;
        }
        if (context == null) {
            return 0;
        }
        // Looks up the platform's own status_bar_height dimension by name in the android package;
        // returns 0 when that id is not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getHorizontalMargin(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true,
                "f93a2d7b4edeaa8923c62fd5bea90002");
        if (result != null) {
            return (Integer) result.result;
        }
        // Multiplying before dividing keeps precision. Worked: width 1080 px gives 1080*1375/10000
        // = 148 by integer division; 20 dp at density 3 is 60.5 from dpToPx, cast to 60, for 208
        // in total. A null context is not guarded here.
        return context.getResources().getDisplayMetrics().widthPixels * WIDTH_RATIO / 10000
                + (int) UiUtils.dpToPx(context, SIDE_MARGIN_DP);
    }

    public static float dpToPx(Context context, float dp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(dp)}, null, changeQuickRedirect,
                true, "30b9ac49c74ee7fcd597bec2d6031029");
        if (result != null) {
            return (Float) result.result;
        }
        if (context != null) {
            // The +0.5 stays in the returned float, so a caller that casts to int gets rounding to
            // nearest: 20 dp at density 2.625 gives 52.5 + 0.5 = 53.0, cast to 53.
            return dp * context.getResources().getDisplayMetrics().density + 0.5f;
        }
        return 0;
    }

    public static int pxToDp(Context context, float px) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(px)}, null, changeQuickRedirect,
                true, "e47fdaf07c28b0d22b4a296f4cf82087");
        if (result != null) {
            return (Integer) result.result;
        }
        if (context != null) {
            // Rounds half up to whole dp: 100 px at density 3 is 33.33 + 0.5, giving 33; 101 px is
            // 33.67 + 0.5, giving 34.
            return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
        }
        return 0;
    }

    public static float spToPx(Context context, float sp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(sp)}, null, changeQuickRedirect,
                true, "a7547d6c4a0d6052d05fdbcd9de9fe6b");
        if (result != null) {
            return (Float) result.result;
        }
        if (context != null) {
            // No rounding offset is added here, unlike dpToPx; applyDimension scales by
            // scaledDensity, which follows the user's font size setting.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                    context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static void setFullScreen(Activity mActivity, boolean fullscreen) {
        if (PatchProxy.proxy(new Object[]{mActivity, new Byte(fullscreen ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, "5a1b46b59b174f57608d071411a39af8") != null) {
            return;
        }
        // A missing or finishing activity is left untouched.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        // Full screen pairs landscape with FLAG_FULLSCREEN; leaving it forces portrait and clears
        // the flag, rather than restoring the orientation requested before.
        mActivity.setRequestedOrientation(
                fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (fullscreen) {
            mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * showToast，show in the center of the screen
     *
     * @param context Context
     * @param resId   resId
     */
    public static void showToast(Context context, int resId, String msg) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId), msg}, null, changeQuickRedirect, true,
                "39fb159350184feee94616810ae5f3c9") != null) {
            return;
        }
        // resId reaches only the interceptor and a ToastHost context; a plain Toast shows the text
        // alone.
        showCenteredToast(context, resId, msg);
    }

    /**
     * The specific implementation of toast display
     *
     * @param context Context
     * @param duration The duration of display, input is {@link Toast#LENGTH_SHORT} or {@link Toast#LENGTH_LONG}
     * @param gravity The gravity of display
     */
    private static void showToastInternal(Context context, final int resId, final String msg,
            final int duration, final int gravity) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId), msg, new Integer(duration),
                new Integer(gravity)}, null, changeQuickRedirect, true, "3b8a05d06c1e61b6b57985410adef5cf") != null) {
            return;
        }
        // A null context or empty message drops the toast before any thread hop.
        if (context == null || StringUtils.isEmpty(msg)) {
            return;
        }
        // Off the main thread, the same call is reposted to the main looper and re-entered there,
        // so the interceptor and all view work run only on the main thread.
        if (!isMainThread()) {
            final Context finalContext = context;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                            "58a16fbe24776a0ffcafb93cf22c00d9") != null) {
                        return;
                    }
                    showToastInternal(finalContext, resId, msg, duration, gravity);
                }
            });
        } else {
            // A registered interceptor that returns true consumes the toast; false lets normal
            // display continue.
            if (sToastInterceptor != null && sToastInterceptor.handleToast(context, resId, msg, duration, gravity)) {
                return;
            }
            if (context instanceof ToastHost) {
                // showLongToast receives no gravity, so long toasts on a ToastHost do not use the
                // requested gravity.
                if (duration == Toast.LENGTH_LONG) {
                    ((ToastHost) context).showLongToast(resId, msg);
                } else {
                    // LENGTH_SHORT maps to 2000 ms; any other value passes through unchanged as
                    // the delay.
                    final int delay = duration == Toast.LENGTH_SHORT ? 2000 : duration;
                    ((ToastHost) context).showToast(resId, msg, delay, gravity);
                }
            } else {
                // Exceptions from building or showing the toast are caught here and handed to
                // Logger.throwException.
                try {
                    Toast toast = Toast.makeText(context, msg, duration);
                    if (toast != null) {
                        // Zero offsets leave placement to gravity alone.
                        toast.setGravity(gravity, 0, 0);
                        toast.show();
                    }
                } catch (Exception e) {
                    Logger.throwException(e);
                }
            }
        }
    }

    public static void showCenteredToast(Context context, final int resId, final String msg) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId), msg}, null, changeQuickRedirect, true,
                "4f8574101dc6ec1d2e86add4388adaff") != null) {
            return;
        }
        // Short duration and centered gravity; resId and msg are passed on unchanged.
        showToastInternal(context, resId, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showToastWithGravity(Context context, final String msg, final int gravity) {
        if (PatchProxy.proxy(new Object[]{context, msg, new Integer(gravity)}, null, changeQuickRedirect, true,
                "8a6dd83bffef22d6a12b2bfcd50e06a9") != null) {
            return;
        }
        // Passes resId 0 since only text is supplied.
        showToastInternal(context, 0, msg, Toast.LENGTH_SHORT, gravity);
    }

    public static void showCenteredToastById(Context context, int resId, int textResId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId), new Integer(textResId)}, null,
                changeQuickRedirect, true, "22064d6c8dbeddc169c8b4b5125ebb0c") != null) {
            return;
        }
        // The text is resolved from textResId before any null check, so context must be non-null
        // here.
        showCenteredToast(context, resId, context.getString(textResId));
    }

    public static void showCenteredMessageById(Context context, int textResId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(textResId)}, null, changeQuickRedirect, true,
                "fc97f34041bb293a7b3cc568d8220617") != null) {
            return;
        }
        // Text comes from the resource; resId 0 is used downstream through showCenteredMessage.
        showCenteredMessage(context, context.getString(textResId));
    }

    public static void showToastById(Context context, int textResId, int gravity) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(textResId), new Integer(gravity)}, null,
                changeQuickRedirect, true, "c89a826a69490c59c51715bcf1dd6d8e") != null) {
            return;
        }
        // Resolves the text, then shows it short with the caller's gravity and resId 0.
        showToastWithGravity(context, context.getString(textResId), gravity);
    }

    public static void showCenteredMessage(Context context, String message) {
        if (PatchProxy.proxy(new Object[]{context, message}, null, changeQuickRedirect, true,
                "1d0f865aab0afdb0898d57350f69337b") != null) {
            return;
        }
        // Centered and short, with resId 0.
        showCenteredToast(context, 0, message);
    }

    // The text comes from textResId. An empty string shows nothing.
    public static void showLongToastById(Context context, int resId, int textResId) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId), new Integer(textResId)}, null,
                changeQuickRedirect, true, "eae2df62b8eb1c1aca3b5ea6544237b6") != null) {
            return;
        }
        // Checked here because getString below dereferences context before showToastInternal could
        // reject it.
        if (context == null) {
            return;
        }

        String msg = context.getString(textResId);
        if (StringUtils.isEmpty(msg)) {
            return;
        }

        // LENGTH_LONG sends a ToastHost context to showLongToast instead of showToast.
        showToastInternal(context, resId, msg, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public static void removeFromParent(View v) {
        if (PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true, "61492728ed564bb7c1c6df78fcab1c67")
                != null) {
            return;
        }
        if (v == null || v.getParent() == null) {
            return;
        }
        ViewParent parent = v.getParent();
        // A parent that is not a ViewGroup, such as a window root, has no removeView, so the view
        // stays attached.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        // Failures from removeView are caught and handed to Logger.throwException.
        try {
            ((ViewGroup) parent).removeView(v);
        } catch (Exception e) {
            Logger.throwException(e);
        }
    }

    public static int getIndexInParent(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true,
                "1d5eeb6ab25526e5df443996dfd66254");
        if (result != null) {
            return (Integer) result.result;
        }
        if (v != null && v.getParent() != null) {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                return ((ViewGroup) parent).indexOfChild(v);
            }
        }
        // -1 when v or its parent is missing or the parent is not a ViewGroup; indexOfChild also
        // yields -1 when v is absent.
        return -1;
    }

    public static void setLayoutSize(final View view, final int width, final int height) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(width), new Integer(height)}, null, changeQuickRedirect,
                true, "7904e36fc7eb54748b554d53ea818aaf") != null) {
            return;
        }
        // view must be non-null; there is no null guard in this method.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        // Here Integer.MIN_VALUE, not NO_CHANGE, marks a dimension to keep.
        if (width != Integer.MIN_VALUE) {
            // The params object is changed in place and setLayoutParams is not called, so the new
            // size applies at the next layout pass requested elsewhere.
            lp.width = width;
        }
        if (height != Integer.MIN_VALUE) {
            lp.height = height;
        }
    }

    // Views whose params are not MarginLayoutParams are left unchanged.
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(left), new Integer(top), new Integer(right),
                new Integer(bottom)}, null, changeQuickRedirect, true, "60f13828ef3227e4b575a8973fed189c") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            setMargins(view, (ViewGroup.MarginLayoutParams) lp, left, top, right, bottom);
        }
    }

    public static void setTopMarginDp(View view, float dpValue) {
        if (PatchProxy.proxy(new Object[]{view, new Float(dpValue)}, null, changeQuickRedirect, true,
                "4122f84fa1ff0e2e2e08dcaa079a82bc") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        // applyDimension converts dp to px and the cast truncates: 7.5 dp at density 2.75 is
        // 20.625, giving 20.
        int topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                view.getContext().getResources().getDisplayMetrics());
        // Only the top margin changes; the other three sides are passed as NO_CHANGE.
        setMargins(view, NO_CHANGE, topMargin, NO_CHANGE, NO_CHANGE);
    }

    public static void setViewSize(View targetView, int width, int height) {
        if (PatchProxy.proxy(new Object[]{targetView, new Integer(width), new Integer(height)}, null,
                changeQuickRedirect, true, "005af91a9a8b30560941c4fe985a03c6") != null) {
            return;
        }
        if (targetView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = targetView.getLayoutParams();
        if (lp == null) {
            return;
        }

        // Skips only when both current values equal the arguments, so a NO_CHANGE argument usually
        // fails the equality and setLayoutParams still runs.
        if (lp.width != width || lp.height != height) {
            if (width != NO_CHANGE) {
                lp.width = width;
            }
            if (height != NO_CHANGE) {
                lp.height = height;
            }
            // Reassigning the params makes the view request a new layout with the new size.
            targetView.setLayoutParams(lp);
        }
    }

    private static void setMargins(View view, ViewGroup.MarginLayoutParams lp, int left, int top, int right,
            int bottom) {
        if (PatchProxy.proxy(new Object[]{view, lp, new Integer(left), new Integer(top), new Integer(right),
                new Integer(bottom)}, null, changeQuickRedirect, true, "55fb8405f101206d4da14ab3757a9a43") != null) {
            return;
        }
        if (view == null || lp == null) {
            return;
        }

        // Returns early when all four margins already equal the arguments; a NO_CHANGE argument
        // rarely equals a real margin, so partial updates normally continue to setLayoutParams.
        if (lp.leftMargin == left
                && lp.topMargin == top
                && lp.rightMargin == right
                && lp.bottomMargin == bottom) {
            return;
        }

        if (left != NO_CHANGE) {
            lp.leftMargin = left;
        }
        if (top != NO_CHANGE) {
            lp.topMargin = top;
        }
        if (right != NO_CHANGE) {
            lp.rightMargin = right;
        }
        if (bottom != NO_CHANGE) {
            lp.bottomMargin = bottom;
        }
        // Reassigning the same params object triggers the relayout that applies the new margins.
        view.setLayoutParams(lp);
    }

    /**
     * Stores in {@code location} the position of {@code target} relative to {@code view},
     * optionally pointing at the center of {@code target}.
     */
    public static void getRelativeLocation(View view, View target, int[] location, boolean center) {
        if (PatchProxy.proxy(new Object[]{view, target, location, new Byte(center ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, "ce07e8e0d88ea36178273fb4ffd6f80a") != null) {
            return;
        }
        // The output array needs at least two slots for x and y.
        if (view == null || target == null || location == null || location.length < 2) {
            return;
        }
        // The caller's array doubles as scratch space: both reads are window coordinates, and
        // their difference is target's offset from view.
        view.getLocationInWindow(location);
        int viewX = location[0];
        int viewY = location[1];
        target.getLocationInWindow(location);
        int x = location[0] - viewX;
        int y = location[1] - viewY;
        // Worked: view at (0,100) and target at (40,160) sized 30x20 give (40,60), and with center
        // (55,70); the halves use integer division.
        if (center) {
            int width = target.getWidth();
            int height = target.getHeight();
            x += width / 2;
            y += height / 2;
        }
        location[0] = x;
        location[1] = y;
    }

    @SuppressLint("NewApi")
    public static void setMaxLines(TextView view, int num) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(num)}, null, changeQuickRedirect, true,
                "6db03083d5c18830f9495c9de2365ef0") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        // Zero or negative line counts are ignored.
        if (num <= 0) {
            return;
        }
        // getMaxLines exists only from JELLY_BEAN on, so older versions always reapply the
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view.getMaxLines() == num) {
            return;
        }
        // setSingleLine also changes the line limit, so setMaxLines runs after it to leave num as
        // the final limit.
        view.setSingleLine(num == 1);
        view.setMaxLines(num);
    }

    public static void setTextIfNotEmpty(TextView view, CharSequence text) {
        if (PatchProxy.proxy(new Object[]{view, text}, null, changeQuickRedirect, true,
                "d30e5b1eebdab9284b4af0a2c31f3b12") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        // Null or empty text keeps the current text.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    public static void setTextOrHide(TextView view, CharSequence text) {
        if (PatchProxy.proxy(new Object[]{view, text}, null, changeQuickRedirect, true,
                "c46a987babae34ae42a45cb20dac8f02") != null) {
            return;
        }
        if (view == null) {
            return;
        }

        // Empty or null text hides the view with GONE so it takes no layout space; otherwise it is
        // shown before the text is set.
        if (TextUtils.isEmpty(text)) {
            setViewVisibility(view, View.GONE);
        } else {
            setViewVisibility(view, View.VISIBLE);
            view.setText(text);
        }
    }

    public static void setViewVisibility(View view, int visibility) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(visibility)}, null, changeQuickRedirect, true,
                "df8356c3b7e700a86b6939ac11d59710") != null) {
            return;
        }
        if (view == null) {
            return;
        }

        // Only VISIBLE, INVISIBLE and GONE are applied, and a value equal to the current one is
        // not set again.
        if (view.getVisibility() != visibility && isValidVisibility(visibility)) {
            view.setVisibility(visibility);
        }
    }

    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE;
    }

    // Output of ellipsizeText: the text to draw and its width in whole pixels.
    public static class EllipsizeResult {
        public String text;
        public int length;
    }

    // Shared mutable instance; each ellipsizeText call that writes to it overwrites the previous
    // result, so callers read it before the next call.
    public static EllipsizeResult sSharedEllipsize = new EllipsizeResult();

    public static void ellipsizeText(String msg, int maxWidth, Paint paint, int ellipsisWidth, EllipsizeResult result) {
        if (PatchProxy.proxy(new Object[]{msg, new Integer(maxWidth), paint, new Integer(ellipsisWidth), result},
                null, changeQuickRedirect, true, "482d831a61b743b6b8c728fd5ddf2d05") != null) {
            return;
        }
        // Empty output when no room remains beyond the ellipsis or there is no text; result must
        // be non-null in every path.
        if (maxWidth <= ellipsisWidth || StringUtils.isEmpty(msg)) {
            result.text = "";
            result.length = 0;
            return;
        }

        // The measured width rounds up through ceilToInt, so a partial pixel counts as a whole one
        // when compared with maxWidth.
        int length = ceilToInt(paint.measureText(msg));
        if (length <= maxWidth) {
            result.text = msg;
            result.length = length;
            return;
        }

        StringBuilder sb = new StringBuilder();
        // breakText counts the leading characters whose width fits in maxWidth minus the ellipsis
        // width.
        int count = paint.breakText(msg, 0, msg.length(), true, maxWidth - ellipsisWidth, null);
        if (count < 1) {
            result.text = "";
            result.length = 0;
            return;
        }

        // Worked: maxWidth 100, ellipsisWidth 12 and a text measuring 150 px leave 88 px; if 9
        // characters fit there, the result is those 9 characters followed by ELLIPSIS.
        sb.append(msg.substring(0, count));
        sb.append(ELLIPSIS);

        result.text = sb.toString();
        // The reported length is maxWidth, not a measured width of the shortened text.
        result.length = maxWidth;
    }

    public static int ceilToInt(float value) {
        // 10.0 stays 10 and 10.4 becomes 11, but 10.0005 becomes 10.9995 and truncates to 10;
        // negative inputs truncate toward zero.
        return (int) (value + CEIL_OFFSET);
    }

    public static void setClickEnabled(boolean enable, View view, View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), view, onClickListener}, null,
                changeQuickRedirect, true, "a46d0dfcfecab7891b41623cae13b342") != null) {
            return;
        }
        if (view == null) {
            return;
        }
        // Disabling removes the listener as well as clickability, so enabling again needs the
        // listener passed in once more.
        if (enable) {
            view.setOnClickListener(onClickListener);
            view.setClickable(true);
        } else {
            view.setOnClickListener(null);
            view.setClickable(false);
        }
    }

    public static int withAlpha(int rgbColor, int alpha) {
        // Alpha is clamped into 0..255 before it is shifted into the top byte.
        if (alpha > MAX_ALPHA) {
            alpha = MAX_ALPHA;
        } else if (alpha < 0) {
            alpha = 0;
        }

        // Worked: rgbColor 0xFF336699 with alpha 128 gives 0x00336699 | 0x80000000 = 0x80336699;
        // for alpha 128 and above the product sets the sign bit, which is how Android packs ARGB
        // into an int.
        return (rgbColor & RGB_MASK) | (alpha * ALPHA_STEP);
    }

    public static boolean isVisible(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true,
                "ab614fc391d66a49f36ab0b3d3b122f0");
        if (result != null) {
            return (Boolean) result.result;
        }
        if (view == null) {
            return false;
        }
        // INVISIBLE and GONE both count as not visible, and the visibility of ancestors is not
        // checked.
        return view.getVisibility() == View.VISIBLE;
    }

    public static int[] getLocationInAncestor(View v, View ancestor) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, ancestor}, null, changeQuickRedirect, true,
                "1fd2d4d79aebec6b292ed4f87eff7354");
        if (result != null) {
            return (int[]) result.result;
        }
        if (v == null || ancestor == null) {
            // Null arguments are reported through Logger.alertErrorInfo, and the method returns
            // null.
            Logger.alertErrorInfo("invalid params: child:" + v + ",ancestor:" + ancestor);
            return null;
        }

        final int[] location = new int[2];
        final float[] point = {0f, 0f};
        // Starts from v's own offset inside its parent.
        point[0] += v.getLeft();
        point[1] += v.getTop();
        boolean found = false;
        ViewParent vp = v.getParent();
        // Each intermediate parent adds its own offset and subtracts its scroll; the ancestor's
        // offset and scroll are excluded, so the result is in the ancestor's content coordinates.
        // Translations are ignored because only getLeft and getTop are read.
        while (vp instanceof View) {
            View p = (View) vp;
            if (vp == ancestor) {
                found = true;
                break;
            }
            point[0] -= p.getScrollX();
            point[1] -= p.getScrollY();
            point[0] += p.getLeft();
            point[1] += p.getTop();
            vp = p.getParent();
        }

        // The walk ends unfound when it reaches a parent that is not a View, which also happens
        // when v is the ancestor itself or v is detached.
        if (!found) {
            Logger.alertErrorInfo("ancestorView:" + ancestor + " is not the ancestor of child : " + v);
            return null;
        }

        location[0] = (int) (point[0] + ROUNDING_HALF);
        location[1] = (int) (point[1] + ROUNDING_HALF);
        return location;
    }

    @SuppressWarnings("deprecation")
    public static void setBackgroundDrawableKeepPadding(final View view, final Drawable background) {
        if (PatchProxy.proxy(new Object[]{view, background}, null, changeQuickRedirect, true,
                "9988d38b80dbc5f7770266c7065720aa") != null) {
            return;
        }
        if (view == null) {
            return;
        }

        // Padding is saved first because assigning a background can replace it with the drawable's
        // own padding.
        final int left = view.getPaddingLeft();
        final int right = view.getPaddingRight();
        final int top = view.getPaddingTop();
        final int bottom = view.getPaddingBottom();
        view.setBackgroundDrawable(background);
        // Restores the saved padding after the background change.
        view.setPadding(left, top, right, bottom);
    }

    public static void setBackgroundColorKeepPadding(final View view, Resources resources, int colorId) {
        if (PatchProxy.proxy(new Object[]{view, resources, new Integer(colorId)}, null, changeQuickRedirect, true,
                "13eb488a233f9f200ab1d545d8ba9b0c") != null) {
            return;
        }
        if (view == null) {
            return;
        }

        final int left = view.getPaddingLeft();
        final int right = view.getPaddingRight();
        final int top = view.getPaddingTop();
        final int bottom = view.getPaddingBottom();
        // Same save and restore around a color background; resources must be non-null.
        view.setBackgroundColor(resources.getColor(colorId));
        view.setPadding(left, top, right, bottom);
    }

    public static void setBackgroundResourceKeepPadding(final View view, int resId) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(resId)}, null, changeQuickRedirect, true,
                "811e2fb6e0693761f4028844935544a8") != null) {
            return;
        }
        if (view == null) {
            return;
        }

        final int left = view.getPaddingLeft();
        final int right = view.getPaddingRight();
        final int top = view.getPaddingTop();
        final int bottom = view.getPaddingBottom();
        // Same save and restore around a resource background.
        view.setBackgroundResource(resId);
        view.setPadding(left, top, right, bottom);
    }

    public static int getWidthPercent(Context context, float percent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Float(percent)}, null,
                changeQuickRedirect, true, "b0b665e115e9b91254315f5b2b31d61b");
        if (result != null) {
            return (Integer) result.result;
        }
        // context must be non-null; percent is a fraction, so 0.25 of a 1080 px width gives 270,
        // truncated toward zero.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return 0;
        }

        return (int) (metrics.widthPixels * percent);
    }

    public static void expandTouchArea(final View bigView, final int left, final int top, final int right,
            final int bottom) {
        if (PatchProxy.proxy(new Object[]{bigView, new Integer(left), new Integer(top), new Integer(right),
                new Integer(bottom)}, null, changeQuickRedirect, true, "1e1c70e8df7745298bab43778be14a97") != null) {
            return;
        }
        // Posted so the hit rect is read later, once the view has bounds from layout, rather than
        // at call time.
        bigView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                        "b4a7276ae49119aa897d7fd1cc6192eb") != null) {
                    return;
                }
                Rect bounds = new Rect();
                bigView.getHitRect(bounds);
                // Offsets are added to the bounds, so enlarging needs negative top and left and
                // positive bottom and right: top -20 with bottom 20 adds 20 px above and below.
                bounds.top += top;
                bounds.bottom += bottom;
                bounds.left += left;
                bounds.right += right;
                TouchDelegate touchDelegate = new TouchDelegate(bounds, bigView);
                // The delegate goes on the direct parent; a View holds one TouchDelegate, so a
                // later call for a sibling in the same parent replaces this one.
                if (View.class.isInstance(bigView.getParent())) {
                    ((View) bigView.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    @SuppressLint("NewApi")
    public static void setMinimumHeightIfChanged(View view, int height) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(height)}, null, changeQuickRedirect, true,
                "fceab29ab6d64f175a9a63f088875caf") != null) {
            return;
        }
        if (view == null) {
            return;
        }

        // getMinimumHeight exists only from JELLY_BEAN on, so older versions always set the
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view.getMinimumHeight() == height) {
            return;
        }
        view.setMinimumHeight(height);
    }

    public static boolean clearAnimationIfAny(View v) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, null, changeQuickRedirect, true,
                "326a471037e6e2cf75f09de37d984708");
        if (result != null) {
            return (Boolean) result.result;
        }
        // Returns true only when an animation was attached and has been cleared.
        if (v != null && v.getAnimation() != null) {
            v.clearAnimation();
            return true;
        }
        return false;
    }

    public static boolean isMainThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "0bf698eb762e1c0b30d5b69c03015606");
        if (result != null) {
            return (Boolean) result.result;
        }
        // True when the calling thread's looper is the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void assertMainThread() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "b8beb013bd4d07bade79f52759eac4c1")
                != null) {
            return;
        }
        // Only reports through Logger.alertErrorInfo; the caller gets no return value to act on.
        final boolean ok = Looper.myLooper() == Looper.getMainLooper();
        if (!ok) {
            Logger.alertErrorInfo("not in UI thread");
        }
    }

    // Consulted by showToastInternal on the main thread before any display; returning true means
    // the toast was handled and nothing else is shown. duration arrives widened to long.
    public interface ToastInterceptor {
        public boolean handleToast(Context context, final int resId, final CharSequence message,
                final long duration, final int gravity);
    }

    // At most one interceptor at a time; null, the default, turns interception off.
    private static ToastInterceptor sToastInterceptor;

    // Replaces any earlier interceptor; passing null removes it.
    public static void setToastInterceptor(final ToastInterceptor interceptor) {
        sToastInterceptor = interceptor;
    }
}
