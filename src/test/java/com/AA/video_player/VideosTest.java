/*
 * Robolectric tests of the videos page and the video player, run against three files that video()
 * creates before each test. The files are in two folders with known durations and sizes, so sort
 * orders, durations, ids and album ids can be checked by value. The videos page is exercised by
 * sort choice, layout and taps, with taps either opening VideoPlayerActivity with the whole list
 * or handing the file to another app. The player tests reach the private MediaPlayer by reflection
 * and check its shadow's data source, volume, looping and state. They also cover controls, zoom,
 * the lifecycle, a player that reports prepared inside prepare(), the end of playback and a
 * missing file.
 */
package com.AA.video_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Video.Media;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.AA.video_player.activity.BaseActivity;
import com.AA.video_player.activity.MainActivity;
import com.AA.video_player.activity.MenuActivity;
import com.AA.video_player.app.MyApp;
import com.AA.video_player.fragment.VideosBySort;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;
import com.AA.video_player.player_video.VideoControllerView;
import com.AA.video_player.player_video.VideoPlayerActivity;
import com.AA.video_player.views.HorizontalListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class VideosTest extends Fixtures {

	/**
	 * The paths of these files are what the player's data source is compared against.
	 */
	private File beach, sunset, portrait;

	/**
	 * Created in this order, so the ids are Beach 1, Sunset 2, Portrait 3. The numbers are
	 * duration in ms, then width and height: Portrait's 2000, 90, 160 come back as "0:02" and
	 * album id "90_160".
	 */
	@Before
	public void videos() throws IOException {
		beach = video("Holidays", "Beach", 3000, 160, 90);
		sunset = video("Holidays", "Sunset", 5000, 160, 90);
		portrait = video("Clips", "Portrait", 2000, 90, 160);
	}

	private static AbsListView list(Activity activity) {
		return (AbsListView) activity.findViewById(R.id.grid);
	}

	/** Taps a row of the videos page, in name order: Beach, Portrait, Sunset. */
	private Intent tap(int position) {
		// Each call starts a new MainActivity, so positions follow the default name order and not
		// any earlier tap.
		AbsListView list = list(start(MainActivity.class, null));
		list.performItemClick(row(list, position), position, 0);
		return nextStarted();
	}

	/**
	 * Reads the activity's private field by name, so renaming mPlayer breaks every player
	 * assertion.
	 */
	private static MediaPlayer mediaPlayer(VideoPlayerActivity player) {
		return ReflectionHelpers.getField(player, "mPlayer");
	}

	/**
	 * Passes only if the shadow was given this file's path and the player is in the playing state.
	 */
	private static void assertPlaying(VideoPlayerActivity player, File file) {
		MediaPlayer mediaPlayer = mediaPlayer(player);
		assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(mediaPlayer).getDataSource());
		assertTrue(mediaPlayer.isPlaying());
	}

	@Test
	public void videosPageSortsByTheChosenOrder() {
		MainActivity main = start(MainActivity.class, null);
		Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
		// Reads every spinner label, so adding or reordering a sort order shows up as a failure
		// here.
		String[] orders = new String[spinner.getCount()];
		for (int i = 0; i < orders.length; i++) {
			orders[i] = (String) spinner.getItemAtPosition(i);
		}
		assertEquals(Arrays.asList("Name A to Z", "Name Z to A", "Newest", "Oldest", "Shortest", "Longest",
				"Smallest", "Largest"), Arrays.asList(orders));
		assertEquals(Arrays.asList("Beach", "Portrait", "Sunset"), titles(list(main)));
		// Beach's 3000 ms is shown as "0:03".
		assertEquals("0:03", ((TextView) row(list(main), 0).findViewById(R.id.time)).getText().toString());

		// Index 5 is Longest. It must be stored in BaseActivity.sSortOrder and in
		// PREF_SEARCH_ORDERS, and it must sort by duration descending: Sunset 5000, Beach 3000,
		// Portrait 2000.
		spinner.setSelection(5);
		idle();
		assertEquals(5, BaseActivity.sSortOrder);
		assertEquals(5, PreferenceManager.getDefaultSharedPreferences(app).getInt(Constant.PREF_SEARCH_ORDERS, 0));
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VideosBySort);
		assertEquals(Arrays.asList("Sunset", "Beach", "Portrait"), titles(list(main)));

		// Another page leaves no inner list behind
		main.findViewById(R.id.searchButton).performClick();
		idle();
		assertEquals(null, main.getSupportFragmentManager().findFragmentById(R.id.container));
	}

	@Test
	public void gridLayoutShowsAGrid() {
		// A static field set before the activity starts. With value 1, the page must build a
		// GridView.
		BaseActivity.sLayout = 1;
		assertTrue(list(start(MainActivity.class, null)) instanceof GridView);
	}

	@Test
	public void tapPlaysTheListOrHandsTheFileOn() {
		// Position 1 is Portrait. The intent must carry that position and all three tracks, each
		// built from its MediaStore row: id 3, 2000 ms as "0:02", the folder Clips as channel
		// title, and width_height as album id.
		Intent play = tap(1);
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra(Constant.EXTRA_POSITION, -1));
		ArrayList<Track> tracks = play.getParcelableArrayListExtra(Constant.EXTRA_VIDEOS);
		assertEquals(3, tracks.size());
		Track track = tracks.get(1);
		assertEquals("3", track.getId());
		assertEquals("Portrait", track.getName());
		assertEquals(portrait.getAbsolutePath(), track.getPath());
		assertEquals("0:02", track.getDuration());
		assertEquals("media", track.getType());
		assertEquals("Clips", track.getChannelTitle());
		assertEquals("90_160", track.getAlbumId());

		BaseActivity.isBuiltInVideoViewer = false;
		Intent view = tap(0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());
		assertEquals(ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, 1), view.getData());
	}

	@Test
	public void playerStartsWithTheTappedVideoAndItsControlsWork() {
		VideoPlayerActivity player = play(tap(1));
		assertPlaying(player, portrait);
		// The strip's positions, as these asserts use them, are 1 for Sunset and 2 for Beach.
		HorizontalListView strip = (HorizontalListView) player.findViewById(R.id.hlv);
		assertEquals("Sunset", ((Track) strip.getItemAtPosition(1)).getName());
		ViewGroup container = (ViewGroup) player.findViewById(R.id.videoSurfaceContainer);
		// The controller view is the container's last child.
		VideoControllerView controller = (VideoControllerView) container.getChildAt(container.getChildCount() - 1);
		assertFalse(controller.isShowing());

		// A touch must show the controller with Portrait's duration. Pause stops playback, and 4 s
		// with no input hides the controller again.
		player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(controller.isShowing());
		assertEquals("0:02", ((TextView) player.findViewById(R.id.time)).getText().toString());
		player.findViewById(R.id.pause).performClick();
		assertFalse(mediaPlayer(player).isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(controller.isShowing());

		SeekBar volume = (SeekBar) player.findViewById(R.id.volumSeekBar);
		// Moving the volume bar from 100 to 40 must store 40 in MyApp and give the player a left
		// volume of 0.4, the progress divided by 100.
		assertEquals(100, volume.getProgress());
		volume.setProgress(40);
		assertEquals(40, MyApp.getInstance().getPlayerVolumVideo());
		MediaPlayer mediaPlayer = mediaPlayer(player);
		assertEquals(0.4f, shadowOf(mediaPlayer).getLeftVolume(), 0.001f);

		// Repeat must turn on looping and switch the icon to the active drawable.
		player.findViewById(R.id.repeat).performClick();
		assertTrue(mediaPlayer.isLooping());
		assertEquals(R.drawable.ic_repeat_active_white,
				shadowOf(((ImageView) player.findViewById(R.id.repeat)).getDrawable()).getCreatedFromResId());

		// Next after Portrait plays Sunset. Strip position 2 then plays Beach.
		player.findViewById(R.id.next).performClick();
		idle();
		assertPlaying(player, sunset);
		strip.performItemClick(null, 2, 0);
		idle();
		assertPlaying(player, beach);
		// The long-press listener is called directly. It must open the menu marked as coming from
		// the player, for the strip's Sunset.
		strip.getOnItemLongClickListener().onItemLongClick(strip, null, 1, 0);
		Intent menu = nextStarted();
		assertEquals(MenuActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(menu.getBooleanExtra(Constant.EXTRA_IS_FROM_PLAYER, false));
		assertEquals("Sunset", ((Track) menu.getParcelableExtra(Constant.EXTRA_TRACK)).getName());

		// The controller is read again as the current last child instead of reusing the earlier
		// reference. With it shown, back must hide it and leave the activity running.
		controller = (VideoControllerView) container.getChildAt(container.getChildCount() - 1);
		controller.show();
		player.onBackPressed();
		assertFalse(controller.isShowing());
		assertFalse(player.isFinishing());
	}

	@Test
	public void screenToggleAndZoomResizeTheVideo() {
		VideoPlayerActivity player = play(tap(0));
		View surface = player.findViewById(R.id.videoSurface);
		ViewGroup.LayoutParams size = surface.getLayoutParams();
		int width = surface.getWidth(), height = surface.getHeight();
		// From the measured size, zoom out must take 75 off the width and 100 off the height.
		player.findViewById(R.id.zoomOut).performClick();
		assertEquals(Arrays.asList(width - 75, height - 100), Arrays.asList(size.width, size.height));
		idle();
		// The player tells the video's own size, as a device's does
		ShadowMediaPlayer media = shadowOf(mediaPlayer(player));
		// ReflectionHelpers writes the shadow's private fields, so these names must match
		// ShadowMediaPlayer's. The screen toggle must then size the surface to the video's own
		// 160x90.
		ReflectionHelpers.setField(media, "videoWidth", 160);
		ReflectionHelpers.setField(media, "videoHeight", 90);
		player.findViewById(R.id.screenToggle).performClick();
		idle();
		assertEquals(Arrays.asList(160, 90), Arrays.asList(surface.getWidth(), surface.getHeight()));

		// A wide video a little larger than its own size
		size.width = 250;
		size.height = 150;
		// From 250x150, zoom in must add 100 to the width and 75 to the height, giving 350x225.
		// Zoom out must undo exactly that step.
		player.findViewById(R.id.zoomIn).performClick();
		assertEquals(Arrays.asList(350, 225), Arrays.asList(size.width, size.height));
		player.findViewById(R.id.zoomOut).performClick();
		assertEquals(Arrays.asList(250, 150), Arrays.asList(size.width, size.height));
	}

	@Test
	public void comingBackKeepsTheVideoAndClosingReleasesThePlayer() {
		// setup() runs the activity through create, start and resume before the surface is made.
		ActivityController<VideoPlayerActivity> screen = Robolectric.buildActivity(VideoPlayerActivity.class, tap(0)).setup();
		VideoPlayerActivity player = screen.get();
		createSurface(player);
		MediaPlayer mediaPlayer = mediaPlayer(player);
		// A device's player refuses a second file until it is reset
		shadowOf(mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Leaving takes the surface away; coming back brings a new one
		screen.pause().stop().restart().start().resume();
		// After the restart a new surface is given. With EMULATE, setting a file on a player that
		// was not reset puts it into an error state instead of throwing, so Beach playing here
		// shows the file was set again correctly.
		createSurface(player);
		assertPlaying(player, beach);
		player.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		ViewGroup container = (ViewGroup) player.findViewById(R.id.videoSurfaceContainer);
		assertTrue(((VideoControllerView) container.getChildAt(container.getChildCount() - 1)).isShowing());

		// Destroy must release the player, which leaves its shadow in END.
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mediaPlayer).getState());
	}

	/** A media player that calls back inside prepare(), as some devices do. */
	@Implements(MediaPlayer.class)
	public static class PreparedInside extends ShadowMediaPlayer {
		@Implementation
		@Override
		protected void prepare() {
			// The prepared callback runs before prepare() returns, so the activity's code that
			// follows prepare() runs after the callback.
			invokePreparedListener();
		}
	}

	@Test
	@Config(shadows = PreparedInside.class)
	public void playerStartsWhenThePlayerCallsBackInsidePrepare() {
		assertPlaying(play(tap(0)), beach);
	}

	@Test
	public void nextVideoPlaysWhenOneEndsAndThePlayerClosesAfterTheLast() {
		// Sunset lasts 5000 ms, so idling 5100 ms passes its end and must move on to Beach. Six
		// more seconds pass Beach's 3000 ms, after which the activity must finish.
		VideoPlayerActivity player = play(tap(2));
		assertPlaying(player, sunset);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
		assertPlaying(player, beach);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertTrue(player.isFinishing());
	}

	@Test
	public void missingFileShowsNotFoundAndCloses() {
		// Track 9 has no file or MediaStore row. The player must show the file_not_found toast and
		// finish.
		ArrayList<Track> tracks = new ArrayList<Track>(Arrays.asList(track("9", "Gone")));
		VideoPlayerActivity player = play(new Intent().putParcelableArrayListExtra(Constant.EXTRA_VIDEOS, tracks));
		assertEquals(app.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
		assertTrue(player.isFinishing());
	}
}
