/*
 * Home screen with a row of image buttons. Five of them swap a page fragment into the main
 * container, and a sixth opens settings as a separate activity. The last page chosen is saved as a
 * view id in a global preference. On creation it is restored by simulating a click on the matching
 * button, so restoring and user taps share one path through menuListener. Back press shows a rate
 * prompt until the user accepts it once; after that it just finishes.
 */
package com.AA.video_player.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.AA.video_player.AppSettings;
import com.AA.video_player.R;
import com.AA.video_player.app.SettingsActivity;
import com.AA.video_player.fragment.MainCategories;
import com.AA.video_player.fragment.MainFavorite;
import com.AA.video_player.fragment.MainLastView;
import com.AA.video_player.fragment.MainSearch;
import com.AA.video_player.fragment.MainVideos;
import com.AA.video_player.model.Constant;
import com.AA.video_player.service.SetupService;
import com.AA.video_player.utils.MyUtils;

public class MainActivity extends BaseActivity {

	private ImageView mLogo, mLastViewButton, mSettingsButton, mSearchButton;
	private ImageView mCategoriesButton, mVideoButton, mFavoriteButton;

	private int mCurrentPageId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Runs on every creation. Starting a service that is already running sends it another
		// start command rather than making a second instance.
		startService(new Intent(MainActivity.this, SetupService.class));

		mLastViewButton = (ImageView) findViewById(R.id.lastViewButton);
		mLastViewButton.setOnClickListener(menuListener);

		mSettingsButton = (ImageView) findViewById(R.id.settingsButton);
		mSettingsButton.setOnClickListener(menuListener);

		mSearchButton = (ImageView) findViewById(R.id.searchButton);
		mSearchButton.setOnClickListener(menuListener);

		mCategoriesButton = (ImageView) findViewById(R.id.categoriesButton);
		mCategoriesButton.setOnClickListener(menuListener);

		mVideoButton = (ImageView) findViewById(R.id.videoButton);
		mVideoButton.setOnClickListener(menuListener);

		mFavoriteButton = (ImageView) findViewById(R.id.favoriteButton);
		mFavoriteButton.setOnClickListener(menuListener);

		// Initialize default page
		mCurrentPageId = MyUtils.getGlobalPrefInt(MainActivity.this,
				Constant.PREF_LAST_OPEN_PAGE, R.id.videoButton);

		// The preference defaults to the video button, so a first launch opens MainVideos. Any
		// stored id outside these five cases falls to search. Settings is never stored, because
		// its click returns before saving.
		switch (mCurrentPageId) {
		case R.id.lastViewButton:
			mLastViewButton.performClick();
			break;
		case R.id.searchButton:
			mSearchButton.performClick();
			break;
		case R.id.videoButton:
			mVideoButton.performClick();
			break;
		case R.id.categoriesButton:
			mCategoriesButton.performClick();
			break;
		case R.id.favoriteButton:
			mFavoriteButton.performClick();
			break;
		default:
			mSearchButton.performClick();
			break;
		}

		// Placed after setContentView, because initAds needs the adView container from
		// activity_main.
		initAds(AppSettings.sAdMobBannerIdFirst,
				AppSettings.IS_SHOW_FIRST_BANNER);
	}

	/**
	 * Each page case builds a fresh fragment and repaints all five page icons, so exactly one
	 * shows its active image. For example, tapping categories sets ic_cat_blue and resets the
	 * other four to gray or plain.
	 */
	protected View.OnClickListener menuListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Fragment frag = null;

			switch (v.getId()) {
			case R.id.lastViewButton:
				frag = new MainLastView();
				mLastViewButton.setImageResource(R.drawable.ic_menu_watch_active);
				mSearchButton.setImageResource(R.drawable.ic_search_gray);
				mFavoriteButton.setImageResource(R.drawable.ic_favorite_gray);
				mCategoriesButton.setImageResource(R.drawable.ic_cat_gray);
				mVideoButton.setImageResource(R.drawable.ic_video_gray);
				break;
			case R.id.searchButton:
				frag = new MainSearch();
				mLastViewButton.setImageResource(R.drawable.ic_menu_watch);
				mSearchButton.setImageResource(R.drawable.ic_search_blue);
				mFavoriteButton.setImageResource(R.drawable.ic_favorite_gray);
				mCategoriesButton.setImageResource(R.drawable.ic_cat_gray);
				mVideoButton.setImageResource(R.drawable.ic_video_gray);
				break;
			case R.id.videoButton:
				frag = new MainVideos();
				mLastViewButton.setImageResource(R.drawable.ic_menu_watch);
				mCategoriesButton.setImageResource(R.drawable.ic_cat_gray);
				mSearchButton.setImageResource(R.drawable.ic_search_gray);
				mFavoriteButton.setImageResource(R.drawable.ic_favorite_gray);
				mVideoButton.setImageResource(R.drawable.ic_video_blue);
				break;
			case R.id.categoriesButton:
				frag = new MainCategories();
				mLastViewButton.setImageResource(R.drawable.ic_menu_watch);
				mCategoriesButton.setImageResource(R.drawable.ic_cat_blue);
				mSearchButton.setImageResource(R.drawable.ic_search_gray);
				mFavoriteButton.setImageResource(R.drawable.ic_favorite_gray);
				mVideoButton.setImageResource(R.drawable.ic_video_gray);
				break;
			case R.id.favoriteButton:
				frag = new MainFavorite();
				mLastViewButton.setImageResource(R.drawable.ic_menu_watch);
				mSearchButton.setImageResource(R.drawable.ic_search_gray);
				mFavoriteButton.setImageResource(R.drawable.ic_favorite_blue);
				mCategoriesButton.setImageResource(R.drawable.ic_cat_gray);
				mVideoButton.setImageResource(R.drawable.ic_video_gray);
				break;
			// Returns early so settings neither replaces the current page nor gets saved as the
			// page to restore.
			case R.id.settingsButton:
				startActivity(new Intent(MainActivity.this, SettingsActivity.class));
				return;
			}

			// Only the five page buttons reach this point, so frag is never null here.
			mCurrentPageId = v.getId();
			
			// Saved on every click, including the simulated one from onCreate, so the next launch
			// reopens the page the user last saw.
			MyUtils.putGlobalPrefInt(MainActivity.this, Constant.PREF_LAST_OPEN_PAGE, mCurrentPageId);
			Log.i("onClick ", "menu");
			changePage(frag);
		}
	};
	
	private boolean isExitFirst = true;
	private Handler mHandler = new Handler();

	@Override
    public void onBackPressed() {
		
		final SharedPreferences ratornot = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The flag defaults to true, so the dialog appears on every back press until Rate us
        // clears it. Picking Exit or dismissing the dialog leaves the flag set.
        boolean rateornot = ratornot.getBoolean("rateus", true);
        
        if (rateornot== true){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Rate us");
            builder.setMessage("Please rate my app!!!");
            builder.setPositiveButton("Rate us", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // commit writes synchronously, so the flag is cleared before the store page
                    // opens. Later back presses then go straight to finish.
                    ratornot.edit().putBoolean("rateus",false).commit();
                    final String appPackageName = getApplicationContext().getPackageName();
                    // The store link is built from this app's own package name and opened by
                    // whatever app handles ACTION_VIEW for it.
                    String url = "https://market.android.com/details?id=" + appPackageName;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }
            });
            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ends the whole process at once rather than just finishing this activity.
                    System.exit(0);
                }
            });
            builder.show();
        }else finish();
    }
	

}
