/*
 * Dialog that ties itself to a FragmentActivity's lifecycle and can animate a chosen content view
 * on show and on dismiss. Only the constructors that receive a FragmentActivity register as an
 * observer. showDialog checks isShowable, starts the scale-and-fade enter animation on the view
 * given to setContextViewForAnimation, then shows. dismissLifecycleDialog runs the exit animation,
 * whose end listener posts the real dismiss. ON_DESTROY dismisses the dialog and sets
 * mStatusDestroyed, which blocks later shows. The animation view must be set before showDialog or
 * dismissLifecycleDialog for either to animate.
 */
package com.bytedance.ttgame.tob.common.host.framework.widget;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 一个自带动画和生命周期管理的Dialog
 * <p>
 * 1. 对Activity生命周期感知，在其消失时自动dismiss
 * 2. 可用于带动画的场景
 */
public class LifecycleDialog extends Dialog implements LifecycleObserver {


	protected View contextViewForAnimation = null;

	/**
	 * Duration in milliseconds, applied to both the enter and the exit sets.
	 */
	private int animationDuringTime = 100;

	private FragmentActivity mActivity;
	/**
	 * Set once by onActivityDestroy and never cleared.
	 */
	private boolean mStatusDestroyed;

	public LifecycleDialog(@NonNull Context context) {
		super(context);
		if (context instanceof FragmentActivity) {
			mActivity = (FragmentActivity) context;
			// 注意这里，感知Activity的生命周期
			mActivity.getLifecycle().addObserver(this);
		}
	}

	public LifecycleDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
		if (context instanceof FragmentActivity) {
			mActivity = (FragmentActivity) context;
			// 注意这里，感知Activity的生命周期
			mActivity.getLifecycle().addObserver(this);
		}
	}

	/**
	 * This constructor registers no observer and leaves mActivity null, so showDialog and
	 * dismissLifecycleDialog do nothing for such an instance.
	 */
	protected LifecycleDialog(@NonNull Context context,
			boolean cancelable,
			@Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public void dismissLifecycleDialog() {
		if (mActivity != null && !mActivity.isFinishing() && !mStatusDestroyed && isShowing()) {
			// With an animation view, the dialog stays showing for the length of the exit
			// animation, and the listener closes it afterwards.
			if (getContentViewForAnimation() != null) {
				getContentViewForAnimation().startAnimation(getExitAnimation());
			} else {
				dismiss();
			}
		}
	}

	/**
	 * For animation
	 *
	 * @return
	 */
	public View getContentViewForAnimation() {
		return contextViewForAnimation;
	}

	public Animation getEnterAnimation() {
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alphaAnim;
		alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setInterpolator(new LinearInterpolator());

		// Scales from 0 to 1 about the view's centre, because both pivots are half of the view's
		// own size.
		ScaleAnimation scaleAnim = new ScaleAnimation(0F, 1F, 0F, 1F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnim.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));

		set.addAnimation(scaleAnim);
		set.addAnimation(alphaAnim);
		set.setDuration(animationDuringTime);
		return set;
	}

	public Animation getExitAnimation() {
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alphaAnim;
		alphaAnim = new AlphaAnimation(1.0f, 0.0f);
		alphaAnim.setInterpolator(new LinearInterpolator());

		ScaleAnimation scaleAnim = new ScaleAnimation(1F, 0F, 1F, 0F,
				Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		scaleAnim.setInterpolator(PathInterpolatorCompat.create(0.14f, 1f, 0.34f, 1f));

		set.addAnimation(scaleAnim);
		set.addAnimation(alphaAnim);
		set.setDuration(animationDuringTime);
		// Keeps the view at scale 0 and alpha 0 after the end, so it does not redraw at full size
		// before the posted dismiss runs.
		set.setFillAfter(true);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// If the view was cleared while the animation ran, no dismiss is posted.
				if(getContentViewForAnimation() != null) {
					// Posting runs the dismiss after the animation callback returns, outside the
					// current drawing pass.
					getContentViewForAnimation().post(new Runnable() {
						@Override
						public void run() {
							LifecycleDialog.super.dismiss();
						}
					});
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		return set;
	}

	protected boolean isShowable() {
		// Requires a live, non-destroyed activity and a hidden dialog, so a second showDialog call
		// while visible does nothing.
		if (mActivity != null && !mActivity.isFinishing() && !mStatusDestroyed && !isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	void onActivityDestroy() {
		// Activity销毁时，Dialog消失

		// 标记已销毁，防止之后再调用show
		// A destroyed activity is usually finishing, which dismissLifecycleDialog refuses, and its
		// window can no longer run the exit animation: dismiss directly.
		if (isShowing()) {
			dismiss();
		}
		// The flag is set after the dismiss check, so it is set whether or not the dialog was
		// showing.
		mStatusDestroyed = true;
	}

	public void setContextViewForAnimation(View contextViewForAnimation) {
		this.contextViewForAnimation = contextViewForAnimation;
	}

	public void showDialog() {
		if (isShowable()) {
			if (getContentViewForAnimation() != null) {
				// The animation is attached before show(), and the view runs it once the dialog
				// window first draws.
				getContentViewForAnimation().startAnimation(getEnterAnimation());
			}
			show();
		}
	}
}
