/*
 * Base for the Robolectric tests. Before each test it takes the application, registers the
 * provider class MediaStoreStandIn under the "media" authority, and makes AsyncTask work run
 * inline on the calling thread. Its helpers create video files in a per-test temporary folder,
 * build tracks in memory, and advance the main looper's fake clock. They also start activities,
 * feed the player's surface callbacks, and read started intents and list rows.
 */
package com.AA.video_player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.AA.video_player.model.Track;
import com.AA.video_player.player_video.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.MediaStoreStandIn;
import host.StartApp;

/**
 * The MediaStore stand-in, video files and helpers every test class shares.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Fixtures {

	/**
	 * A fresh folder for each test, removed afterward, so one test's video files never show up in
	 * another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	protected Application app;

	@Before
	public void setUpHost() {
		app = RuntimeEnvironment.getApplication();
		// Queries the app sends to the "media" authority reach this class inside the test.
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		// Loaders query at once instead of on a pool thread
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** A file in the folder, its MediaStore row, playable by the player. */
	protected File video(String folder, String title, long durationMs, int width, int height) throws IOException {
		// mkdirs and createNewFile leave an existing folder or file as is, so several videos can
		// share one folder.
		File dir = new File(tmp.getRoot(), folder);
		dir.mkdirs();
		File file = new File(dir, title + ".mp4");
		file.createNewFile();
		StartApp.addVideo(file, durationMs, width, height);
		return file;
	}

	/**
	 * Builds a track with no file behind it; the /videos/ path need not exist, and its duration,
	 * channel and album fields stay null.
	 */
	protected static Track track(String id, String title) {
		Track track = new Track();
		track.setId(id);
		track.setTitle(title);
		track.setType("media");
		track.setPath("/videos/" + title + ".mp4");
		return track;
	}

	protected static void idle() {
		// Runs the main-looper tasks that fall due within 100 ms of fake time; later ones, such as
		// the controller's 3-second hide, stay queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() drives create, start, postCreate, resume and visible; idle then lets posted work
		// finish.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the player as the surface comes, as the device would. */
	protected static VideoPlayerActivity play(Intent intent) {
		VideoPlayerActivity player = start(VideoPlayerActivity.class, intent);
		createSurface(player);
		return player;
	}

	protected static void createSurface(VideoPlayerActivity player) {
		ShadowSurfaceView.FakeSurfaceHolder holder =
				shadowOf((SurfaceView) player.findViewById(R.id.videoSurface)).getFakeSurfaceHolder();
		// Robolectric creates no surface by itself, so every callback the activity registered gets
		// surfaceCreated by hand.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		idle();
	}

	protected Intent nextStarted() {
		// Pops the next started intent, so each call sees a start only once; null when none is
		// left.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The R.id.title texts of the rows shown. */
	protected static List<String> titles(AbsListView list) {
		List<String> titles = new ArrayList<String>();
		// Reads only the rows currently laid out as children, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	protected static View row(AbsListView list, int position) {
		// Children are counted from the first visible row, so the adapter position is shifted by
		// getFirstVisiblePosition.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}
}
