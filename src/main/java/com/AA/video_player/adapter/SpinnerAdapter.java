/*
 * Spinner adapter over a string array; its closed and drop-down rows share one builder and differ
 * only in the layout. Each row shows the item text. When the layout has an image view, the row
 * also gets an icon chosen by the page type given at construction, so every row in one adapter
 * gets the same icon.
 */
package com.AA.video_player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.AA.video_player.R;

public class SpinnerAdapter extends ArrayAdapter<String> {
    private static int sLayout = R.layout.simple_spinner_item;
    private static int sLayoutDropdown = R.layout.simple_spinner_dropdown_item;
    private Context activity;
    private PageType mPageType;
    private LayoutInflater inflater;

    public SpinnerAdapter(Context context, String[] objects, PageType pageType) {
        // ArrayAdapter wraps the array in a fixed-size list, so calling add or remove on this
        // adapter throws UnsupportedOperationException.
        super(context, sLayout, objects);
        this.activity = context;
        this.mPageType = pageType;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down list uses its own layout, while getView uses the closed-state one; both go
        // through getCustomView.
        return getCustomView(sLayoutDropdown, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(sLayout, position, convertView, parent);
    }

    // Builds the row view for the given position
    public View getCustomView(int pLayout, int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated every time; convertView is not reused
        View row = inflater.inflate(pLayout, parent, false);

        TextView text = (TextView) row.findViewById(R.id.text);
        ImageView image = (ImageView) row.findViewById(R.id.image);

        // Layouts without an image view get only text; the text view has no such check and must
        // exist in both layouts.
        if (image != null) {
            switch (mPageType) {
                case FOLDERS:
                    image.setImageResource(R.drawable.ic_folders);
                    break;

                case FAVORITE:
                    image.setImageResource(R.drawable.ic_favorite_gray);
                    break;

                case VIDEOS:
                    image.setImageResource(R.drawable.ic_video_gray);
                    break;

                default:
                    break;
            }
        }

        String itemName = getItem(position);
        text.setText(itemName);

        return row;
    }

    /**
     * Page types that pick the row icon; a new constant also needs a case in getCustomView, or its
     * rows keep the layout's own image.
     */
    public static enum PageType{
        FAVORITE,
        FOLDERS,
        VIDEOS
    }
}
