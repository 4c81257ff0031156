/*
 * Base activity for the app's fragment screens. On creation it reads the static portrait and sleep
 * flags to set orientation and keep-screen-on, sets the soft keyboard to resize the window, and
 * hides the action bar. Subclasses must call setContentView before initAds, because initAds looks
 * up the adView container in that layout. changePage then swaps page fragments into the main
 * container.
 */
package com.AA.video_player.activity;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.AA.video_player.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

@SuppressWarnings("deprecation")
public class BaseActivity extends FragmentActivity {

	/**
	 * Static fields shared by every activity in the process. onCreate reads isPortraitMode and
	 * isSleepMode only once, so a later change affects only activities created after it.
	 */
	public static volatile int sSortOrder;
	public static volatile int sLayout;
	public static volatile boolean isPortraitMode;
	public static volatile boolean isSleepMode;
	public static volatile boolean isSwitchNextVideo;
	public static volatile boolean isBuiltInVideoViewer;
	
	InterstitialAd interstitialAd;
	/**
	 * Precondition: the current layout has a FrameLayout with id adView; otherwise findViewById
	 * returns null and the visibility calls below throw.
	 */
	protected void initAds(String admobID, boolean isShowBanner ) {
	    
	    FrameLayout adViewLayout = (FrameLayout)findViewById(R.id.adView);
			
	    // A hidden banner uses GONE so the container takes no layout space. A shown one gets a new
	    // smart-size AdView on each call, which starts loading before it is added.
	    if(isShowBanner){
	    	AdView adView = new AdView(this);
		    adView.setAdUnitId(admobID);
		    adView.setAdSize(AdSize.SMART_BANNER);
		    adView.loadAd(new AdRequest.Builder().build());
		    
		    adViewLayout.addView(adView);
		    adViewLayout.setVisibility(View.VISIBLE);
	    } else {
	    	adViewLayout.setVisibility(View.GONE);
	    }
	    

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(isPortraitMode){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		if(isSleepMode){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		
		ActionBar ab = getActionBar();
		if (ab != null) {
			ab.hide();
		}
	}
	
	/**
	 * A null fragment is ignored, so a caller with no page picked changes nothing. replace removes
	 * whatever fragment currently sits in R.id.main before adding the new one.
	 */
	protected void changePage(Fragment fragment) {
		if (fragment != null) {
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().replace(R.id.main, fragment).commit();
		}
	}

}
