/*
 * Shows a menu for one track passed in the launching intent and carries out the picked action on
 * it. onCreate reads the track, the playlist name and the last viewed flag into fields that the
 * click handlers use later, and hides the entries that the caller's extras rule out. Playlist and
 * last viewed changes go through MySql and keep the app's favorite map in step. They then
 * broadcast ACTION_UPDATE_MAIN_FAVORITE and close the menu through changed(). Adding to a new
 * playlist goes out to MakePlaylistActivity and finishes in onActivityResult.
 */
package com.AA.video_player.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.AA.video_player.R;
import com.AA.video_player.app.MyApp;
import com.AA.video_player.db.MySql;
import com.AA.video_player.fragment.BaseMedia;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;

import java.util.ArrayList;

/**
 * Track menu: play, add to a playlist, remove from the playlist or from the last viewed list. The
 * extras decide which entries show.
 */
public class MenuActivity extends Activity implements View.OnClickListener {

	private Track mTrack;
	private String mPlaylistName;
	private boolean isFromLastView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		Intent intent = getIntent();
		// mTrack is used below without a null check, so every caller must pass EXTRA_TRACK.
		mTrack = intent.getParcelableExtra(Constant.EXTRA_TRACK);
		mPlaylistName = intent.getStringExtra(Constant.EXTRA_PLAYLIST_NAME);
		isFromLastView = intent.getBooleanExtra(Constant.EXTRA_FROM_LAST_VIEW, false);

		((TextView) findViewById(R.id.title)).setText(mTrack.getName());
		// Play is hidden when the player itself opens the menu, remove-from-playlist shows only
		// when EXTRA_IS_FAVORITE is set, and the add entry always shows.
		initEntry(R.id.play, !intent.getBooleanExtra(Constant.EXTRA_IS_FROM_PLAYER, false));
		initEntry(R.id.addToPlaylist, true);
		initEntry(R.id.removeFromPlaylist, intent.getBooleanExtra(Constant.EXTRA_IS_FAVORITE, false));
		initEntry(R.id.removeFromLastView, isFromLastView);
	}

	private void initEntry(int id, boolean visible) {
		View entry = findViewById(id);
		// GONE rather than INVISIBLE, so hidden entries take no room; every entry gets the
		// listener, including hidden ones.
		entry.setVisibility(visible ? View.VISIBLE : View.GONE);
		entry.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			ArrayList<Track> tracks = new ArrayList<Track>();
			tracks.add(mTrack);
			// The track plays alone, as a one-item list starting at index 0, and isFromLastView is
			// passed on so the player knows where the play came from.
			BaseMedia.play(this, tracks, 0, isFromLastView);
			finish();
			break;
		case R.id.addToPlaylist:
			choosePlaylist();
			break;
		case R.id.removeFromPlaylist:
			MySql.removeFromPlaylist(this, mTrack, mPlaylistName);
			// The favorite map entry is dropped only when no playlist holds the track any more; a
			// track in two playlists keeps its entry after leaving one of them.
			if (!MySql.isInAnyPlaylist(this, mTrack)) {
				MyApp.getInstance().removeFromFavoriteMap(mTrack);
			}
			changed();
			break;
		case R.id.removeFromLastView:
			MySql.removeLastView(this, mTrack);
			changed();
			break;
		default:
			break;
		}
	}

	/**
	 * The first entry makes a new playlist, the others are the existing ones.
	 */
	private void choosePlaylist() {
		final String[] playlists = MySql.getPlaylists(this);
		String[] entries = new String[playlists.length + 1];
		// Index 0 is the new-playlist entry, which shifts each playlist up by one; that is why the
		// handler reads playlists[which - 1].
		entries[0] = getString(R.string.new_playlist);
		System.arraycopy(playlists, 0, entries, 1, playlists.length);

		new AlertDialog.Builder(this)
				.setTitle(R.string.add_to_playlist)
				.setItems(entries, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							startActivityForResult(new Intent(MenuActivity.this, MakePlaylistActivity.class),
									Constant.REQUEST_MOVE_TO_PLAYLIST);
						} else {
							addToPlaylist(playlists[which - 1]);
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed new-playlist result is handled; the playlist row is inserted first and
		// the track is then appended to it by name.
		if (requestCode == Constant.REQUEST_MOVE_TO_PLAYLIST && resultCode == RESULT_OK) {
			String name = data.getStringExtra(Constant.EXTRA_ALBUM_TITLE);
			MySql.addPlaylist(this, name);
			addToPlaylist(name);
		}
	}

	private void addToPlaylist(String playlistName) {
		MySql.addToPlaylist(this, mTrack, playlistName);
		// Order per add: the database row, then the in-memory favorite map, then the broadcast and
		// finish inside changed().
		MyApp.getInstance().addToFavoriteMap(mTrack);
		changed();
	}

	private void changed() {
		// Pages listening for this action, such as the playlists page, reread their data; finish()
		// then closes the menu after each change.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.ACTION_UPDATE_MAIN_FAVORITE));
		finish();
	}
}
