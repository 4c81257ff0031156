/*
 * Drives the main screen's folders and search pages over three videos in two folders. It checks
 * the names listed, the intents that open a folder screen or the player, the list the player
 * receives, search suggestions, typed search and the voice-search round trip.
 */
package com.AA.video_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.speech.RecognizerIntent;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.AA.video_player.activity.CategoryActivity;
import com.AA.video_player.activity.MainActivity;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;
import com.AA.video_player.player_video.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class FoldersSearchTest extends Fixtures {

	@Before
	public void videos() throws IOException {
		// Holidays holds two of the three videos and Clips one.
		video("Holidays", "Beach", 3000, 160, 90);
		video("Holidays", "Sunset", 5000, 160, 90);
		video("Clips", "Portrait", 2000, 90, 160);
	}

	/**
	 * Opens the main screen and clicks a menu button; idle lets the page swap finish before the
	 * caller reads its list.
	 */
	private static MainActivity page(int button) {
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(button).performClick();
		idle();
		return main;
	}

	private static AbsListView list(Activity activity) {
		return (AbsListView) activity.findViewById(R.id.grid);
	}

	/**
	 * Clicks the row and returns the intent it started, or null.
	 */
	private Intent tap(AbsListView list, int position) {
		list.performItemClick(row(list, position), position, 0);
		return nextStarted();
	}

	@Test
	public void foldersPageOpensAFolderWithOnlyItsVideos() {
		AbsListView folders = list(page(R.id.categoriesButton));
		String[] names = new String[folders.getCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) row(folders, i).findViewById(R.id.text)).getText().toString();
		}
		// "All" comes first, then the folders, here Clips before Holidays, so position 2 is
		// Holidays.
		assertEquals(Arrays.asList("All", "Clips", "Holidays"), Arrays.asList(names));
		Intent open = tap(folders, 2);
		assertEquals(CategoryActivity.class.getName(), open.getComponent().getClassName());
		// The folder travels as a Track whose id is the folder name.
		Track folder = open.getParcelableExtra(Constant.EXTRA_TRACK);
		assertEquals("Holidays", folder.getId());

		CategoryActivity category = start(CategoryActivity.class, open);
		assertEquals("Holidays", ((TextView) category.findViewById(R.id.title)).getText().toString());
		assertEquals(Arrays.asList("Beach", "Sunset"), titles(list(category)));
		Intent play = tap(list(category), 1);
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		// The player gets the folder's whole list of two, not just the tapped video.
		assertEquals(2, play.getParcelableArrayListExtra(Constant.EXTRA_VIDEOS).size());
		// The title image finishes the folder screen.
		category.findViewById(R.id.titleImage).performClick();
		assertTrue(category.isFinishing());

		// Row 0, "All", opens a folder screen with all three videos.
		Intent all = tap(folders, 0);
		assertEquals(3, list(start(CategoryActivity.class, all)).getCount());
	}

	@Test
	public void searchSuggestsListsMatchesAndTakesVoice() {
		MainActivity main = page(R.id.searchButton);
		AutoCompleteTextView query = (AutoCompleteTextView) main.findViewById(R.id.query);
		CursorAdapter suggestions = (CursorAdapter) query.getAdapter();
		// Runs the suggestion query directly. "SET" matches only Sunset, so this match ignores
		// case and finds the text at the end of a title.
		Cursor suggested = suggestions.runQueryOnBackgroundThread("SET");
		assertEquals(1, suggested.getCount());
		suggested.moveToFirst();
		assertEquals("Sunset", suggestions.convertToString(suggested).toString());

		// False keeps the text change from filtering, so only the Go click runs the search.
		query.setText("bea", false);
		main.findViewById(R.id.searchGo).performClick();
		idle();
		assertEquals(Collections.singletonList("Beach"), titles(list(main)));
		// An empty query lists all three videos again.
		query.setText("", false);
		main.findViewById(R.id.searchGo).performClick();
		idle();
		assertEquals(3, list(main).getCount());

		main.findViewById(R.id.voiceButton).performClick();
		ShadowActivity.IntentForResult voice = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
		// Only the low 16 bits are compared, since a request started from a support fragment
		// carries the fragment's index in the upper bits.
		assertEquals(Constant.REQUEST_VOICE_SEARCH, voice.requestCode & 0xffff);
		// Of the two voice results, only the first, "portrait", goes into the query.
		shadowOf(main).receiveResult(voice.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("portrait", "port right"))));
		idle();
		assertEquals("portrait", query.getText().toString());
		assertEquals(Collections.singletonList("Portrait"), titles(list(main)));
		Intent play = tap(list(main), 0);
		assertEquals("Portrait", play.<Track>getParcelableArrayListExtra(Constant.EXTRA_VIDEOS).get(0).getName());
	}
}
