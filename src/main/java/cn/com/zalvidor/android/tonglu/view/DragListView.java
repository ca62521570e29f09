package cn.com.zalvidor.android.tonglu.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.zalvidor.android.linan.R;

/**
 * ListView whose rows can be reordered by dragging their R.id.right_img_drag handle while
 * unchange is 0. The items move inside the ArrayAdapter's own list as the finger passes rows.
 */
public class DragListView extends ListView {
	/**
	 * 0 while rows may be dragged, 1 otherwise.
	 */
	public int unchange = 1;
	/**
	 * Adapter position of the row being dragged; INVALID_POSITION when no drag runs, which hands
	 * every touch to ListView's own handling.
	 */
	private int dragPosition = INVALID_POSITION;
	private Rect handleRect = new Rect();

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (unchange == 0 && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION) {
				// pointToPosition gives an adapter position, and subtracting the first visible one
				// gives the child index; row 12 with row 10 at the top is child 2.
				View handle = getChildAt(position - getFirstVisiblePosition()).findViewById(R.id.right_img_drag);
				// A drag starts only on a visible handle of the touched row.
				if (handle != null && handle.getVisibility() == VISIBLE && handle.getGlobalVisibleRect(handleRect)
						&& handleRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					dragPosition = position;
					// Intercepting the down sends the rest of the gesture to onTouchEvent.
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION && position != dragPosition) {
				// The adapter must be an ArrayAdapter; remove and insert change its list and by
				// default notify the view, so the row moves one step per row crossed.
				ArrayAdapter adapter = (ArrayAdapter) getAdapter();
				Object item = adapter.getItem(dragPosition);
				adapter.remove(item);
				adapter.insert(item, position);
				dragPosition = position;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		// During a drag every event is consumed, so the list neither scrolls nor clicks.
		return true;
	}

	/**
	 * Ends a drag in progress; the rows keep the order reached so far.
	 */
	public void stopDrag() {
		dragPosition = INVALID_POSITION;
	}
}
