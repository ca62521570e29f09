/*
 * Immutable pair of a favourite hotspot's id and name, both kept as strings.
 */
package cn.com.zalvidor.android.tonglu.domain;

/**
 * 收藏 (favourite hotspot), a row of SM_T_FAV.
 */
public class Fav {

	private String hotspotId;
	private String hotspotName;

	public Fav(String hotspotId, String hotspotName) {
		this.hotspotId = hotspotId;
		this.hotspotName = hotspotName;
	}

	public String getHotspotId() {
		return hotspotId;
	}

	public String getHotspotName() {
		return hotspotName;
	}
}
