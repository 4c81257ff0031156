/*
 * Shows the videos of one category on its own screen. The Track in the launching intent supplies
 * both the title text and the id passed to a MediaByCategory fragment. The second banner appears
 * below it, and tapping the title image closes the screen.
 */
package com.AA.video_player.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.AA.video_player.AppSettings;
import com.AA.video_player.R;
import com.AA.video_player.fragment.MediaByCategory;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;


public class CategoryActivity extends BaseActivity implements View.OnClickListener {

	private Intent mIntent;
	private Track mTrack;
	private TextView mTitle;
	private ImageView mTitleImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_window);

		mIntent = getIntent();

		// The launching intent must carry a Track under EXTRA_TRACK. Without it mTrack is null and
		// getName below throws.
		mTrack = (Track) mIntent.getParcelableExtra(Constant.EXTRA_TRACK);

		mTitle = (TextView) findViewById(R.id.title);
		mTitleImage = (ImageView) findViewById(R.id.titleImage);
		mTitleImage.setOnClickListener(this);

		mTitle.setText(mTrack.getName());
		initAds(AppSettings.sAdMobBannerIdSecond, AppSettings.IS_SHOW_SECOND_BANNER);

		// This must follow setContentView, which supplies the R.id.main container that changePage
		// replaces into.
		changePage(MediaByCategory.newInstance(mTrack.getId()));
	}


	@Override
	public void onClick(View v) {
		// Only the title image registers this listener, so only its id does anything here.
		switch (v.getId()) {
		case R.id.titleImage:
			CategoryActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
