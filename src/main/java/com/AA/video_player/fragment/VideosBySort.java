/*
 * Lists all videos on external storage in an order picked by a sort position passed to
 * newInstance. The position travels through the fragment arguments, and getCursorLoader turns it
 * into a sort clause, while the rest of the list behaviour comes from VideoMedia.
 */
package com.AA.video_player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;

import com.AA.video_player.model.Constant;

public class VideosBySort extends VideoMedia {
	private int mSortPosition;

	public static VideosBySort newInstance(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt(Constant.EXTRA_ID, position);
		VideosBySort fragment = new VideosBySort();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If the argument is missing, the position defaults to 0, which sorts by title ascending.
		mSortPosition = getArguments().getInt(Constant.EXTRA_ID, 0);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
		String _sort = null;
		// Even positions give ascending order except 2, and odd positions give descending order
		// except 3. Title, date added, duration and size each take two positions; for example, 5
		// gives "duration DESC". Any position outside 0–7 leaves _sort null, so the provider's
		// default order applies.
		switch (mSortPosition) {
		// name asc
		case 0:
			_sort = MediaStore.Video.Media.TITLE +" ASC";
			break;
		// name desc
		case 1:
			_sort = MediaStore.Video.Media.TITLE +" DESC";
			break;
		// date desc
		case 2:
			_sort = MediaStore.Video.Media.DATE_ADDED +" DESC";
			break;
		// date asc
		case 3:
			_sort = MediaStore.Video.Media.DATE_ADDED +" ASC";
			break;
		// length asc
		case 4:
			_sort = MediaStore.Video.Media.DURATION +" ASC";
			break;
		// length desc
		case 5:
			_sort = MediaStore.Video.Media.DURATION +" DESC";
			break;
		// size asc
		case 6:
			_sort = MediaStore.Video.Media.SIZE +" ASC";
			break;
		// size desc
		case 7:
			_sort = MediaStore.Video.Media.SIZE +" DESC";
			break;

		default:
			break;
		}
		return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI,
				null, null, null, _sort);
	}
}
