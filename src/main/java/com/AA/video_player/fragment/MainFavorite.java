/*
 * Shows the app's playlists in a spinner and the chosen playlist's videos in the inherited grid,
 * loaded from the favorite table in position order. Choosing a playlist stores its name in
 * mPlaylistName, which getCursorLoader reads, and then restarts the loader through initGrid. The
 * reorder button opens a drag list filled by a direct query. Pressing it again writes the dragged
 * order with MySql.savePlaylistOrder and hides the list. A local ACTION_UPDATE_MAIN_FAVORITE
 * broadcast, such as the one the track menu sends, rereads the playlists.
 */
package com.AA.video_player.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.AA.video_player.R;
import com.AA.video_player.adapter.DragListAdapter;
import com.AA.video_player.adapter.FavoriteAdapter;
import com.AA.video_player.adapter.SpinnerAdapter;
import com.AA.video_player.db.MyProvider;
import com.AA.video_player.db.MySql;
import com.AA.video_player.dragsortlist.DragSortListView;
import com.AA.video_player.model.Constant;

import java.util.Arrays;

/**
 * Playlists page: a spinner of the playlists and the chosen playlist's videos in their order. The
 * reorder button shows the same videos in a drag-sort list until it is pressed again to save.
 */
public class MainFavorite extends BaseMedia implements AdapterView.OnItemSelectedListener,
		View.OnClickListener {

	private static final int LOADER_ID = "MainFavorite".hashCode();
	private static final String[] FROM = { "track_name" };
	private static final int[] TO = { R.id.title };

	private Spinner mSpinner;
	private Button mReorder;
	private DragSortListView mDragList;
	private DragListAdapter mDragAdapter;
	private String[] mPlaylists;
	private String mPlaylistName;

	private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updatePlaylists();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
		ViewGroup holder = (ViewGroup) rootView.findViewById(R.id.container);
		// The grid is added at index 0 of the container, so any later children of the container
		// are drawn over it.
		grid = (AbsListView) inflater.inflate(getLayout(), holder, false);
		holder.addView(grid, 0);
		mDragList = (DragSortListView) rootView.findViewById(R.id.dragList);
		mReorder = (Button) rootView.findViewById(R.id.reorder);
		mReorder.setOnClickListener(this);
		mSpinner = (Spinner) rootView.findViewById(R.id.spinner);
		mSpinner.setOnItemSelectedListener(this);
		// Once the spinner is laid out with a non-empty adapter, its selection listener fires and
		// starts the first load; with no playlists nothing loads and mPlaylistName stays null.
		updatePlaylists();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateReceiver,
				new IntentFilter(Constant.ACTION_UPDATE_MAIN_FAVORITE));
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Paired with the registration in onCreateView, so no broadcast reaches a destroyed view.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateReceiver);
		super.onDestroyView();
	}

	/**
	 * Reads the playlists again and keeps the chosen one selected.
	 */
	private void updatePlaylists() {
		mPlaylists = MySql.getPlaylists(getActivity());
		mSpinner.setAdapter(new SpinnerAdapter(getActivity(), mPlaylists, SpinnerAdapter.PageType.FAVORITE));
		// indexOf returns -1 for a null name on the first call, or for a playlist that no longer
		// exists; the spinner then keeps its default first entry.
		int index = Arrays.asList(mPlaylists).indexOf(mPlaylistName);
		if (index >= 0) {
			mSpinner.setSelection(index);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The name must be set before initGrid, because the restarted loader reads it in
		// getCursorLoader; each selection also builds a new adapter.
		mPlaylistName = mPlaylists[position];
		initGrid(new FavoriteAdapter(getActivity(), R.layout.row_video, null, FROM, TO, mPlaylistName),
				LOADER_ID, false);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
		// Same filter and order as the reorder query below, so both lists show the rows in the
		// stored order.
		return new CursorLoader(getActivity(), MyProvider.FAVORITE_URI, null, "playlist_name = ?",
				new String[] { mPlaylistName }, "position_playlist ASC");
	}

	@Override
	public void onClick(View v) {
		if (mDragList.getVisibility() == View.VISIBLE) {
			// The loader sees the change and shows the new order
			MySql.savePlaylistOrder(getActivity(), mDragAdapter.getDragModel());
			// No loader manages this cursor, so changeCursor(null) is what closes it.
			mDragAdapter.changeCursor(null);
			mDragList.setVisibility(View.GONE);
			mReorder.setText(R.string.reorder);
		} else if (mPlaylistName != null) {
			// Read straight from the resolver on the calling thread, so the drag list opens with
			// the rows in their saved order.
			Cursor cursor = getActivity().getContentResolver().query(MyProvider.FAVORITE_URI, null,
					"playlist_name = ?", new String[] { mPlaylistName }, "position_playlist ASC");
			mDragAdapter = new DragListAdapter(getActivity(), R.layout.row_drag, cursor, FROM, TO, 0);
			mDragList.setAdapter(mDragAdapter);
			mDragList.setVisibility(View.VISIBLE);
			mReorder.setText(R.string.save);
		}
	}
}
