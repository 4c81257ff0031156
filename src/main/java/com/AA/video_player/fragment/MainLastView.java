/*
 * Shows the last viewed table newest first in the inherited grid, and marks plays from this page
 * so BaseMedia.play passes EXTRA_FROM_LAST_VIEW to the player.
 */
package com.AA.video_player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.AA.video_player.R;
import com.AA.video_player.adapter.LastViewAdapter;
import com.AA.video_player.db.MyProvider;

/**
 * Last viewed page: the videos played, newest first.
 */
public class MainLastView extends BaseMedia {

	private static final int LOADER_ID = "MainLastView".hashCode();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayout(), container, false);
		grid = (AbsListView) rootView.findViewById(R.id.grid);
		// Set before initGrid so that every tap on this page carries the flag.
		isFromLastView = true;
		initGrid(new LastViewAdapter(getActivity(), R.layout.row_video, null,
				new String[] { "track_name" }, new int[] { R.id.title }), LOADER_ID, false);
		return rootView;
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
		// Sorted by _id descending, the same order MySql.addLastView uses to trim the list.
		return new CursorLoader(getActivity(), MyProvider.LAST_VIEW_URI, null, null, null, "_id DESC");
	}
}
