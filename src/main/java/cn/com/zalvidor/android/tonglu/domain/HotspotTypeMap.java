package cn.com.zalvidor.android.tonglu.domain;

/**
 * Label and icon (an R.drawable id) of one grid cell; see TongluCanstant.hotMap.
 */
public class HotspotTypeMap {

	private String name;
	private int drawableId;

	/**
	 * Both values are fixed at construction. drawableId must be an R.drawable id.
	 */
	public HotspotTypeMap(String name, int drawableId) {
		this.name = name;
		this.drawableId = drawableId;
	}

	public String getName() {
		return name;
	}

	public int getDrawableId() {
		return drawableId;
	}
}
