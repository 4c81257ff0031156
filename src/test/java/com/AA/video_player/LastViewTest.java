/*
 * Checks the last-viewed list in three ways. MySql.addLastView keeps each track once, newest
 * first, up to AppSettings.sViewedVideoMaxItems. The player adds the video unless
 * EXTRA_FROM_LAST_VIEW is set, and the last-viewed page plays from its list and removes a video
 * through the menu.
 */
package com.AA.video_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AbsListView;

import com.AA.video_player.activity.MainActivity;
import com.AA.video_player.activity.MenuActivity;
import com.AA.video_player.db.MyProvider;
import com.AA.video_player.db.MySql;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LastViewTest extends Fixtures {

	/**
	 * Reads names newest first, taking a higher _id as newer.
	 */
	private List<String> lastViewed() {
		Cursor c = app.getContentResolver().query(MyProvider.LAST_VIEW_URI, new String[] { "track_name" }, null,
				null, "_id DESC");
		List<String> names = new ArrayList<String>();
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	@Test
	public void lastViewedHoldsEachVideoOnceNewestFirstUpToTheLimit() {
		// Adds one track more than the limit; the asserts below hold for a limit of 100, whose
		// last track is Video 100.
		for (int i = 0; i <= AppSettings.sViewedVideoMaxItems; i++) {
			MySql.addLastView(app, track("" + i, "Video " + i));
		}
		List<String> names = lastViewed();
		assertEquals(AppSettings.sViewedVideoMaxItems, names.size());
		assertEquals("Video 100", names.get(0));
		// The oldest entry, Video 0, is the one dropped.
		assertFalse(names.contains("Video 0"));

		// Re-adding a listed track moves it to the front instead of adding a second row.
		MySql.addLastView(app, track("5", "Video 5"));
		names = lastViewed();
		assertEquals(AppSettings.sViewedVideoMaxItems, names.size());
		assertEquals("Video 5", names.get(0));
		assertEquals(1, Collections.frequency(names, "Video 5"));
	}

	@Test
	public void playerRecordsTheVideoUnlessPlayedFromLastViewed() throws IOException {
		Track beach = track("1", "Beach");
		// The player needs a file that exists, so this track points at a created video.
		beach.setPath(video("Holidays", "Beach", 3000, 160, 90).getAbsolutePath());
		Intent intent = new Intent().putParcelableArrayListExtra(Constant.EXTRA_VIDEOS,
				new ArrayList<Track>(Arrays.asList(beach)));
		// The same intent is reused; putExtra replaces the flag for the second play.
		play(intent.putExtra(Constant.EXTRA_FROM_LAST_VIEW, true));
		assertEquals(Collections.emptyList(), lastViewed());
		play(intent.putExtra(Constant.EXTRA_FROM_LAST_VIEW, false));
		assertEquals(Arrays.asList("Beach"), lastViewed());
	}

	@Test
	public void pagePlaysFromThereAndItsMenuRemovesAVideo() {
		MySql.addLastView(app, track("1", "Beach"));
		MySql.addLastView(app, track("2", "Sunset"));
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.lastViewButton).performClick();
		idle();
		AbsListView list = (AbsListView) main.findViewById(R.id.grid);
		// The page lists the newest first.
		assertEquals(Arrays.asList("Sunset", "Beach"), titles(list));

		list.performItemClick(row(list, 1), 1, 0);
		Intent play = nextStarted();
		assertTrue(play.getBooleanExtra(Constant.EXTRA_FROM_LAST_VIEW, false));
		// The player gets the whole list and the tapped position, 1 for Beach.
		assertEquals(1, play.getIntExtra(Constant.EXTRA_POSITION, -1));
		assertEquals("Beach", play.<Track>getParcelableArrayListExtra(Constant.EXTRA_VIDEOS).get(1).getName());

		// Opened from this page, the row menu shows the remove button.
		row(list, 0).findViewById(R.id.menuButton).performClick();
		MenuActivity menu = start(MenuActivity.class, nextStarted());
		View remove = menu.findViewById(R.id.removeFromLastView);
		assertEquals(View.VISIBLE, remove.getVisibility());
		remove.performClick();
		idle();
		// Removing refreshes the list that is still open.
		assertEquals(Arrays.asList("Beach"), titles(list));
	}
}
