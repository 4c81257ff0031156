package com.AA.video_player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Items side by side in a strip that scrolls sideways and reports item clicks and long clicks;
 * the framework's Gallery does the work.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
