package com.AA.video_player.dragsortlist;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import java.util.ArrayList;

/**
 * A cursor adapter whose rows can be moved: drop(from, to) moves a row, and getItem, getItemId and
 * getView follow the moved order while the cursor stays as it is.
 */
public class SimpleDragSortCursorAdapter extends SimpleCursorAdapter {

	/**
	 * The cursor position shown at each list position.
	 */
	private final ArrayList<Integer> mOrder = new ArrayList<Integer>();

	public SimpleDragSortCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		resetOrder(c);
	}

	@Override
	public Cursor swapCursor(Cursor c) {
		Cursor old = super.swapCursor(c);
		resetOrder(c);
		return old;
	}

	private void resetOrder(Cursor c) {
		mOrder.clear();
		for (int i = 0; c != null && i < c.getCount(); i++) {
			mOrder.add(i);
		}
	}

	public void drop(int from, int to) {
		mOrder.add(to, mOrder.remove(from));
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(mOrder.get(position));
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(mOrder.get(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(mOrder.get(position), convertView, parent);
	}
}
