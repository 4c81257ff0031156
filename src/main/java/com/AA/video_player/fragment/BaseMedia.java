package com.AA.video_player.fragment;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore.Video.Media;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.AA.video_player.R;
import com.AA.video_player.activity.BaseActivity;
import com.AA.video_player.db.MySql;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;
import com.AA.video_player.player_video.VideoPlayerActivity;
import com.AA.video_player.utils.MyUtils;

import java.util.ArrayList;

/**
 * A page listing videos from a cursor loader in R.id.grid, a list or a grid by
 * BaseActivity.sLayout. A tap plays the whole list from the tapped row.
 */
public abstract class BaseMedia extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

	protected AbsListView grid;
	protected CursorAdapter adapter;
	/**
	 * Set by the last viewed page: videos played from there are not recorded again.
	 */
	protected boolean isFromLastView;
	private int mLoaderId;

	protected int getLayout() {
		return BaseActivity.sLayout == 0 ? R.layout.media_list : R.layout.media_grid;
	}

	protected abstract Loader<Cursor> getCursorLoader(int loaderId, Bundle args);

	/**
	 * Shows the adapter in the grid, starts its loader and plays a tapped row. isMedia tells
	 * MediaStore rows from rows of the app's own tables.
	 */
	protected void initGrid(CursorAdapter cursorAdapter, int loaderId, final boolean isMedia) {
		adapter = cursorAdapter;
		grid.setAdapter(adapter);
		getActivity().getLoaderManager().restartLoader(loaderId, null, this);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				playVideos(getActivity(), (Cursor) parent.getItemAtPosition(position), position, isMedia);
			}
		});
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		mLoaderId = id;
		return getCursorLoader(id, args);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		adapter.swapCursor(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onDestroyView() {
		// The loader lives in the activity's manager, so it goes with the view it fills.
		getActivity().getLoaderManager().destroyLoader(mLoaderId);
		super.onDestroyView();
	}

	/**
	 * Builds a Track of every row and plays them from position.
	 */
	public void playVideos(Activity activity, Cursor cursor, int position, boolean isMedia) {
		ArrayList<Track> tracks = new ArrayList<Track>();
		for (boolean row = cursor.moveToFirst(); row; row = cursor.moveToNext()) {
			tracks.add(isMedia ? initMediaTrack(cursor) : MySql.initTrack(cursor));
		}
		cursor.moveToPosition(position);
		play(activity, tracks, position, isFromLastView);
	}

	/**
	 * Opens the built-in player, or else hands the video to another app.
	 */
	public static void play(Activity activity, ArrayList<Track> tracks, int position, boolean fromLastView) {
		if (BaseActivity.isBuiltInVideoViewer) {
			activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
					.putParcelableArrayListExtra(Constant.EXTRA_VIDEOS, tracks)
					.putExtra(Constant.EXTRA_POSITION, position)
					.putExtra(Constant.EXTRA_FROM_LAST_VIEW, fromLastView));
		} else {
			// The file's MediaStore address: a file:// address may not leave the app.
			long id = Long.parseLong(tracks.get(position).getId());
			activity.startActivity(new Intent(Intent.ACTION_VIEW)
					.setDataAndType(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, id), "video/*")
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
		}
	}

	private static Track initMediaTrack(Cursor cursor) {
		Track track = new Track();
		track.setId(cursor.getString(cursor.getColumnIndex(Media._ID)));
		track.setTitle(cursor.getString(cursor.getColumnIndex(Media.TITLE)));
		track.setPath(cursor.getString(cursor.getColumnIndex(Media.DATA)));
		track.setDuration(MyUtils.secondsToString(cursor.getLong(cursor.getColumnIndex(Media.DURATION)) / 1000));
		track.setType("media");
		// The folder is the channel
		track.setChannelId(cursor.getString(cursor.getColumnIndex(Media.BUCKET_ID)));
		track.setChannelTitle(cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME)));
		track.setPublishedAt(MyUtils.convertDateToString(cursor.getLong(cursor.getColumnIndex(Media.DATE_ADDED))));
		track.setAlbumId(cursor.getInt(cursor.getColumnIndex(Media.WIDTH)) + "_"
				+ cursor.getInt(cursor.getColumnIndex(Media.HEIGHT)));
		return track;
	}
}
