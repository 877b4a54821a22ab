/*
 * Toggle view that draws a rounded track and a round thumb that slides between its ends. onMeasure
 * makes the height 0.55 of the width and stores it in trackHeight, which onDraw uses for the
 * corner radius. On ACTION_UP, onTouchEvent flips checked, resets thumbProgress to 1 and notifies
 * the listener. Each onDraw lowers thumbProgress by 0.1 and ends with invalidate, so frames keep
 * coming and the slide plays out. Colors are read once from styled attributes in the constructor.
 */
package com.bytedance.ttgame.tob.optional.screenrecord.impl.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.ttgame.tob.framework.dynamic_r.DynamicR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import jaldalix.optional.screenrecord.StyleableAttributes;

public class SwitchButton extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Height-to-width factor used in onMeasure; a 200 px wide view gets a height of 110 px.
     */
    private static final double ASPECT_RATIO = 0.55d;
    /**
     * Pixels taken off the thumb radius; at height 110 the radius is 55 - 3 = 52.
     */
    private static final int THUMB_INSET = 3;
    private int checkedTrackColor;
    private boolean checked;
    private boolean interactive;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final Paint paint;
    private int thumbColor;
    /**
     * Fraction of the thumb's travel still left: 1 right after a toggle, 0 at rest.
     */
    private float thumbProgress;
    private RectF trackRect;
    /**
     * Written only by onMeasure; half of it is the track's corner radius, which gives semicircular
     * ends because it equals the measured height.
     */
    private int trackHeight;
    private int uncheckedTrackColor;

    /**
     * Called only from touch toggles with the new state; setChecked never calls it.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }

    public SwitchButton(Context context) {
        // With a null attribute set, the colors fall back to the defaults given in the
        // two-argument constructor.
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint = new Paint();
        this.thumbProgress = 0.0f;
        this.checked = false;
        this.trackRect = new RectF();
        // The styleable array and each index are looked up by name; the TypedArray must be
        // recycled once the three colors are read.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, DynamicR.getStyleableArr("SwitchButton", StyleableAttributes.UnionDrawerColors));
        this.thumbColor = attributes.getColor(DynamicR.getStyleableIndex("SwitchButton_union_drawer_buttonColor"), Color.WHITE);
        this.uncheckedTrackColor = attributes.getColor(DynamicR.getStyleableIndex("SwitchButton_union_drawer_uncheckedColor"), Color.GRAY);
        this.checkedTrackColor = attributes.getColor(DynamicR.getStyleableIndex("SwitchButton_union_drawer_checkedColor"), Color.BLUE);
        attributes.recycle();
        this.interactive = true;
    }

    /**
     * When false, touches are still consumed but the state never changes.
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public boolean isInteractive() {
        return this.interactive;
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return this.onCheckedChangeListener;
    }

    public boolean isChecked() {
        return this.checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, "37a6841439336a1999f7877428023d94") != null) {
            return;
        }
        super.onDraw(canvas);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        // Track color follows checked at once, so the color switches before the thumb has finished
        // sliding.
        this.paint.setColor(this.checked ? this.checkedTrackColor : this.uncheckedTrackColor);
        this.trackRect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        // Corner radius is trackHeight / 2; at height 110 it is 55.
        canvas.drawRoundRect(this.trackRect, this.trackHeight / 2.0f, this.trackHeight / 2.0f, this.paint);
        canvas.save();
        this.paint.setColor(this.uncheckedTrackColor);
        // step the thumb animation toward its resting position
        this.thumbProgress = this.thumbProgress - 0.1f > 0.0f ? this.thumbProgress - 0.1f : 0.0f;
        canvas.restore();
        // Travel is width minus height; at 200 x 110 that is 90 px. A checked switch at progress
        // 0.5 sits at 90 * 0.5 = 45 px and moves right, while an unchecked one moves left toward
        // 0.
        canvas.translate(((float) (getWidth() - getHeight())) * (this.checked ? 1.0f - this.thumbProgress : this.thumbProgress), 0.0f);
        this.paint.setColor(this.thumbColor);
        // Centered at half the height before the translation, so at rest the thumb touches the
        // left end when unchecked and the right end when checked.
        canvas.drawCircle(getHeight() / 2.0f, getHeight() / 2.0f, getHeight() / 2.0f - THUMB_INSET, this.paint);
        // reset clears style, anti-alias and color, which is why each frame sets them again at the
        // top.
        this.paint.reset();
        // Schedules another onDraw every frame, even when the thumb is at rest.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "08cd3e436605861520e9e91fe4a20414") != null) {
            return;
        }
        // Only the width spec is read; heightMeasureSpec is ignored, and a width of 0 gives a 0 x
        // 0 view.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The cast truncates: a width of 101 gives 55.55, stored as 55.
        this.trackHeight = (int) (size * ASPECT_RATIO);
        setMeasuredDimension(size, this.trackHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, "03bde5ee5266a8bc4f1221eae4b5ecc0");
        if (proxy != null) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returning true swallows the gesture, so it does not reach the parent or View's own
        // handling.
        if (!this.interactive) {
            return true;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming DOWN is what makes the matching UP arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                // Any UP delivered here toggles, wherever the finger lifts; ACTION_CANCEL does not
                // toggle.
                this.thumbProgress = 1.0f;
                this.checked = !this.checked;
                OnCheckedChangeListener listener = this.onCheckedChangeListener;
                if (listener != null) {
                    // The listener sees the state already flipped, before the redraw is requested.
                    listener.onCheckedChanged(this.checked);
                }
                invalidate();
                break;
        }
        // UP and every other action end in View's own handling, whose result is returned.
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Changes state without notifying the listener or resetting thumbProgress; at rest the next
     * frame draws the thumb directly at the new end.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }
}
