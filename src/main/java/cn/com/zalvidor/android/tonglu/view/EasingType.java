/*
 * Holds the easing direction that selects which bounce curve BounceInterpolator applies.
 */
package cn.com.zalvidor.android.tonglu.view;

public class EasingType {
	public enum Type {
		IN, OUT, INOUT
	}
}
