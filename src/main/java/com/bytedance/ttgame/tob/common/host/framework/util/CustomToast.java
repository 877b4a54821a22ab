/*
 * Shows short, centred toasts built from inflated layouts: plain text, text with a tick or cross
 * icon, or text in a loading layout. Text can come from a resource, a formatted resource or a
 * CharSequence. The resource forms resolve it and call the CharSequence form, which moves to the
 * main thread through AppExecutors when called from another thread. The typed overload picks the
 * layout from a type string; its icon and loading paths run on the calling thread. Layouts, view
 * ids and drawables are looked up by name through DynamicR on every call.
 */
package com.bytedance.ttgame.tob.common.host.framework.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.ttgame.tob.common.host.framework.network.AppExecutors;
import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomToast {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Type codes for the three-argument showToast; any other non-empty value falls back to the
     * plain toast.
     */
    public static final String LOADING_TYPE      = "0";
    public static final String SUCCESS_TYPE      = "1";
    public static final String FAIL_TYPE         = "2";

    /**
     * Fades the view in from transparent to opaque over 100 ms. Only the plain toast uses this.
     */
    private static void setShowAnim(View view){
        if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, "6d2c2e1402b51275870246d955eafdb7") != null) {
            return;
        }
        // ObjectAnimator drives the view's setAlpha through the "alpha" property name.
        ValueAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alphaAnim.setDuration(100);
        alphaAnim.start();
    }

    public static void showToast(final Context context, @StringRes int resId){
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, "4937015480e6c2b07f8f7cd3548e8511") != null) {
            return;
        }
        if (context == null) {
            return;
        }
        // getText keeps any styling in the string resource. A bad id throws
        // Resources.NotFoundException here, unlike in the formatted overload.
        showToast(context, context.getResources().getText(resId));

    }

    public static void showToast(final Context context, @StringRes int resId, Object... formatArgs){
        if (PatchProxy.proxy(new Object[]{context, new Integer(resId), formatArgs}, null, changeQuickRedirect, true, "f1bada97ddbd93b834d9acad90957c6d") != null) {
            return;
        }
        if (context == null) {
            return;
        }
        String resultStr = null;
        try {
            // getString applies String.format rules to formatArgs.
            resultStr = context.getResources().getString(resId, formatArgs);
        }catch(Throwable throwable){

        }
        // resultStr is null only when getString threw; in that case the error is swallowed and
        // nothing is shown.
        if (resultStr != null){
            showToast(context, resultStr);
        }
    }

    public static void showToast(final Context context, final CharSequence text){
        if (PatchProxy.proxy(new Object[]{context, text}, null, changeQuickRedirect, true, "18f711d07a764d67950bb584ffd9257b") != null) {
            return;
        }
        // Comparing loopers tells whether the caller is on the main thread. If it is not, the same
        // work is posted to the main-thread executor and runs later.
        if (Looper.getMainLooper() != Looper.myLooper()){
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "0c880b80aa99ae543d6100f35736c0b4") != null) {
                        return;
                    }
                    // context and text are captured as finals, and the toast is built only when
                    // the posted task runs.
                    showToastProcedure(context, text);
                }
            });
        }else {
            showToastProcedure(context,text);
        }
    }

    public static void showToast(final Context context, final CharSequence text, String toastType) {
        if (PatchProxy.proxy(new Object[]{context, text, toastType}, null, changeQuickRedirect, true, "5571f404dc222d6258dfcf23016eaafb") != null) {
            return;
        }
        // A null or empty type gives the plain toast.
        if (TextUtils.isEmpty(toastType)) {
            showToast(context, text);
        } else {
            // A String switch compares with equals, so the type must match a constant exactly; for
            // example, "1" gives the tick icon.
            switch (toastType) {
                case LOADING_TYPE:
                    showToastWithLoading(context, text);
                    break;
                case SUCCESS_TYPE:
                    // Context.getDrawable exists from API 21 (LOLLIPOP); older devices use
                    // Resources.getDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        showToastWithIcon(context, text, context.getDrawable(DynamicR.getResId("union_drawer_bg_tick", "drawable")));
                    } else {
                        showToastWithIcon(context, text, context.getResources().getDrawable(DynamicR.getResId("union_drawer_bg_tick", "drawable")));
                    }
                    break;
                case FAIL_TYPE:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        showToastWithIcon(context, text, context.getDrawable(DynamicR.getResId("union_drawer_bg_cross", "drawable")));
                    } else {
                        showToastWithIcon(context, text, context.getResources().getDrawable(DynamicR.getResId("union_drawer_bg_cross", "drawable")));
                    }
                    break;
                default:
                    showToast(context, text);
                    break;
            }
        }
    }

    private static void showToastProcedure(Context context, CharSequence text){
        if (PatchProxy.proxy(new Object[]{context, text}, null, changeQuickRedirect, true, "84bec869fbe82ff4ae9e190aa3cdadd3") != null) {
            return;
        }
        // A null context or empty text shows nothing.
        if (context != null && !TextUtils.isEmpty(text)) {
            View view = LayoutInflater.from(context).inflate(DynamicR.getResId("layout_custom_toast","layout"),null);
            setShowAnim(view);
            TextView t = view.findViewById(DynamicR.getResId("tv_custom_toast","id"));
            // The cast requires the text view's parent in the layout to be a LinearLayout, or a
            // ClassCastException is thrown. The same params object is set back.
            LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)t.getLayoutParams();
            t.setTextSize(14);
            t.setGravity(Gravity.CENTER);
            t.setLayoutParams(params);
            t.setText(text);
            // Each call builds a new Toast on the application context rather than reusing an
            // earlier one.
            Toast mToastInstance = new Toast(context.getApplicationContext());
            // Gravity.CENTER with zero x and y offsets centres the toast on screen.
            mToastInstance.setGravity(Gravity.CENTER, 0, 0);
            mToastInstance.setDuration(Toast.LENGTH_SHORT);
            mToastInstance.setView(view);
            mToastInstance.show();
        }
    }

    public static void showToastWithIcon(Context context, CharSequence text, Drawable icon){
        if (PatchProxy.proxy(new Object[]{context, text, icon}, null, changeQuickRedirect, true, "17f4f11bd2986393f632739f756c74d3") != null) {
            return;
        }
        // A null icon, like a null context or empty text, means nothing is shown.
        if (context != null && !TextUtils.isEmpty(text) && icon != null) {
            View view = LayoutInflater.from(context).inflate(DynamicR.getResId("layout_custom_toast_icon","layout"),null);
            ImageView iconIV = view.findViewById(DynamicR.getResId("iv_custom_toast_icon","id"));
            // The icon is set as the image view's background, so it is stretched to the view's
            // bounds.
            iconIV.setBackground(icon);
            TextView textTV = view.findViewById(DynamicR.getResId("tv_custom_toast_icon","id"));
            textTV.setText(text);
            Toast mToastInstance = new Toast(context.getApplicationContext());
            mToastInstance.setGravity(Gravity.CENTER, 0, 0);
            mToastInstance.setDuration(Toast.LENGTH_SHORT);
            mToastInstance.setView(view);
            mToastInstance.show();
        }
    }

    /**
     * Built like the icon toast but with the loading layout and no icon, and without the fade-in.
     */
    public static void showToastWithLoading(Context context, CharSequence text){
        if (PatchProxy.proxy(new Object[]{context, text}, null, changeQuickRedirect, true, "89bbef6c845e8e7bea6dccb3d9f335cd") != null) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(text)) {
            View view = LayoutInflater.from(context).inflate(DynamicR.getResId("layout_custom_toast_loading","layout"),null);
            TextView textTV = view.findViewById(DynamicR.getResId("tv_custom_toast_loading","id"));
            textTV.setText(text);
            Toast mToastInstance = new Toast(context.getApplicationContext());
            mToastInstance.setGravity(Gravity.CENTER, 0, 0);
            mToastInstance.setDuration(Toast.LENGTH_SHORT);
            mToastInstance.setView(view);
            mToastInstance.show();
        }
    }

}
