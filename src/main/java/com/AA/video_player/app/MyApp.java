/*
 * Sets up process-wide state when the application starts: onCreate stores the instance for the
 * static getInstance accessor, creates the image helper, configures an analytics tracker and
 * copies saved preferences into static fields on BaseActivity. It also holds an in-memory map from
 * favorite id to type, shared by every caller that fetches the instance, and reads and writes the
 * video player volume in the default shared preferences.
 */
package com.AA.video_player.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.AA.video_player.AppSettings;
import com.AA.video_player.activity.BaseActivity;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;
import com.AA.video_player.utils.MyImageUtil;
import com.AA.video_player.utils.MyUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.ConcurrentHashMap;

public class MyApp extends Application {
	
	private GoogleAnalytics analytics;
    private Tracker tracker;
	
    
	/**
	 * Set in initState during onCreate, so getInstance returns null only before the application
	 * object has been created.
	 */
	private static MyApp instance;
	
	//Cache 
	private MyImageUtil mMyImageUtil;
	/**
	 * Maps a favorite id to its type; ConcurrentHashMap accepts no null keys or values, so adding
	 * a track whose id or type is null throws NullPointerException.
	 */
	private ConcurrentHashMap<String, String> mFavoriteMap = new ConcurrentHashMap<>();
	
	@Override
	public void onCreate() {
		super.onCreate();
	
		initState();
		
	}
	public MyImageUtil getMyImageUtil(){
		return mMyImageUtil;
	}
	
	private void initState(){
		
		instance = this;
		
		//Init image manager
		    mMyImageUtil = new MyImageUtil(this);   	
	
		  //Analytics
       analytics = GoogleAnalytics.getInstance(this);
       // Queued hits are sent every 1800 seconds, that is every 30 minutes.
       analytics.setLocalDispatchPeriod(1800);
       
        tracker = analytics.newTracker(AppSettings.sGoogleAnalyticsId);
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
		
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        
        BaseActivity.isBuiltInVideoViewer=pref.getBoolean("main_video_viewer", true);
        BaseActivity.isSwitchNextVideo=pref.getBoolean("switch_to_next_video", true);
        BaseActivity.isPortraitMode=pref.getBoolean("portrait_mode_off", false);
        BaseActivity.isSleepMode=pref.getBoolean("sleep_mode_off", false);
        
        BaseActivity.sSortOrder = MyUtils.getGlobalPrefInt(this, Constant.PREF_SEARCH_ORDERS, 0);
        // The layout choice is saved as a string and parsed here, e.g. "1" becomes 1; a stored
        // value that is not a whole number would throw NumberFormatException during startup.
        BaseActivity.sLayout= Integer.valueOf(pref.getString("layout", "0"));
        
		
	}
	
	public static MyApp getInstance(){
		return instance;
	}
	
	public ConcurrentHashMap<String, String> getFavoriteMap(){
		return mFavoriteMap;
	}
	
	public void addToFavoriteMap(Track track){
		// putIfAbsent keeps the first type stored for an id, so a later add of the same id with
		// another type leaves the entry unchanged.
		mFavoriteMap.putIfAbsent(track.getId(), track.getType());
	}
	
	public void removeFromFavoriteMap(Track track){
		mFavoriteMap.remove(track.getId());
	}
	
	public void removeFromFavoriteMap(String id){
		mFavoriteMap.remove("" + id);
	}
	
	public boolean isFavorite(Track track){
		return mFavoriteMap.containsKey(track.getId());
	}
	
	public boolean isFavoriteChannel(String id){
		return mFavoriteMap.containsKey(id);
	}
	
	public void clearFavoriteMap(){
		mFavoriteMap.clear();
	}
	
	public void addToFavoriteMap(String id, String type){
		mFavoriteMap.putIfAbsent(id, type);
	}
	

	//store sound video volume
  public int getPlayerVolumVideo() {
		return getPref(this).getInt("player_volum_video", 100);
	}
 private SharedPreferences getPref(Context ctx) {return PreferenceManager.getDefaultSharedPreferences(ctx);}
 /**
  * Writes synchronously with commit and ignores its success flag; getPlayerVolumVideo reads the
  * same key back and returns 100 when nothing has been saved.
  */
 public void setPlayerVolumVideo(int progress) {
	  getPref(this).edit().putInt("player_volum_video", progress).commit();
	}	

}
