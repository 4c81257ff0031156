/*
 * Shows video search results from a MediaStore video cursor, each row with the title and a
 * thumbnail loaded from the file path. Both the list path through bindView and the drop-down path
 * through getDropDownView fill rows with one private helper, so the two show the same content.
 */
package com.AA.video_player.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.AA.video_player.R;
import com.AA.video_player.app.MyApp;
import com.AA.video_player.utils.MyImageUtil;

public class SearchCursorAdapter extends SimpleCursorAdapter {

    private static int sLayout = R.layout.row_search_video;
    protected Context ctx;
    protected LayoutInflater mInflater;
    private final MyImageUtil mMyImageUtil;

    public SearchCursorAdapter(Context context, Cursor c, String[] from, int[] to) {
        super(context, sLayout, c, from, to, 0);
        this.ctx = context;
        this.mInflater = LayoutInflater.from(context);
        this.mMyImageUtil = MyApp.getInstance().getMyImageUtil();
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View row = mInflater.inflate(sLayout, null);
        return row;
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        super.bindView(row, context, cursor);
        getView(row, cursor);
    }

    /**
     * Reads TITLE and DATA from the cursor's current row, so the cursor must include both columns
     * and already sit on the row to show.
     */
    private View getView(View row, Cursor cursor) {
        final TextView title = (TextView) row.findViewById(R.id.title);
        ImageView image = (ImageView) row.findViewById(R.id.thumbnail);

        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String trackPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        title.setText(name);

        // Clears a reused row's previous thumbnail before loading the new one, so the old picture
        // doesn't linger.
        image.setImageBitmap(null);
        mMyImageUtil.loadImageLocalVideo(trackPath, image);
        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and getItem positions the cursor at this position
        // before the helper reads from it.
        View row = mInflater.inflate(sLayout, parent, false);
        return getView(row, (Cursor) getItem(position));
    }
}
