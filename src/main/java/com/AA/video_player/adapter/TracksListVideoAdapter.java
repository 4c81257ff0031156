/*
 * Shows the player's track list as rows with a title and a thumbnail, and highlights the row at
 * mPosition. The player moves the highlight with setmPosition, but a row only picks it up the next
 * time getView binds that row.
 */
package com.AA.video_player.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.AA.video_player.R;
import com.AA.video_player.app.MyApp;
import com.AA.video_player.model.Track;
import com.AA.video_player.utils.MyImageUtil;

import java.util.ArrayList;

/**
 * The player's strip of videos, the one playing marked. Not a MyBaseAdapter, as the player is no
 * BaseActivity.
 */
public class TracksListVideoAdapter extends ArrayAdapter<Track> {

	/**
	 * An ARGB literal with alpha FF, so the highlight is fully opaque.
	 */
	private static final int CURRENT_COLOR = 0xFF1E88E5;

	private final LayoutInflater mInflater;
	private final MyImageUtil mImageUtil;
	/**
	 * Starts at 0, so the first row is highlighted until a position is set.
	 */
	private int mPosition;

	public TracksListVideoAdapter(Activity context, ArrayList<Track> tracks) {
		super(context, 0, tracks);
		mInflater = LayoutInflater.from(context);
		mImageUtil = MyApp.getInstance().getMyImageUtil();
	}

	public void setmPosition(int position) {
		mPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : mInflater.inflate(R.layout.row_track, parent, false);
		Track track = getItem(position);
		((TextView) row.findViewById(R.id.title)).setText(track.getName());
		// Other rows are reset to 0 (transparent), because a recycled convertView may still carry
		// the highlight from the row it showed before.
		row.setBackgroundColor(position == mPosition ? CURRENT_COLOR : 0);
		// The thumbnail is requested from the local file path each time a row is bound, recycled
		// rows included.
		mImageUtil.loadImageLocalVideo(track.getPath(), (ImageView) row.findViewById(R.id.thumbnail));
		return row;
	}
}
