/*
 * Lists local videos from a MediaStore video cursor in list or grid rows, each with a title, a
 * formatted duration and a thumbnail loaded from the file path. Each menu button is tagged with
 * its cursor position at bind time. A click moves the cursor back to that row, copies its
 * MediaStore columns into a new Track and opens MenuActivity with it, flagged as not a favorite.
 * Unlike the favorites and last-viewed adapters, the Track is built here from raw columns rather
 * than through MySql.initTrack.
 */
package com.AA.video_player.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.AA.video_player.R;
import com.AA.video_player.activity.BaseActivity;
import com.AA.video_player.activity.MenuActivity;
import com.AA.video_player.app.MyApp;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;
import com.AA.video_player.utils.MyImageUtil;
import com.AA.video_player.utils.MyUtils;

public class VideoAdapter extends SimpleCursorAdapter implements View.OnClickListener {
    private FragmentActivity ctx;
    protected LayoutInflater mInflater;
    private int row;
    private MyImageUtil mMyImageUtil;
    private boolean isGrid;

    public VideoAdapter(FragmentActivity context, int row, Cursor c, String[] from, int[] to) {
        super(context, row, c, from, to, 0);
        this.row = row;
        // Grid mode comes from the static BaseActivity.sLayout at construction. Any nonzero value
        // swaps in the grid row layout for newView, while the superclass keeps the layout passed
        // in.
        this.isGrid = BaseActivity.sLayout != 0;
        if(isGrid){
            this.row = R.layout.row_video_grid;
        }

        this.ctx = context;
        this.mInflater = LayoutInflater.from(context);
        this.mMyImageUtil = MyApp.getInstance().getMyImageUtil();
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View row = mInflater.inflate(this.row, null);
        return row;
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        // The superclass binds the from/to column mapping first; the title, duration and thumbnail
        // below are then set directly.
        super.bindView(row, context, cursor);
        final ImageButton menuToggleButton = (ImageButton) row.findViewById(R.id.menuButton);
        final TextView title = (TextView) row.findViewById(R.id.title);
        final TextView timeText = (TextView) row.findViewById(R.id.time);

        String trackName          = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String trackPath          = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        // MediaStore stores the video duration in milliseconds.
        long   duration           = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        long publishedDate        = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

        title.setText(trackName);
        // The cursor position is stored on the button because the cursor moves on to other rows;
        // onClick uses it to return to this one.
        menuToggleButton.setTag(cursor.getPosition());
        menuToggleButton.setOnClickListener(this);
        // Integer division truncates to whole seconds, so 125999 ms becomes 125 s before
        // formatting.
        timeText.setText(MyUtils.secondsToString(duration / 1000));

        ImageView image = (ImageView) row.findViewById(R.id.thumbnail);
        mMyImageUtil.loadImageLocalVideo(trackPath, image);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.menuButton) {
            Integer tag = (Integer) view.getTag();
            Cursor cursor = getCursor();
            // This moves the adapter's own cursor, so the tag matches the clicked row only while
            // the same cursor data is in place.
            cursor.moveToPosition(tag);

            String id                 = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String trackName          = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            String trackPath          = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            // Every track built here gets the fixed type "media".
            String trackType          = "media";
            long   duration           = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            // Images.Media.DATE_ADDED is the same inherited MediaColumns name as the video
            // constant, so it reads the same column, which MediaStore keeps as seconds since the
            // epoch.
            long   publishedDate      = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
            // The bucket is the folder holding the file; its id and display name become the
            // track's channel id and title.
            String catId              = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String catTitle           = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

            Track track = new Track();
            track.setId(id);
            track.setChannelTitle(catTitle);
            track.setChannelId(catId);
            // The duration is formatted the same way as in bindView, so the menu shows the text
            // the row shows.
            track.setDuration(MyUtils.secondsToString(duration / 1000));
            track.setPath(trackPath);
            track.setType(trackType);
            track.setPublishedAt(MyUtils.convertDateToString(publishedDate));
            track.setTitle(trackName);

            // Only the not-a-favorite flag travels with the track; no playlist name or last-view
            // flag is passed.
            ctx.startActivity(new Intent(ctx,MenuActivity.class)
            .putExtra(Constant.EXTRA_TRACK, track)
            .putExtra(Constant.EXTRA_IS_FAVORITE, false));
        }
    }
}
