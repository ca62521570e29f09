package cn.com.zalvidor.android.tonglu.adapter;

import android.app.Activity;
import android.widget.ListView;

import cn.com.zalvidor.android.tonglu.domain.Line;

import java.util.List;

/**
 * Recommended lines, shown as TravelLineAdapter shows own lines (name, days, thumbnail).
 */
public class RecommemdTravelLineAdapter extends TravelLineAdapter {

	/**
	 * Adds nothing: rows and click behaviour all come from TravelLineAdapter.
	 */
	public RecommemdTravelLineAdapter(Activity activity, List<Line> data, ListView listView) {
		super(activity, data, listView);
	}
}
