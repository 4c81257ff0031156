/*
 * Adapts a cursor of tracks into a drag-sortable list and keeps a parallel list of row ids in
 * display order. The constructor reads every row's _ID into that list. Then drop replays each move
 * on the list after the superclass has handled it, and callers read the reordered ids through
 * getDragModel. getView builds rows itself with a view holder, showing the track name and a
 * thumbnail loaded from the stream path.
 */
package com.AA.video_player.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.AA.video_player.R;
import com.AA.video_player.app.MyApp;
import com.AA.video_player.dragsortlist.SimpleDragSortCursorAdapter;
import com.AA.video_player.utils.MyImageUtil;

import java.util.LinkedList;

public class DragListAdapter extends SimpleDragSortCursorAdapter {

    private static final String TAG = "DragListAdapter";
    protected LayoutInflater mInflater;
    private Context ctx;
    private int mLayoutId;
    /**
     * Index i holds the _ID of the row shown at position i; after construction only drop changes
     * it.
     */
    final LinkedList<String> dragModels = new LinkedList<String>();
    private MyImageUtil mMyImageUtil;

    public DragListAdapter(Context context, int mLayoutId, Cursor c, String[] from, int[] to, int flags) {
        super(context, mLayoutId, c, from, to, flags);
        this.ctx = context;
        this.mInflater = LayoutInflater.from(context);
        this.mLayoutId = mLayoutId;
        this.mMyImageUtil = MyApp.getInstance().getMyImageUtil();

        // Remember the row ids in their current order so drops can be tracked
        if (c.moveToFirst()) {
            do {
                // Ids are read as strings, and the loop leaves the cursor past its last row, so
                // later readers must reposition it before reading.
                String id = c.getString(c.getColumnIndex(BaseColumns._ID));
                dragModels.add(id);
            } while (c.moveToNext());
        }
    }

    /**
     * Returns the live list itself rather than a copy, so a caller holding it sees every later
     * drop.
     */
    public LinkedList<String> getDragModel() {
        return dragModels;
    }

    @Override
    public void drop(int from, int to) {
        super.drop(from, to);
        Log.i("drop old", dragModels.toString());
        // Removing and then inserting mirrors the move: with ids [a, b, c, d], drop(0, 2) removes
        // a to give [b, c, d], then inserts it at index 2 to give [b, c, a, d].
        String dm = dragModels.remove(from);
        dragModels.add(to, dm);
        Log.i("drop new", dragModels.toString());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View row;
        ViewHolder viewHolder;
        // A recycled row reuses the holder stored in its tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            row = mInflater.inflate(mLayoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) row.findViewById(R.id.title);
            viewHolder.image = (ImageView) row.findViewById(R.id.image);
            row.setTag(viewHolder);
        } else {
            row = convertView;
            viewHolder = (ViewHolder) row.getTag();
        }

        Cursor cursor = (Cursor) getItem(position);

        // Concatenating with an empty string makes a null track name show as the text "null".
        String trackName = "" + cursor.getString(cursor.getColumnIndex("track_name"));
        String stream = cursor.getString(cursor.getColumnIndex("stream"));

        viewHolder.title.setText(trackName);

        mMyImageUtil.loadImageLocalVideo(stream + "", viewHolder.image);
        return row;
    }

    private static class ViewHolder {
        private TextView title;
        private ImageView image;
    }

}
