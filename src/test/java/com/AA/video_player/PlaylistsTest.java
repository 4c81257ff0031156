/*
 * Robolectric tests of the playlist features: the track menu's entries and play action, adding a
 * track to a new or existing playlist, removing it, the name screen, the favourites page in
 * MainActivity, drag reordering and SetupService. Each test seeds rows through MySql, then drives
 * views by clicks, dialog items, activity results, broadcasts or raw touch events. It checks
 * visibility, started intents, provider rows and the favourite map kept by MyApp.getInstance().
 * Tests that read a playlist back go straight to MyProvider in stored position order, so they
 * check saved data and not just what a view shows.
 */
package com.AA.video_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;

import com.AA.video_player.activity.MainActivity;
import com.AA.video_player.activity.MakePlaylistActivity;
import com.AA.video_player.activity.MenuActivity;
import com.AA.video_player.app.MyApp;
import com.AA.video_player.db.MyProvider;
import com.AA.video_player.db.MySql;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;
import com.AA.video_player.player_video.VideoPlayerActivity;
import com.AA.video_player.service.SetupService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaylistsTest extends Fixtures {

	/**
	 * putExtra returns the same Intent, so callers chain further flags onto this one.
	 */
	private static Intent menuFor(Track track) {
		return new Intent().putExtra(Constant.EXTRA_TRACK, track);
	}

	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Reads one playlist's track names from the provider, sorted by position_playlist ascending,
	 * so the list is the saved order. A name with no rows gives an empty list. The cursor is
	 * closed after the last row.
	 */
	private List<String> playlist(String name) {
		Cursor c = app.getContentResolver().query(MyProvider.FAVORITE_URI, new String[] { "track_name" },
				"playlist_name = ?", new String[] { name }, "position_playlist ASC");
		List<String> names = new ArrayList<String>();
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	/**
	 * The idle after the click lets the page switch finish before callers look up the spinner or
	 * grid.
	 */
	private static MainActivity favouritesPage() {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.favoriteButton).performClick();
		idle();
		return main;
	}

	/**
	 * Adds the three tracks in the order Beach, Sunset, Portrait, which the favourites and reorder
	 * tests expect as the starting order.
	 */
	private void trips() {
		MySql.addPlaylist(app, "Trips");
		MySql.addToPlaylist(app, track("1", "Beach"), "Trips");
		MySql.addToPlaylist(app, track("2", "Sunset"), "Trips");
		MySql.addToPlaylist(app, track("3", "Portrait"), "Trips");
	}

	/**
	 * Opened from the last-viewed list, the menu must show add and remove-from-last-view and hide
	 * remove-from-playlist. Play must start VideoPlayerActivity with the flag passed on and the
	 * one track in EXTRA_VIDEOS, then finish the menu. Opened from the player for a favourite,
	 * play is hidden and remove-from-playlist shows instead.
	 */
	@Test
	public void menuShowsEntriesByItsExtrasAndPlays() {
		MenuActivity menu = start(MenuActivity.class,
				menuFor(track("1", "Beach")).putExtra(Constant.EXTRA_FROM_LAST_VIEW, true));
		assertEquals(View.VISIBLE, visibility(menu, R.id.addToPlaylist));
		assertEquals(View.GONE, visibility(menu, R.id.removeFromPlaylist));
		assertEquals(View.VISIBLE, visibility(menu, R.id.removeFromLastView));
		menu.findViewById(R.id.play).performClick();
		Intent play = nextStarted();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getBooleanExtra(Constant.EXTRA_FROM_LAST_VIEW, false));
		assertEquals("Beach", play.<Track>getParcelableArrayListExtra(Constant.EXTRA_VIDEOS).get(0).getName());
		assertTrue(menu.isFinishing());

		menu = start(MenuActivity.class, menuFor(track("1", "Beach"))
				.putExtra(Constant.EXTRA_IS_FROM_PLAYER, true).putExtra(Constant.EXTRA_IS_FAVORITE, true));
		assertEquals(View.GONE, visibility(menu, R.id.play));
		assertEquals(View.VISIBLE, visibility(menu, R.id.removeFromPlaylist));
		assertEquals(View.GONE, visibility(menu, R.id.removeFromLastView));
	}

	@Test
	public void addToANewOrAnExistingPlaylist() {
		Track beach = track("1", "Beach");
		MenuActivity menu = start(MenuActivity.class, menuFor(beach));
		menu.findViewById(R.id.addToPlaylist).performClick();
		// Item 0 is the entry that opens MakePlaylistActivity. With no playlists yet it is the
		// only one.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult make = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(MakePlaylistActivity.class.getName(), make.intent.getComponent().getClassName());
		assertEquals(Constant.REQUEST_MOVE_TO_PLAYLIST, make.requestCode);
		// Hands back RESULT_OK with the name, as MakePlaylistActivity does. The menu must then
		// create Trips, add Beach to it, mark Beach favourite and finish.
		shadowOf(menu).receiveResult(make.intent, Activity.RESULT_OK,
				new Intent().putExtra(Constant.EXTRA_ALBUM_TITLE, "Trips"));
		assertEquals(Arrays.asList("Trips"), Arrays.asList(MySql.getPlaylists(app)));
		assertTrue(MyApp.getInstance().isFavorite(beach));
		assertTrue(menu.isFinishing());

		menu = start(MenuActivity.class, menuFor(track("2", "Sunset")));
		menu.findViewById(R.id.addToPlaylist).performClick();
		// With Trips now existing, item 1 is Trips, so Sunset goes into the existing playlist
		// after Beach.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(Arrays.asList("Beach", "Sunset"), playlist("Trips"));
	}

	/**
	 * Beach sits in Trips and Walks. Removing it from Trips must keep it favourite because Walks
	 * still holds it. Removing it from Walks as well must clear the flag.
	 */
	@Test
	public void removeFromPlaylistKeepsAVideoFavouriteWhileAnotherPlaylistHoldsIt() {
		Track beach = track("1", "Beach");
		MySql.addToPlaylist(app, beach, "Trips");
		MySql.addToPlaylist(app, beach, "Walks");
		MyApp.getInstance().addToFavoriteMap(beach);
		for (String name : new String[] { "Trips", "Walks" }) {
			start(MenuActivity.class, menuFor(beach).putExtra(Constant.EXTRA_IS_FAVORITE, true)
					.putExtra(Constant.EXTRA_PLAYLIST_NAME, name)).findViewById(R.id.removeFromPlaylist).performClick();
			assertTrue(playlist(name).isEmpty());
			// Expects true after the Trips pass and false after the Walks pass.
			assertEquals(name.equals("Trips"), MyApp.getInstance().isFavorite(beach));
		}
	}

	@Test
	public void makePlaylistReturnsTheNameAndRefusesAnEmptyOne() {
		MakePlaylistActivity make = start(MakePlaylistActivity.class, null);
		// With the field empty, create shows the empty_field toast and leaves the screen open.
		make.findViewById(R.id.create).performClick();
		assertEquals(app.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
		assertFalse(make.isFinishing());
		((EditText) make.findViewById(R.id.playlist)).setText("Trips");
		make.findViewById(R.id.create).performClick();
		assertTrue(make.isFinishing());
		// The name comes back in EXTRA_ALBUM_TITLE, the extra MenuActivity reads in
		// addToANewOrAnExistingPlaylist.
		assertEquals(Activity.RESULT_OK, shadowOf(make).getResultCode());
		assertEquals("Trips", shadowOf(make).getResultIntent().getStringExtra(Constant.EXTRA_ALBUM_TITLE));
	}

	@Test
	public void favouritesPageShowsTheChosenPlaylistAndPlaysIt() {
		trips();
		MySql.addPlaylist(app, "Walks");
		MySql.addToPlaylist(app, track("4", "Forest"), "Walks");
		MainActivity main = favouritesPage();
		Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
		// Trips is at position 0 and selected on first load, so the grid shows its saved order.
		assertEquals("Trips", spinner.getItemAtPosition(0));
		AbsListView list = (AbsListView) main.findViewById(R.id.grid);
		assertEquals(Arrays.asList("Beach", "Sunset", "Portrait"), titles(list));
		// Position 1 is Walks. The idle lets the grid reload before its titles are read.
		spinner.setSelection(1);
		idle();
		assertEquals(Arrays.asList("Forest"), titles(list));
		// Tapping row 0 of Walks must start the player with Forest first in EXTRA_VIDEOS.
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals("Forest", nextStarted().<Track>getParcelableArrayListExtra(Constant.EXTRA_VIDEOS).get(0).getName());

		// Runs is added behind the page's back. The ACTION_UPDATE_MAIN_FAVORITE broadcast must
		// make the spinner reload to three entries while keeping Walks selected rather than going
		// back to position 0.
		MySql.addPlaylist(app, "Runs");
		LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(Constant.ACTION_UPDATE_MAIN_FAVORITE));
		idle();
		assertEquals(3, spinner.getCount());
		assertEquals("Walks", spinner.getSelectedItem());
	}

	@Test
	public void draggingARowReordersThePlaylistWhenSaved() {
		trips();
		MainActivity main = favouritesPage();
		// The first click opens the drag list; the second click at the end saves the new order and
		// hides that list.
		main.findViewById(R.id.reorder).performClick();
		idle();
		AbsListView drag = (AbsListView) main.findViewById(R.id.dragList);
		View from = row(drag, 0);
		View to = row(drag, 2);
		// Presses 5 px inside row 0 and holds past the long-press timeout, with 200 ms spare, so
		// the drag starts. Releasing inside row 2 moves Beach from position 0 to 2, giving Sunset,
		// Portrait, Beach.
		long down = SystemClock.uptimeMillis();
		drag.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, from.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		drag.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5,
				to.getTop() + 5, 0));
		idle();
		assertEquals(Arrays.asList("Sunset", "Portrait", "Beach"), titles(drag));

		main.findViewById(R.id.reorder).performClick();
		idle();
		assertEquals(View.GONE, drag.getVisibility());
		// After saving, both the provider rows and the grid must follow the dragged order.
		assertEquals(Arrays.asList("Sunset", "Portrait", "Beach"), playlist("Trips"));
		assertEquals(Arrays.asList("Sunset", "Portrait", "Beach"), titles((AbsListView) main.findViewById(R.id.grid)));
	}

	@Test
	public void setupServiceFillsTheFavouriteMap() {
		// Only a playlist row is written, with no addToFavoriteMap call. Any favourite entry must
		// come from the service that MainActivity starts, which is run synchronously here through
		// handleIntent.
		MySql.addToPlaylist(app, track("1", "Beach"), "Trips");
		start(MainActivity.class, null);
		Robolectric.buildIntentService(SetupService.class, shadowOf(app).getNextStartedService()).create().handleIntent();
		assertEquals("media", MyApp.getInstance().getFavoriteMap().get("1"));
	}
}
