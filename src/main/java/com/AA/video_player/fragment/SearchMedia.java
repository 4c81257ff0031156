/*
 * Searches videos on external storage by title and reuses VideoMedia's layout and row binding.
 * newInstance stores the query in the arguments, onCreate reads it, and onCreateView builds the
 * grid and starts the loader. getCursorLoader then turns the query into a title filter. Tapping a
 * row passes the adapter's cursor and the row position to playVideos.
 */
package com.AA.video_player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.AA.video_player.R;
import com.AA.video_player.adapter.VideoAdapter;
import com.AA.video_player.model.Constant;

public class SearchMedia extends VideoMedia {

	private String mQuery;
	/**
	 * This hides VideoMedia's counter with a fixed id that is never incremented, so each restart
	 * here replaces the earlier search loader instead of adding a new one.
	 */
	protected static int LOADER_ID = "SearchMedia".hashCode();
	private int mOrder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayout(), container, false);
		grid = (AbsListView) rootView.findViewById(R.id.grid);
		initList();
		return rootView;
	}

	public static SearchMedia newInstance(String query) {
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_QUERY, query);
		SearchMedia fragment = new SearchMedia();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Without arguments mQuery stays null, and the loader then lists every video.
		if (bundle != null) {
			mQuery = bundle.getString(Constant.EXTRA_QUERY);
		}
	}

	@Override
	protected void initList() {
		final String[] uiBindFrom = { MediaStore.Audio.Media.TITLE };
		final int[] uiBindTo = { R.id.title };

		adapter = new VideoAdapter(getActivity(),
				R.layout.row_video, null, uiBindFrom, uiBindTo);
		grid.setAdapter(adapter);

		// restartLoader discards any loader already holding this id, so a new search does not
		// reuse the previous cursor.
		getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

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

	@Override
	protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
		String selection = null;
		String[] selArg = null;
		// A null or empty query adds no selection, so every video is returned.
		if(!TextUtils.isEmpty(mQuery)){
				selection = MediaStore.Video.Media.TITLE + " like ?";
				// The query is wrapped in wildcards to match anywhere in the title. For example,
				// "cat" becomes "%cat%" and matches "Concatenate", since SQLite's LIKE ignores
				// ASCII case.
				selArg = new String[] { "%" + mQuery + "%" };
		}
		
		
		Log.i("getCursorLoader", mQuery+"");
		// The empty-string concatenation logs a null query or selection as "null".
		Log.i("getCursorLoader", selection+"");
		return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI, null, selection,
				selArg, null);
	}
}
