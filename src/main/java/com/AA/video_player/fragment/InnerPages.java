package com.AA.video_player.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.AA.video_player.R;

/**
 * A page's inner list goes through the activity's fragment manager into the page's R.id.container,
 * as this support library has no child fragment manager, and goes away with the page's view.
 */
class InnerPages {

	static Fragment show(FragmentActivity activity, Fragment inner) {
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, inner).commit();
		return inner;
	}

	static Fragment remove(FragmentActivity activity, Fragment inner) {
		if (inner != null) {
			activity.getSupportFragmentManager().beginTransaction().remove(inner).commitAllowingStateLoss();
		}
		return null;
	}
}
