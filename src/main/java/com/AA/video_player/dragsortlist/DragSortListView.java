package com.AA.video_player.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows are moved by dragging: a long press picks a row up, and letting go over
 * another row hands drop(from, to) to its SimpleDragSortCursorAdapter.
 */
public class DragSortListView extends ListView implements AdapterView.OnItemLongClickListener {

	private int mDragFrom = INVALID_POSITION;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		mDragFrom = position;
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to != INVALID_POSITION && to != mDragFrom) {
				((SimpleDragSortCursorAdapter) getAdapter()).drop(mDragFrom, to);
			}
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mDragFrom = INVALID_POSITION;
			return super.onTouchEvent(ev);
		}
		// While a row is held the list does not scroll
		return true;
	}
}
