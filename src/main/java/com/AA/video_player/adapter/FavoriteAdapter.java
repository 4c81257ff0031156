/*
 * Binds favorite tracks from a playlist cursor into list or grid rows, each with a duration label,
 * a thumbnail loaded from the stream path and a menu button. Each menu button is tagged with its
 * cursor position at bind time. A click moves the adapter's cursor back to that row, rebuilds the
 * track with MySql.initTrack and opens MenuActivity marked as a favorite of the named playlist.
 * The layout choice is fixed when the adapter is constructed.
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

public class FavoriteAdapter extends SimpleCursorAdapter implements View.OnClickListener {
    private Context ctx;
    private LayoutInflater mInflater;
    /**
     * Layout inflated for every row; it is replaced by the grid layout when grid mode is on.
     */
    private int row;
    private MyImageUtil mMyImageUtil;
    private String mPlaylistName;
    private boolean isGrid;

    public FavoriteAdapter(FragmentActivity context, int row, Cursor c, String[] from, int[] to, String playlistName) {
        super(context, row, c, from, to, 0);
        this.row = row;
        this.mPlaylistName  = playlistName;
        this.ctx = context;
        this.mInflater = LayoutInflater.from(context);
        this.mMyImageUtil = MyApp.getInstance().getMyImageUtil();
        // Any nonzero BaseActivity.sLayout selects grid rows; the superclass still receives the
        // original layout id, so only newView uses the swapped one.
        this.isGrid = BaseActivity.sLayout != 0;
        if(isGrid){
            this.row = R.layout.row_video_grid;
        }
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View row = mInflater.inflate(this.row, null);
        return row;
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        // The superclass fills the views named in the to array from the from columns before the
        // extra fields below are set.
        super.bindView(row, context, cursor);
        final ImageButton menuToggleButton = (ImageButton) row.findViewById(R.id.menuButton);
        final TextView time = (TextView) row.findViewById(R.id.time);

        String trackPath = cursor.getString(cursor.getColumnIndex("stream"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));

        // The position is stored because the cursor moves on to bind other rows; onClick uses it
        // to find this row again.
        menuToggleButton.setTag(cursor.getPosition());
        menuToggleButton.setOnClickListener(this);

        time.setVisibility(View.VISIBLE);
        time.setText(duration);

        ImageView image = (ImageView) row.findViewById(R.id.thumbnail);
        // Clears the thumbnail left from the row's previous binding, so a recycled row doesn't
        // show another track's picture until the loader sets this one.
        image.setImageBitmap(null);
        mMyImageUtil.loadImageLocalVideo(trackPath, image);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.menuButton) {
            Integer tag = (Integer) view.getTag();
            Cursor cursor = getCursor();
            // This moves the adapter's own cursor, so the tagged position matches the clicked row
            // only while the same cursor data stays in place.
            cursor.moveToPosition(tag);

            Track track = MySql.initTrack(cursor);
            ctx.startActivity(new Intent(ctx, MenuActivity.class)
                    .putExtra(Constant.EXTRA_TRACK, track)
                    .putExtra(Constant.EXTRA_IS_FAVORITE, true)
                    .putExtra(Constant.EXTRA_PLAYLIST_NAME, mPlaylistName));
        }
    }
}
