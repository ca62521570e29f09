package cn.com.zalvidor.android.tonglu.common;

import cn.com.zalvidor.android.tonglu.domain.Hotspot;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.core.OverlayItem;

/**
 * Map marker item that carries its hotspot (null for the current position and the map centre).
 */
public class InchOverlayItem extends OverlayItem {

	private Hotspot hotspot;

	/**
	 * The hotspot may be null and is stored as given. Callers of getHotspot must check for it.
	 */
	public InchOverlayItem(GeoPoint point, String title, String snippet, Hotspot hotspot) {
		super(point, title, snippet);
		this.hotspot = hotspot;
	}

	public Hotspot getHotspot() {
		return hotspot;
	}
}
