/*
 * Base for track list adapters backed by an ArrayAdapter, giving subclasses an inflater, the
 * owning activity, the app instance and its image loader.
 */
package com.AA.video_player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.AA.video_player.activity.BaseActivity;
import com.AA.video_player.app.MyApp;
import com.AA.video_player.model.Track;
import com.AA.video_player.utils.MyImageUtil;

import java.util.ArrayList;

public class MyBaseAdapter extends ArrayAdapter<Track> {

	protected static final String TAG = "MyBaseAdapter";

	protected LayoutInflater mInflater;
	protected BaseActivity ctx;
	protected MyApp app;
	protected MyImageUtil mImageUtil;

	public MyBaseAdapter(Context context) {
		// Resource id 0 leaves ArrayAdapter unable to inflate rows itself, so a subclass must
		// build them in its own getView.
		super(context, 0);
		// The context must be a BaseActivity, or this cast throws ClassCastException.
		this.ctx = (BaseActivity)context;
		this.mInflater = LayoutInflater.from(context);
		this.app = MyApp.getInstance();
		this.mImageUtil = app.getMyImageUtil();
	}

	public MyBaseAdapter(Context context, ArrayList<Track> list) {
		super(context, 0, list);
		this.ctx = (BaseActivity)context;
		this.mInflater = LayoutInflater.from(context);
		this.app = MyApp.getInstance();
		this.mImageUtil = app.getMyImageUtil();
	}

}
