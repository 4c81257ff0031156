/*
 * Shows recently viewed tracks from a cursor in list or grid rows, in the same way as the
 * favorites adapter but without a playlist name. Binding fills the mapped columns, shows the
 * stored duration text, tags the menu button with the row's cursor position and loads a thumbnail
 * from the stream path. A menu click moves the cursor back to the tagged row and rebuilds the
 * track with MySql.initTrack. It then opens MenuActivity, flagged as not a favorite and as opened
 * from the last-viewed list.
 */
package com.AA.video_player.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.AA.video_player.db.MySql;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;
import com.AA.video_player.utils.MyImageUtil;

public class LastViewAdapter extends SimpleCursorAdapter implements View.OnClickListener {
    private Context ctx;
    private LayoutInflater mInflater;
    private int row;
    private MyImageUtil mMyImageUtil;
    private boolean isGrid;

    public LastViewAdapter(FragmentActivity context, int row, Cursor c, String[] from, int[] to) {
        super(context, row, c, from, to, 0);
        this.row = row;
        this.ctx = context;
        this.mInflater = LayoutInflater.from(context);
        this.mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        // Any nonzero BaseActivity.sLayout means grid mode; the check runs only here, so a later
        // change to sLayout needs a new adapter.
        this.isGrid = BaseActivity.sLayout != 0;
        if(isGrid){
            this.row = R.layout.row_video_grid;
        }
    }

    /**
     * Inflates the layout chosen in the constructor rather than the one passed to the superclass.
     */
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View row = mInflater.inflate(this.row, null);
        return row;
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        super.bindView(row, context, cursor);
        final ImageButton menuToggleButton = (ImageButton) row.findViewById(R.id.menuButton);
        final TextView time = (TextView) row.findViewById(R.id.time);

        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
        String trackPath = cursor.getString(cursor.getColumnIndex("stream"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
        boolean isVideo = true;
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));

        // The position is kept on the button so onClick can find this row again after the cursor
        // has moved on to bind other rows.
        menuToggleButton.setTag(cursor.getPosition());
        menuToggleButton.setOnClickListener(this);

        if (isVideo) {
            menuToggleButton.setVisibility(View.VISIBLE);
            time.setVisibility(View.VISIBLE);
            // The duration is shown exactly as stored in the cursor, with no conversion.
            time.setText(duration);
        } else {
            menuToggleButton.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }

        ImageView image = (ImageView) row.findViewById(R.id.thumbnail);
        // Clears a recycled row's old thumbnail so it doesn't show another track's picture until
        // the loader sets this one.
        image.setImageBitmap(null);
        mMyImageUtil.loadImageLocalVideo(trackPath, image);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.menuButton) {
            Integer tag = (Integer) view.getTag();
            Cursor cursor = getCursor();
            // This repositions the adapter's own cursor, so the tag matches the clicked row only
            // while the same cursor data is in place.
            cursor.moveToPosition(tag);

            // The track is rebuilt from the cursor's current row, which is why the cursor must be
            // moved first.
            Track track = MySql.initTrack(cursor);
            ctx.startActivity(new Intent(ctx, MenuActivity.class)
                    .putExtra(Constant.EXTRA_TRACK, track)
                    .putExtra(Constant.EXTRA_IS_FAVORITE, false)
                    .putExtra(Constant.EXTRA_FROM_LAST_VIEW, true));
        }
    }
}
