/*
 * Slides a content child in and out beside a handle child. The constructor reads the styled
 * attributes and sets the orientation. Once inflation is done, onFinishInflate looks up the handle
 * and content, hides the content and makes a handle click call setOpen. setOpen needs that lookup
 * first, or handle and content are still null. setOpen flips isOpen, swaps the handle drawable and
 * runs a TranslateAnimation sized relative to the content itself. An animation listener sets the
 * final visibility when the slide ends, and the OnPanelListener is called as soon as the slide
 * starts.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import cn.com.zalvidor.android.linan.R;

/**
 * Sliding drawer: a tap on the child R.id.panelHandle shows or hides the child R.id.panelContent,
 * sliding it in from or out to the side named by the "position" attribute.
 */
public class Panel extends LinearLayout {
	/**
	 * Integer values of the position attribute; TOP and LEFT hide the content at negative offsets,
	 * BOTTOM and RIGHT at positive ones.
	 */
	public static final int TOP = 0;
	public static final int BOTTOM = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	private int duration;
	private int position;
	private boolean linearFlying;
	private Drawable openedHandle;
	private Drawable closedHandle;
	private View handle;
	private View content;
	/**
	 * Starts false to match the content that onFinishInflate hides.
	 */
	private boolean isOpen = false;
	private Interpolator interpolator;
	private OnPanelListener panelListener;

	/**
	 * Callbacks after the content has been shown or hidden.
	 */
	public static interface OnPanelListener {
		public void onPanelClosed(Panel panel);

		public void onPanelOpened(Panel panel);
	}

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		// In milliseconds, as passed to Animation.setDuration; 750 when the attribute is absent.
		duration = a.getInteger(R.styleable.Panel_animationDuration, 750);
		position = a.getInteger(R.styleable.Panel_position, BOTTOM);
		linearFlying = a.getBoolean(R.styleable.Panel_linearFlying, false);
		openedHandle = a.getDrawable(R.styleable.Panel_openedHandle);
		closedHandle = a.getDrawable(R.styleable.Panel_closedHandle);
		a.recycle();
		// TOP and BOTTOM stack the children vertically, along the axis the content slides on; LEFT
		// and RIGHT stack them horizontally.
		setOrientation(position == TOP || position == BOTTOM ? VERTICAL : HORIZONTAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		handle = findViewById(R.id.panelHandle);
		content = findViewById(R.id.panelContent);
		// A click flips isOpen, so the first click opens the panel.
		content.setVisibility(GONE);
		if (closedHandle != null) {
			handle.setBackgroundDrawable(closedHandle);
		}
		handle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setOpen(!isOpen, true);
			}
		});
	}

	public void setOnPanelListener(OnPanelListener onPanelListener) {
		panelListener = onPanelListener;
	}

	public void setInterpolator(Interpolator i) {
		interpolator = i;
	}

	/**
	 * Shows (open) or hides the content; with animate it slides from or to the panel's side. Does
	 * nothing when the panel is already in that state.
	 */
	public void setOpen(boolean open, boolean animate) {
		if (open == isOpen) {
			return;
		}
		isOpen = open;
		// When no drawable is given for the new state, the handle keeps its current background.
		if (open ? openedHandle != null : closedHandle != null) {
			handle.setBackgroundDrawable(open ? openedHandle : closedHandle);
		}
		// Also set when closing, so the content stays visible while it slides out.
		content.setVisibility(VISIBLE);
		if (animate) {
			// The side the content hides towards, as a fraction of its own size.
			float edge = position == TOP || position == LEFT ? -1 : 1;
			// Example: LEFT while opening gives edge -1, from -1 and to 0, so the content enters
			// from one full width to the left; closing reverses this to 0 and -1.
			float from = open ? edge : 0;
			float to = open ? 0 : edge;
			Animation animation = position == TOP || position == BOTTOM
					? new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to)
					: new TranslateAnimation(Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to,
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			animation.setDuration(duration);
			// linearFlying overrides any interpolator given to setInterpolator; with neither, the
			// animation keeps its default.
			if (linearFlying) {
				animation.setInterpolator(new LinearInterpolator());
			} else if (interpolator != null) {
				animation.setInterpolator(interpolator);
			}
			animation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation a) {
				}

				public void onAnimationRepeat(Animation a) {
				}

				public void onAnimationEnd(Animation a) {
					// Reads isOpen when the slide ends, so after a quick second toggle the
					// visibility follows the latest state.
					content.setVisibility(isOpen ? VISIBLE : GONE);
				}
			});
			content.startAnimation(animation);
		} else if (!open) {
			content.setVisibility(GONE);
		}
		// Runs right after the slide starts, before the content reaches its end position.
		if (panelListener != null) {
			if (open) {
				panelListener.onPanelOpened(this);
			} else {
				panelListener.onPanelClosed(this);
			}
		}
	}
}
