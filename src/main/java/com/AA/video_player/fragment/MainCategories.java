/*
 * Lists the folders that hold videos in MediaStore, after an "all" entry, and opens
 * CategoryActivity for the tapped one. Creating the view restarts a loader that asks only for
 * folder names. onLoadFinished removes duplicates and sets a new adapter. mFolders keeps the array
 * the adapter shows, so the click handler can index it by list position.
 */
package com.AA.video_player.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore.Video.Media;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.AA.video_player.R;
import com.AA.video_player.activity.CategoryActivity;
import com.AA.video_player.adapter.SpinnerAdapter;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;

import java.util.LinkedHashSet;

/**
 * Folders page: "all" and then every folder that holds videos, once each. A tap opens the
 * folder's videos.
 */
public class MainCategories extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener {

	/**
	 * The loader id is the hash of a fixed name, so each page asks the activity's shared loader
	 * manager for its own loader.
	 */
	private static final int LOADER_ID = "MainCategories".hashCode();
	private ListView mList;
	private String[] mFolders;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mList = (ListView) inflater.inflate(R.layout.media_list, container, false);
		mList.setOnItemClickListener(this);
		// restartLoader gives each new view a fresh query whose callbacks go to this instance.
		getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);
		return mList;
	}

	@Override
	public void onDestroyView() {
		// The loader lives in the activity's manager and would outlive this view unless destroyed
		// here.
		getActivity().getLoaderManager().destroyLoader(LOADER_ID);
		super.onDestroyView();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI,
				new String[] { Media.BUCKET_DISPLAY_NAME }, null, null, Media.BUCKET_DISPLAY_NAME + " ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		LinkedHashSet<String> folders = new LinkedHashSet<String>();
		folders.add(getString(R.string.all));
		// There is one row per video, sorted by name; the LinkedHashSet keeps only the first of
		// each name, so a folder holding ten videos shows once, and "all" stays first.
		for (boolean row = data.moveToFirst(); row; row = data.moveToNext()) {
			folders.add(data.getString(0));
		}
		mFolders = folders.toArray(new String[folders.size()]);
		mList.setAdapter(new SpinnerAdapter(getActivity(), mFolders, SpinnerAdapter.PageType.FOLDERS));
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Track folder = new Track();
		// The folder name serves as both the id and the title of the Track that carries it to
		// CategoryActivity; the "all" entry goes the same way, with its label.
		folder.setId(mFolders[position]);
		folder.setTitle(mFolders[position]);
		// The cast selects the Parcelable overload of putExtra.
		startActivity(new Intent(getActivity(), CategoryActivity.class)
				.putExtra(Constant.EXTRA_TRACK, (Parcelable) folder));
	}
}
