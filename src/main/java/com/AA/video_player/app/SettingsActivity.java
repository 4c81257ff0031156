/*
 * Shows the app's preference screen and keeps the static settings on BaseActivity in step with it.
 * The activity styles the action bar and loads SettingsFragment, whose change listeners write each
 * new value into the matching BaseActivity field as soon as the user changes it. Changing the
 * layout, or setting sleep or portrait mode to a new value, sets isRestartApp on the hosting
 * activity, and onDestroy then restarts the application. The other two checkboxes take effect
 * without a restart, and the share and rate entries launch intents built from the package name.
 */
package com.AA.video_player.app;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.widget.TextView;

import com.AA.video_player.R;
import com.AA.video_player.activity.BaseActivity;
import com.AA.video_player.utils.MyUtils;

public class SettingsActivity extends PreferenceActivity {
	
	/**
	 * Read only in onDestroy; it stays false unless a listener in SettingsFragment sets it while
	 * this activity is alive, and nothing resets it.
	 */
	private boolean isRestartApp = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The action bar is styled before super.onCreate; the null check skips all styling when
		 // no action bar is returned.
		 ActionBar actionBar = getActionBar();
			
			
	        if(actionBar != null) {
	        	try {
					actionBar.setDisplayHomeAsUpEnabled(true);
						actionBar.setDisplayShowTitleEnabled(true);
						
					// Looks up the framework's own action-bar title view by name so its text can
					// be made black over the light gray bar; any exception here, such as the view
					// not being found, is swallowed and the bar keeps its default look.
					int titleId = this.getResources().getIdentifier("action_bar_title", "id", "android");
					TextView abTitle = (TextView)findViewById(titleId);
				
					actionBar.setBackgroundDrawable(new ColorDrawable(0xfff2f2f2));
					abTitle.setTextColor(0xff000000);

				} catch (Exception e) {

				}
			}
		
		
		super.onCreate(savedInstanceState);
		
	    // Display the fragment as the main content.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
	}
	
	@Override
	public void onDestroy() {
		
		
		super.onDestroy();
		
		// The restart runs after super.onDestroy, once the activity has finished its own teardown.
		if(isRestartApp){
			MyUtils.restartApplication(this);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		
		switch (item.getItemId()) {
		
		case android.R.id.home: 
			// The home (up) button simply closes settings instead of navigating to a parent
			// activity.
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		
		
		return result;
	}
	
	/**
	 * Static, as the framework recreates fragments from their class; the listeners set isRestartApp
	 * on the activity that holds the fragment.
	 */
	@SuppressLint("ValidFragment")
	public static class SettingsFragment extends PreferenceFragment {
		
		protected static final String TAG = "MySettings";
	     
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        addPreferencesFromResource(R.xml.settings);
	        
	     
	        //init value
	        final String[] entries_layout = getResources().getStringArray(R.array.entries_layout);
			final ListPreference layout = (ListPreference) findPreference("layout");
			// The stored value is an index into entries_layout, e.g. value "2" shows the third
			// entry as the summary.
			layout.setSummary(entries_layout[Integer.valueOf(layout.getValue())]);
			
			layout.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					
					Integer val = Integer.valueOf(newValue.toString());
					((SettingsActivity) getActivity()).isRestartApp = true;
					BaseActivity.sLayout = val;
					
					layout.setSummary(entries_layout[val]);
					
					// Returning true lets the framework save the new value to shared preferences,
					// where MyApp reads it again at the next start.
					return true;
				}
			});
			
			//Sleep Mode
			final CheckBoxPreference sleep_mode = (CheckBoxPreference) findPreference("sleep_mode_off");
			sleep_mode.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					boolean result = (Boolean) newValue;
					// A restart is requested only when the new value differs from the static one;
					// because the static is updated each time and the flag is never cleared,
					// toggling back before leaving still restarts.
					if( BaseActivity.isSleepMode != result){
						((SettingsActivity) getActivity()).isRestartApp = true;
					}
					BaseActivity.isSleepMode = result;
					
					return true;
				}
			
			});
			
			
			//Switch to next video
			CheckBoxPreference switch_to_next_video = (CheckBoxPreference) findPreference("switch_to_next_video");
			switch_to_next_video.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					boolean result = (Boolean) newValue;

					// Only the static flag changes; this setting never requests a restart.
					BaseActivity.isSwitchNextVideo = result;
					
					return true;
				}
			
			});
			
			//Portrait mode
			CheckBoxPreference portrait_mode = (CheckBoxPreference) findPreference("portrait_mode_off");
			portrait_mode.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					boolean result = (Boolean) newValue;
					if( BaseActivity.isPortraitMode != result){
						((SettingsActivity) getActivity()).isRestartApp = true;
					}
					BaseActivity.isPortraitMode = result;
					return true;
				}
			
			});
				
			//main video viewer
			CheckBoxPreference main_video_viewer = (CheckBoxPreference) findPreference("main_video_viewer");
			main_video_viewer.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					
					boolean result = (Boolean) newValue;
					BaseActivity.isBuiltInVideoViewer = result;
					
					return true;
				}
			
			});
			
			Preference share_app = findPreference("share_app");
			share_app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					
					Intent share = new Intent(Intent.ACTION_SEND);
				    share.setType("text/plain");
				
				    share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.settings_share_app_summary));
				    // The shared text is the store listing address built from this app's package
				    // name; the rate entry opens that same address.
				    share.putExtra(Intent.EXTRA_TEXT, "https://market.android.com/details?id="+getActivity().getApplicationContext().getPackageName());

				    startActivity(Intent.createChooser(share, getString(R.string.settings_share_app)));
	
					
				    // Returning false leaves the click unconsumed, so the preference's default
				    // click handling still runs.
				    return false;
				}
			});
			
			Preference rate_app = findPreference("rate_app");
			rate_app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					String url ="https://market.android.com/details?id="+getActivity().getApplicationContext().getPackageName();
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(browserIntent);
					return false;
				}
			});
	    }
	}
}
