/*
 * Dialog-style screen that asks for a playlist name and hands it back to the caller as an activity
 * result. The window has no title bar, spans the full width, and is only as tall as its content.
 * The keyboard opens shortly after launch. Save returns RESULT_OK with the name under
 * EXTRA_ALBUM_TITLE and finishes. Cancel finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.AA.video_player.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.AA.video_player.R;
import com.AA.video_player.model.Constant;

public class MakePlaylistActivity extends Activity {
	private TextView mPrompt;
	private EditText mPlaylist;
	private Button mSaveButton;
	public static final String TAG = "CreatePlaylistActivity";

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// While this screen is in front, the hardware volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// requestWindowFeature must run before setContentView, or the framework throws. setLayout
		// is applied after it to size the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_make_playlist);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mPrompt = (TextView) findViewById(R.id.prompt);
		mPlaylist = (EditText) findViewById(R.id.playlist);
		// Posted to the field and delayed 200 ms so the keyboard request runs after the view is
		// attached and laid out.
		mPlaylist.postDelayed(new Runnable() {
					public void run() {
						InputMethodManager keyboard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						keyboard.showSoftInput(mPlaylist, 0);
				} }, 200);

		mSaveButton = (Button) findViewById(R.id.create);
		mSaveButton.setOnClickListener(mOpenClicked);
		Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
				} });

		// The create_playlist text is formatted with an empty default name, so it shows no
		// suggested name.
		String defaultname = "";
		String promptformat = getString(R.string.create_playlist);
		String prompt = String.format(promptformat, defaultname);
		mPrompt.setText(prompt);

	}

    private View.OnClickListener mOpenClicked = new View.OnClickListener() {
		public void onClick(View v) {
			String name = mPlaylist.getText().toString();
            // Only an empty string is rejected, with a long toast, and the screen stays open.
            // Names made only of spaces are accepted, because nothing is trimmed.
            if (name != null && name.length() > 0) {
                setResult(RESULT_OK, new Intent().putExtra(Constant.EXTRA_ALBUM_TITLE, name));
			    finish();
            } else {
                Toast toast = Toast.makeText(MakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG);
                toast.show();
            }
        }
	};
}
