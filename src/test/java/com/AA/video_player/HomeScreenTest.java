/*
 * Covers the app start copying preferences into BaseActivity's static fields, and the main
 * screen's menu switching pages and icons and remembering the last page. It also covers the rating
 * prompt on back and the settings screen's change and click listeners. The last group is the
 * restart that settings trigger on closing and the provider's insert, update, query and delete on
 * its three tables.
 */
package com.AA.video_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.AA.video_player.activity.BaseActivity;
import com.AA.video_player.activity.MainActivity;
import com.AA.video_player.app.MyApp;
import com.AA.video_player.app.SettingsActivity;
import com.AA.video_player.db.MyProvider;
import com.AA.video_player.fragment.MainCategories;
import com.AA.video_player.fragment.MainFavorite;
import com.AA.video_player.fragment.MainLastView;
import com.AA.video_player.fragment.MainSearch;
import com.AA.video_player.fragment.MainVideos;
import com.AA.video_player.model.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeScreenTest extends Fixtures {

	/**
	 * The store address that the rating dialog, the share text and the rate entry must all carry.
	 */
	private static final String STORE = "https://market.android.com/details?id=com.AA.video_player";

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/**
	 * The fragment in the R.id.main container is the page currently shown.
	 */
	private static Object page(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.main);
	}

	/**
	 * The resource id the button's drawable was built from, which tells which icon is set.
	 */
	private static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startCopiesSettingsAndMenuSwitchesPages() {
		prefs().edit().putString("layout", "1").putBoolean("portrait_mode_off", true)
				.putBoolean("main_video_viewer", false).putInt(Constant.PREF_SEARCH_ORDERS, 5).commit();
		((MyApp) app).onCreate();
		// The stored string "1" is read as the number 1.
		assertEquals(1, BaseActivity.sLayout);
		assertTrue(BaseActivity.isPortraitMode);
		assertFalse(BaseActivity.isBuiltInVideoViewer);
		assertEquals(5, BaseActivity.sSortOrder);

		MainActivity main = start(MainActivity.class, null);
		// With no page stored yet, the videos page opens and its button gets the blue icon.
		assertTrue(page(main) instanceof MainVideos);
		assertEquals(R.drawable.ic_video_blue, icon(main, R.id.videoButton));

		// Pairs each menu button with the icon it shows while active; pages holds the expected
		// fragment for each, in the same order.
		int[][] menu = { { R.id.lastViewButton, R.drawable.ic_menu_watch_active },
				{ R.id.searchButton, R.drawable.ic_search_blue }, { R.id.favoriteButton, R.drawable.ic_favorite_blue },
				{ R.id.categoriesButton, R.drawable.ic_cat_blue } };
		Class<?>[] pages = { MainLastView.class, MainSearch.class, MainFavorite.class, MainCategories.class };
		for (int i = 0; i < menu.length; i++) {
			main.findViewById(menu[i][0]).performClick();
			idle();
			assertEquals(pages[i], page(main).getClass());
			assertEquals(menu[i][1], icon(main, menu[i][0]));
			// Any other page turns the videos button grey.
			assertEquals(R.drawable.ic_video_gray, icon(main, R.id.videoButton));
			// The button id itself is stored as the last open page.
			assertEquals(menu[i][0], prefs().getInt(Constant.PREF_LAST_OPEN_PAGE, 0));
		}
		// A new main screen reopens the stored page, here the folders page.
		assertTrue(page(start(MainActivity.class, null)) instanceof MainCategories);

		main.findViewById(R.id.settingsButton).performClick();
		assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Opening settings leaves the stored page as it was.
		assertEquals(R.id.categoriesButton, prefs().getInt(Constant.PREF_LAST_OPEN_PAGE, 0));
	}

	@Test
	public void unknownStoredPageFallsBackToSearch() {
		prefs().edit().putInt(Constant.PREF_LAST_OPEN_PAGE, 12345).commit();
		// An id that matches no button opens the search page.
		assertTrue(page(start(MainActivity.class, null)) instanceof MainSearch);
	}

	@Test
	public void backAsksForRatingUntilRated() {
		MainActivity main = start(MainActivity.class, null);
		// The first back press shows a rating dialog instead of finishing.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(STORE, store.getDataString());
		// Once the rating has been accepted, back finishes at once.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	private static PreferenceFragment settings(ActivityController<SettingsActivity> controller) {
		idle();
		// The settings are a framework PreferenceFragment placed in the activity's content view.
		return (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
	}

	private static void change(PreferenceFragment settings, String key, Object value) {
		Preference preference = settings.findPreference(key);
		// Calls the listener as a user change would; true means the new value is accepted.
		assertTrue(preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value));
	}

	private Intent click(PreferenceFragment settings, String key) {
		Preference preference = settings.findPreference(key);
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		return nextStarted();
	}

	@Test
	public void settingsSetFieldsShareRateAndRestartOnLeaving() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		PreferenceFragment settings = settings(controller);
		ListPreference layout = (ListPreference) settings.findPreference("layout");
		// The summary shows the label of the current entry: List before the change, Grid after
		// "1".
		assertEquals("List", layout.getSummary());
		change(settings, "layout", "1");
		assertEquals(1, BaseActivity.sLayout);
		assertEquals("Grid", layout.getSummary());
		change(settings, "sleep_mode_off", true);
		assertTrue(BaseActivity.isSleepMode);
		change(settings, "switch_to_next_video", false);
		assertFalse(BaseActivity.isSwitchNextVideo);
		change(settings, "portrait_mode_off", true);
		assertTrue(BaseActivity.isPortraitMode);
		change(settings, "main_video_viewer", false);
		assertFalse(BaseActivity.isBuiltInVideoViewer);

		// share_app starts a chooser, and the send intent sits in its EXTRA_INTENT.
		Intent share = click(settings, "share_app").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(STORE, share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(STORE, click(settings, "rate_app").getDataString());

		// Closing the screen after these changes starts MainActivity again with a cleared task.
		controller.pause().stop().destroy();
		Intent restart = nextStarted();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void settingsWithoutLayoutSleepOrPortraitChangeDoNotRestart() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		PreferenceFragment settings = settings(controller);
		// These two changes alone must not lead to a restart.
		change(settings, "sleep_mode_off", false);
		change(settings, "switch_to_next_video", false);
		// Turning the device builds the screen and its settings again
		controller.recreate();
		// Closing after a recreate starts nothing, so the rebuilt screen must not ask for a
		// restart either.
		controller.pause().stop().destroy();
		assertNull(nextStarted());
	}

	@Test
	public void providerAnswersItsTables() {
		ContentResolver resolver = app.getContentResolver();
		// Favourites and last viewed share the same columns and the same row rules.
		for (Uri uri : new Uri[] { MyProvider.FAVORITE_URI, MyProvider.LAST_VIEW_URI }) {
			ContentValues values = new ContentValues();
			values.put("track_id", "7");
			values.put("track_name", "Beach");
			Uri row = resolver.insert(uri, values);
			values.put("track_name", "Sea");
			// Update and delete of a single row find it by its track id; a query, by its row id
			Uri byTrack = Uri.withAppendedPath(uri, "7");
			// The update by track id 7 changes exactly one row.
			assertEquals(1, resolver.update(byTrack, values, null, null));
			Cursor c = resolver.query(row, null, null, null, null);
			assertTrue(c.moveToFirst());
			assertEquals("Sea", c.getString(c.getColumnIndex("track_name")));
			assertEquals(1, resolver.delete(byTrack, null, null));
			// After the delete the table is empty again, so each loop pass starts clean.
			assertEquals(0, resolver.query(uri, null, null, null, null).getCount());
		}
		ContentValues playlist = new ContentValues();
		playlist.put("playlist_name", "Trips");
		Uri row = resolver.insert(MyProvider.PLAYLIST_URI, playlist);
		// A second playlist with the same name is refused, and insert returns null.
		assertNull(resolver.insert(MyProvider.PLAYLIST_URI, playlist));
		playlist.put("playlist_name", "Walks");
		// Unlike the two tables above, a playlist is updated through the row uri its insert
		// returned.
		assertEquals(1, resolver.update(row, playlist, null, null));
		Cursor c = resolver.query(row, null, null, null, null);
		assertTrue(c.moveToFirst());
		assertEquals("Walks", c.getString(c.getColumnIndex("playlist_name")));
		assertEquals(1, resolver.delete(row, null, null));
	}
}
