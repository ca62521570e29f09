/*
 * Maps animation progress to a bouncing curve. getInterpolation picks a curve by the easing type
 * fixed at construction. out is made of four parabolas, in mirrors out, and inout joins a
 * half-speed in with a half-speed out.
 */
package cn.com.zalvidor.android.tonglu.view;

import android.view.animation.Interpolator;

/**
 * 弹跳效果的插值器
 */
public class BounceInterpolator implements Interpolator {

	private EasingType.Type type;

	public BounceInterpolator(EasingType.Type type) {
		this.type = type;
	}

	@Override
	public float getInterpolation(float time) {

		if (type == EasingType.Type.IN) {
			return in(time);
		} else if (type == EasingType.Type.OUT) {
			return out(time);
		} else if (type == EasingType.Type.INOUT) {
			return inout(time);
		} else {
			// A null type lands here, so every time maps to 0 and the animation stays at its
			// start.
			return 0;
		}
	}

	private float out(float time) {

		// Each later branch starts a smaller bounce. At time 1 the last branch gives 7.5625 *
		// (0.125 / 2.75)^2 + 0.984375 = 0.015625 + 0.984375 = 1, so the curve ends exactly at 1.
		if (time < (1 / 2.75)) {
			return 7.5625f * time * time;
		} else if (time < (2 / 2.75)) {
			float offset = (float) (time - (1.5 / 2.75));
			return 7.5625f * offset * offset + 0.75f;
		} else if (time < (2.5 / 2.75)) {
			float offset = (float) (time - (2.25 / 2.75));
			return 7.5625f * offset * offset + 0.9375f;
		} else {
			float offset = (float) (time - (2.625 / 2.75));
			return 7.5625f * offset * offset + 0.984375f;
		}
	};

	private float in(float time) {
		return 1 - out(1 - time);
	};

	private float inout(float time) {
		if (time < 0.5) {
			return in(time * 2) * 0.5f;
		} else {
			return out(time * 2 - 1) * 0.5f + 0.5f;
		}
	};

}
