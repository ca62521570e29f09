/*
 * Serves pre-built page views to a ViewPager. A page is added to the container when it is
 * instantiated and removed when it is destroyed, and the view itself is the page key.
 */
package cn.com.zalvidor.android.tonglu.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the main ViewPager: one ready-made view per page, kept in the list order.
 */
public class WestZjPagerAdapter extends PagerAdapter {
	private List<View> listViews;

	public WestZjPagerAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(listViews.get(position), 0);
		return listViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(listViews.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The identity check works because instantiateItem returns the very view it added.
		return view == object;
	}
}
