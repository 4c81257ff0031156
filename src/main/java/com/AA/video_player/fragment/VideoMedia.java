/*
 * Base video list fragment: it inflates the layout from getLayout, binds each video's title into a
 * row of the grid and plays the tapped video. The query is supplied by getCursorLoader, which
 * subclasses override to filter or sort while reusing the list setup.
 */
package com.AA.video_player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.AA.video_player.R;
import com.AA.video_player.adapter.VideoAdapter;

public class VideoMedia extends BaseMedia {

	/**
	 * Static and mutable, so every instance and every subclass that does not declare its own field
	 * shares and advances one counter. It starts from the hash of the class name.
	 */
	protected static int LOADER_ID = "VideoMedia".hashCode();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayout(), container, false);
		grid = (AbsListView) rootView.findViewById(R.id.grid);
		initList();
		return rootView;
	}

	protected void initList() {
		final String[] uiBindFrom = { MediaStore.Video.Media.TITLE };
		final int[] uiBindTo = { R.id.title };

		// The adapter starts with a null cursor and stays empty until a cursor is swapped in.
		adapter = new VideoAdapter(getActivity(), R.layout.row_video,
				null, uiBindFrom, uiBindTo);
		grid.setAdapter(adapter);

		// getLoaderId returns a new id on each call, so a recreated view starts a separate loader
		// rather than reattaching to one from an earlier view.
		getActivity().getLoaderManager()
				.restartLoader(getLoaderId(), null, this);

		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// item click
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				playVideos(getActivity(), cursor, position, true);
			}
		});
	}

	/**
	 * Returns the current value and then increments it, for example h and then h + 1, and it wraps
	 * past Integer.MAX_VALUE.
	 */
	private int getLoaderId() {
		return LOADER_ID++;
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
		// A null projection, selection and sort order ask for all columns of all videos in the
		// provider's default order.
		return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI, null, null,
				null, null);
	}
}
