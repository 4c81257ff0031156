package com.AA.video_player.service;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import com.AA.video_player.app.MyApp;
import com.AA.video_player.db.MyProvider;

/**
 * Started with the home screen: fills the app's favourite map from the stored playlists.
 */
public class SetupService extends IntentService {

	public SetupService() {
		super("SetupService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Cursor c = getContentResolver().query(MyProvider.FAVORITE_URI,
				new String[] { "track_id", "type" }, null, null, null);
		while (c.moveToNext()) {
			MyApp.getInstance().addToFavoriteMap(c.getString(0), c.getString(1));
		}
		c.close();
	}
}
