/*
 * Lays the playback controls over the video and forwards every tap to a MediaPlayerControl
 * supplied through setMediaPlayer. setMediaPlayer must be called before show or any click, since
 * both call the player without a null check. setAnchorView adds the view hidden; show makes it
 * visible, starts a once-a-second progress refresh and schedules a hide. hide and detaching cancel
 * both posted runnables. The seek bar and the volume bar share one change listener.
 */
package com.AA.video_player.player_video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.AA.video_player.R;
import com.AA.video_player.app.MyApp;
import com.AA.video_player.model.Track;
import com.AA.video_player.utils.MyUtils;

/**
 * The player's controls laid over the video: play/pause, a seek bar with the current and total
 * time, previous and next, the playlist strip, repeat, the track menu, rotate, screen toggle, zoom
 * and volume. It hides itself a few seconds after it was last shown or used.
 */
public class VideoControllerView extends FrameLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Milliseconds the controls stay up; each show() cancels the pending hide and starts this
	 * count again.
	 */
	private static final int TIMEOUT = 3000;
	/**
	 * The seek bar's max in the layout.
	 */
	private static final int PROGRESS_MAX = 1000;

	/**
	 * What the controls drive: the player and the screen around it.
	 */
	public interface MediaPlayerControl {
		boolean canPause();
		boolean canSeekBackward();
		boolean canSeekForward();
		int getBufferPercentage();
		int getCurrentPosition();
		int getDuration();
		boolean isPlaying();
		void pause();
		void seekTo(int pos);
		void start();
		boolean isFullScreen();
		void toggleFullScreen();
		void setVolume(int progress);
		void nextTrack();
		void prevTrack();
		void showPlaylist();
		/**
		 * The tapped button itself is passed to setRepeat, rotateScreen and toggleScreen.
		 */
		void setRepeat(ImageView v);
		void showMenu(Track track);
		void rotateScreen(ImageView v);
		void toggleScreen(ImageView v);
		void unzoom();
		void zoom();
		void prevStep();
		void nextStep();
		void nextslow();
		void prevslow();
	}

	/**
	 * The track the controls were built for; its name fills the title, and the menu button hands
	 * it to showMenu.
	 */
	private final Track mTrack;
	private MediaPlayerControl mPlayer;
	/**
	 * Null until setAnchorView; show() does nothing while it is null.
	 */
	private ViewGroup mAnchor;
	/**
	 * True between show() and hide(). It keeps show() from starting a second progress loop and
	 * tells the loop whether to post itself again.
	 */
	private boolean mShowing;
	private final SeekBar mProgress;
	private final TextView mCurrentTime;
	private final TextView mEndTime;
	private final ImageButton mPauseButton;
	private final View mSoundSection;

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	/**
	 * Refreshes the bar and the times, then reposts itself a second later while showing; hide()
	 * removes the pending post, which ends the loop.
	 */
	private final Runnable mShowProgress = new Runnable() {
		@Override
		public void run() {
			setProgress();
			if (mShowing) {
				postDelayed(this, 1000);
			}
		}
	};

	public VideoControllerView(Context context, Track track) {
		super(context);
		mTrack = track;
		LayoutInflater.from(context).inflate(R.layout.media_controller, this, true);
		((TextView) findViewById(R.id.title)).setText(track.getName());
		mProgress = (SeekBar) findViewById(R.id.mediacontroller_progress);
		mProgress.setOnSeekBarChangeListener(this);
		mCurrentTime = (TextView) findViewById(R.id.time_current);
		mEndTime = (TextView) findViewById(R.id.time);
		mPauseButton = (ImageButton) findViewById(R.id.pause);
		mSoundSection = findViewById(R.id.soundSec);
		SeekBar volume = (SeekBar) findViewById(R.id.volumSeekBar);
		volume.setProgress(MyApp.getInstance().getPlayerVolumVideo());
		volume.setOnSeekBarChangeListener(this);

		int[] buttons = { R.id.prev, R.id.pause, R.id.next, R.id.playlist, R.id.repeat, R.id.menu,
				R.id.rotate, R.id.screenToggle, R.id.zoomOut, R.id.zoomIn, R.id.volume };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Also applies the saved volume to the player at once.
	 */
	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		mPlayer.setVolume(MyApp.getInstance().getPlayerVolumVideo());
	}

	/**
	 * Lays the hidden controls over the anchor, in place of the controls of an earlier video.
	 */
	public void setAnchorView(ViewGroup view) {
		// Walks from the last child down, so removeViewAt does not shift the indexes still to be
		// checked.
		for (int i = view.getChildCount() - 1; i >= 0; i--) {
			if (view.getChildAt(i) instanceof VideoControllerView) {
				view.removeViewAt(i);
			}
		}
		mAnchor = view;
		// Added as GONE, so the controls appear only on the first show().
		setVisibility(GONE);
		view.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void show() {
		if (mAnchor == null) {
			return;
		}
		// Only the first show() after a hide starts the loop; running it again would post a second
		// loop beside the first.
		if (!mShowing) {
			mShowing = true;
			setVisibility(VISIBLE);
			mShowProgress.run();
		}
		updatePausePlay();
		// Drops the pending hide before posting a new one, so the timeout counts from this call.
		removeCallbacks(mHide);
		postDelayed(mHide, TIMEOUT);
	}

	public void hide() {
		mShowing = false;
		setVisibility(GONE);
		removeCallbacks(mHide);
		removeCallbacks(mShowProgress);
	}

	public boolean isShowing() {
		return mShowing;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes the queued hide and progress callbacks, so neither runs for a detached view.
		hide();
		super.onDetachedFromWindow();
	}

	private void setProgress() {
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		// A zero or unknown duration leaves the bar where it is, instead of dividing by zero.
		if (duration > 0) {
			// Scales the position onto 0..1000 in long arithmetic: 90,000 ms of 180,000 ms gives
			// 1000 * 90000 / 180000 = 500. In int, 1000 * position would overflow beyond about
			// 2,147,483 ms.
			mProgress.setProgress((int) ((long) PROGRESS_MAX * position / duration));
		}
		// Whole seconds, formatted so that 75 s shows as 1:15.
		mCurrentTime.setText(MyUtils.secondsToString(position / 1000));
		mEndTime.setText(MyUtils.secondsToString(duration / 1000));
	}

	private void updatePausePlay() {
		mPauseButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
	}

	@Override
	public void onClick(View v) {
		// Using the controls keeps them on screen
		show();
		switch (v.getId()) {
		case R.id.prev:
			mPlayer.prevTrack();
			break;
		case R.id.pause:
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
			} else {
				mPlayer.start();
			}
			// show() above set the icon from the state before the toggle, so it is set again here.
			updatePausePlay();
			break;
		case R.id.next:
			mPlayer.nextTrack();
			break;
		case R.id.playlist:
			mPlayer.showPlaylist();
			break;
		case R.id.repeat:
			mPlayer.setRepeat((ImageView) v);
			break;
		case R.id.menu:
			mPlayer.showMenu(mTrack);
			break;
		case R.id.rotate:
			mPlayer.rotateScreen((ImageView) v);
			break;
		case R.id.screenToggle:
			mPlayer.toggleScreen((ImageView) v);
			break;
		case R.id.zoomOut:
			mPlayer.unzoom();
			break;
		case R.id.zoomIn:
			mPlayer.zoom();
			break;
		case R.id.volume:
			mSoundSection.setVisibility(mSoundSection.getVisibility() == VISIBLE ? GONE : VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * The seek bar seeks only when the user moves it; the volume bar also follows the player's
	 * swipes.
	 */
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		if (mPlayer == null) {
			return;
		}
		// Both bars report here; any bar other than mProgress is the volume bar.
		if (bar == mProgress) {
			if (fromUser) {
				// Maps back to milliseconds: progress 250 of a 180,000 ms video seeks to 180000 *
				// 250 / 1000 = 45,000 ms.
				mPlayer.seekTo((int) ((long) mPlayer.getDuration() * progress / PROGRESS_MAX));
				// Updates the times at once instead of waiting up to a second for the loop.
				setProgress();
			}
		} else {
			mPlayer.setVolume(progress);
			// Saved in the app, so the next controller starts both its volume bar and the player
			// at this level.
			MyApp.getInstance().setPlayerVolumVideo(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// The controls must not hide while a bar is being dragged; onStopTrackingTouch starts the
		// timer again through show().
		removeCallbacks(mHide);
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		show();
	}
}
