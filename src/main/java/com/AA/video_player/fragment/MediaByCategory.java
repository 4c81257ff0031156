/*
 * Lists the videos on external storage whose bucket display name matches the id given to
 * newInstance, keeping VideoMedia's grid, adapter and click handling and replacing only the query.
 * The id comes from the fragment arguments and is read in onCreate together with the localized
 * "all" label, so both are set before onCreateView builds the list.
 */
package com.AA.video_player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Media;

import com.AA.video_player.R;
import com.AA.video_player.model.Constant;

public class MediaByCategory extends VideoMedia {

	private String mCategoryId,mAllString;

	public static MediaByCategory newInstance(String id) {
		Bundle bundle = new Bundle();
		bundle.putString(Constant.EXTRA_ID, id);
		MediaByCategory fragment = new MediaByCategory();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mCategoryId = getArguments().getString(Constant.EXTRA_ID);
		mAllString = getString(R.string.all);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
		String selection = null;
		String[] selArg = null;
		// An id equal to the "all" label leaves the selection null, so every video is returned.
		if (!mAllString.equals(mCategoryId)) {
			selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?";
			selArg = new String[] { mCategoryId };
		}
		return new CursorLoader(getActivity(), Media.EXTERNAL_CONTENT_URI, null,
				selection, selArg, null);
	}
}
