/*
 * Plays local video files full screen from a list of tracks handed in through the launching
 * intent. The list is rotated so the chosen track comes first and is shown in a horizontal strip.
 * One MediaPlayer is created in onCreate and reused for every track: surfaceCreated binds it to
 * the SurfaceView and calls initPlayer, and onPrepared attaches a VideoControllerView and starts
 * playback. The controller then drives the player back through the MediaPlayerControl methods here
 * (seek, volume, zoom, track change). Every track switch runs stopPlay before initPlayer, because
 * setDataSource needs a reset player. Touch drags on the activity step the volume bar or seek, and
 * isOnStop is shared between onStop, surfaceCreated and the completion listener.
 */
package com.AA.video_player.player_video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.AA.video_player.R;
import com.AA.video_player.activity.BaseActivity;
import com.AA.video_player.activity.MenuActivity;
import com.AA.video_player.adapter.TracksListVideoAdapter;
import com.AA.video_player.db.MySql;
import com.AA.video_player.model.Constant;
import com.AA.video_player.model.Track;
import com.AA.video_player.views.HorizontalListView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback,
        MediaPlayer.OnPreparedListener, VideoControllerView.MediaPlayerControl, GestureDetector.OnGestureListener {

    private SurfaceView videoSurface;

    /**
     * The single player for the activity's lifetime; reset between tracks and released in
     * onDestroy.
     */
    private MediaPlayer mPlayer;

    /**
     * Rebuilt by every initPlayer call, so it always refers to the current track.
     */
    private VideoControllerView mController;
    private SurfaceHolder videoHolder;
    /**
     * Flipped by toggleScreen; true after the surface was set to the video's own pixel size.
     */
    private boolean isFullscreenMode = false;
    /**
     * Screen bounds filled by initScreenWH from the display's y and x sizes, used as the limits in
     * zoom and as the restored size in toggleScreen.
     */
    private int mScreenW;
    private int mScreenH;
    /**
     * Mirrors the player's looping flag; changed only by setRepeat.
     */
    private boolean isRepeat;

    /**
     * When true, playing a track does not add it to the last-viewed records.
     */
    private boolean mFromLastView;
    private HorizontalListView mHorListView;
    private TracksListVideoAdapter mAdapter;
    private ArrayList<Track> mVideosList;
    private Track mCurrentTrack;
    /**
     * Index of the playing track within the rotated mVideosList, also passed to the adapter to
     * mark the current item.
     */
    private int mPosition;
    private SeekBar mVolumeSeekBar;
    GestureDetector gestureDetector;
    private SeekBar mediaControllerBar;
    RelativeLayout rltcontainer;
    AdRequest adRequest;
    InterstitialAd interstitialAd;

    /**
     * Set in onStop and cleared once the surface has come back. It gates auto-advance and
     * re-initialising the player when the surface is created.
     */
    private boolean isOnStop;

    @Override
    protected void onStop() {
        isOnStop = true;
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        gestureDetector = new GestureDetector(this, this);
        initScreenWH();
        adRequest = new AdRequest.Builder().build();
        TextView time = (TextView) findViewById(R.id.time);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstialid));
        // EXTRA_POSITION must lie between 0 and the list size, or the subList calls below throw.
        mFromLastView = getIntent().getBooleanExtra(Constant.EXTRA_FROM_LAST_VIEW, false);
        mVideosList = getIntent().getParcelableArrayListExtra(Constant.EXTRA_VIDEOS);
        mPosition = getIntent().getIntExtra(Constant.EXTRA_POSITION, 0);

        // Rotate the list so the selected video comes first
        if (mVideosList.size() > 1) {
            List<Track> subOne = mVideosList.subList(mPosition, mVideosList.size());
            List<Track> subTwo = mVideosList.subList(0, mPosition);

            mVideosList = new ArrayList<Track>();
            mVideosList.addAll(subOne);
            mVideosList.addAll(subTwo);
        }

        mPosition = 0;

        setContentView(R.layout.activity_video_player);
        videoSurface = (SurfaceView) findViewById(R.id.videoSurface);
        rltcontainer = (RelativeLayout) findViewById(R.id.videoSurfaceContainer);

        mHorListView = (HorizontalListView) findViewById(R.id.hlv);
        mAdapter = new TracksListVideoAdapter(this, mVideosList);
        mHorListView.setAdapter(mAdapter);

        mHorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPosition = position;
                mCurrentTrack = mVideosList.get(mPosition);
                // The player has to be stopped and reset before initPlayer can set a new data
                // source on it.
                stopPlay();
                initPlayer(mCurrentTrack);
                // Hiding the strip and refreshing the adapter moves the highlight to the tapped
                // item.
                mHorListView.setVisibility(View.GONE);
                updateAdapter();
            }
        });

        mHorListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Track currentTrack = mVideosList.get(position);
                showMenu(currentTrack);
                return true;
            }
        });

        videoHolder = videoSurface.getHolder();
        // Playback cannot start here: the player needs the surface, so the first initPlayer runs
        // from surfaceCreated.
        videoHolder.addCallback(this);

        mCurrentTrack = mVideosList.get(mPosition);
        mPlayer = new MediaPlayer();

        // Auto-advance is wired only if the shared flag is set when the activity is created;
        // changing it later has no effect on this instance.
        if(BaseActivity.isSwitchNextVideo) {
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion while the activity is stopped does not advance, so no new track
                    // is prepared in the background.
                    if (!isOnStop) {
                        nextTrack();
                    }
                }
            });
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Any touch shows the controls and hides the volume panel. Returning true claims the
        // gesture so later move events reach onScroll.
        if (mController != null) {
            mController.show();
            RelativeLayout soundSection = (RelativeLayout) findViewById(R.id.soundSec);
            soundSection.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float X, float Y) {
        // e1 is the down event, so while the finger keeps moving past 50 pixels each scroll
        // callback applies one more step. Vertical movement is tested first: up raises the volume
        // bar by 1 and down lowers it. Left seeks back and right forward.
        try { // this is used because the video may not even be defined so skip this if so
            mVolumeSeekBar = (SeekBar) findViewById(R.id.volumSeekBar);
            mediaControllerBar = (SeekBar) findViewById(R.id.mediacontroller_progress);
            // Whole seconds, by integer division: 60999 ms gives 60, which still counts as short
            // and gets the 200 ms steps. Only videos over 60 seconds get 2000 ms steps.
            int durationVid = mPlayer.getDuration() / 1000;
            if ((e1.getY() - e2.getY()) > 50) {
                RelativeLayout soundSection = (RelativeLayout) findViewById(R.id.soundSec);
                soundSection.setVisibility(View.VISIBLE);
                mVolumeSeekBar.incrementProgressBy(1);
            } else if ((e2.getY() - e1.getY()) > 50) {
                RelativeLayout soundSection = (RelativeLayout) findViewById(R.id.soundSec);
                soundSection.setVisibility(View.VISIBLE);
                mVolumeSeekBar.incrementProgressBy(-1);
            } else if ((e1.getX() - e2.getX()) > 50) {
                RelativeLayout soundSection = (RelativeLayout) findViewById(R.id.soundSec);
                soundSection.setVisibility(View.GONE);
                if (durationVid > 60)
                    prevStep();
                else
                    prevslow();
            } else if ((e2.getX() - e1.getX()) > 50) {
                RelativeLayout soundSection = (RelativeLayout) findViewById(R.id.soundSec);
                soundSection.setVisibility(View.GONE);
                if (durationVid > 60)
                    nextStep();
                else
                    nextslow();
            }
        } catch (Exception e) { // No video defined so lets not do anything but prevent force close

        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float X, float Y) {
        return true;
    }

    /**
     * The adapter marks the item at mPosition, so this must follow every change of mPosition that
     * plays a track.
     */
    private void updateAdapter() {
        mAdapter.setmPosition(mPosition);
        mAdapter.notifyDataSetChanged();
    }

    private void initScreenWH() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mScreenW = size.y;
        mScreenH = size.x;
    }

    @Override
    public void onBackPressed() {
        // Back is handled in layers: first it hides the controls and the strip, then the strip
        // alone, and only then it leaves the activity.
        if ((mController != null) && mController.isShowing()) {
            mController.hide();
            mHorListView.setVisibility(View.GONE);
        } else if (mHorListView.getVisibility() == View.VISIBLE) {
            mHorListView.setVisibility(View.GONE);
        } else {
            // The interstitial is loaded as the activity finishes and is shown from the listener
            // once loading completes, not right away.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    displayInterstitialAd();
                }
            });
            interstitialAd.loadAd(adRequest);
            super.onBackPressed();
        }
    }

    private void displayInterstitialAd() {

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Example: "1920_1080" asks for landscape and "720_1280" for portrait. Equal sides leave the
     * orientation as it is. A missing value, a malformed one or API levels below 16 fall back to
     * landscape.
     */
    private void initOrientation(Track currentTrack) {
        if (Build.VERSION.SDK_INT >= 16) {
            // album id holds the video size as "width_height"
            String wh = currentTrack.getAlbumId();
            if (!TextUtils.isEmpty(wh)) {
                try {
                    String[] split = wh.split("_");
                    int w = Integer.valueOf(split[0]);
                    int h = Integer.valueOf(split[1]);
                    if (w > 0 && h > 0) {
                        if (w > h) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else if (h > w) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Expects an idle (new or reset) player, as setDataSource requires. prepare runs synchronously
     * on the calling thread, and the prepared listener is registered first so onPrepared attaches
     * the controller and starts playback. Exceptions are only logged, which leaves the player
     * unprepared.
     */
    private void initPlayer(Track currentTrack) {
        mController = new VideoControllerView(this, currentTrack);
        try {
            initOrientation(currentTrack);
            String path = currentTrack.getPath();
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                mPlayer.setDataSource(path);
                mPlayer.setOnPreparedListener(this);
                mPlayer.prepare();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            } else {
                // A path that is empty or not a regular file ends the activity instead of playing.
                Toast.makeText(this, R.string.file_not_found, Toast.LENGTH_SHORT).show();
                finish();
            }
            if (!mFromLastView) {
                MySql.addLastView(this, currentTrack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches with more than one finger are consumed without reaching the gesture detector, so
        // pinches neither seek nor change the volume.
        return (event.getPointerCount() <= 1) ? gestureDetector.onTouchEvent(event) : true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * A new surface appears at first start and again after returning from onStop. Only the first
     * case prepares the track. After a stop, the already prepared player is just rebound to the
     * new holder, and the flag is cleared so later surfaces behave normally.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mPlayer.setDisplay(holder);
            if(!isOnStop)
                initPlayer(mCurrentTrack);
            isOnStop = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Anchoring the controller is deferred to this point, so its controls only appear for a track
     * that has been prepared.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Setting up the controller
        mController.setMediaPlayer(this);
        mController.setAnchorView((RelativeLayout) findViewById(R.id.videoSurfaceContainer));

        // Start playback
        mPlayer.start();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    @Override
    public void seekTo(int i) {
        mPlayer.seekTo(i);
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void toggleFullScreen() {
    }

    /**
     * Maps progress to a linear gain on both channels: 50 gives 0.5 and 100 gives 1.0.
     */
    @Override
    public void setVolume(int progress) {
        float volum = (float) (progress / 100.0);
        mPlayer.setVolume(volum, volum);
    }

    /**
     * Fits the video inside the screen while keeping its aspect ratio. Example: a 1920x1080 video
     * (about 1.78) on a 1080x1920 screen (0.5625) is wider than the screen, so it gets width 1080
     * and height 1080 / 1.78, about 607.
     */
    private void setVideoSize() {
        int videoWidth = mPlayer.getVideoWidth();
        int videoHeight = mPlayer.getVideoHeight();
        float videoProportion = (float) videoWidth / videoHeight;
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        float screenProportion = (float) screenWidth / screenHeight;

        ViewGroup.LayoutParams lp = videoSurface.getLayoutParams();

        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) (screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * screenHeight);
            lp.height = screenHeight;
        }
        videoSurface.setLayoutParams(lp);
    }

    /**
     * stop then reset returns the player to the idle state that both initPlayer and release can
     * follow.
     */
    private void stopPlay() {
        mPlayer.stop();
        mPlayer.reset();
    }

    @Override
    public void nextTrack() {
        // Running past the last entry ends the activity. Example: with three videos at index 2,
        // the index becomes 3 and the activity finishes.
        mPosition++;
        if (mPosition < mVideosList.size()) {
            stopPlay();
            mCurrentTrack = mVideosList.get(mPosition);
            initPlayer(mCurrentTrack);
            updateAdapter();
        } else {
            stopPlay();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // release frees the player's native resources, so no callback may touch mPlayer after
        // this.
        stopPlay();
        mPlayer.release();
        super.onDestroy();
    }

    @Override
    public void prevTrack() {
        // Stepping back from the first entry (index becomes -1) stops playback and finishes the
        // activity instead of wrapping around.
        mPosition--;
        if (mPosition >= 0) {
            stopPlay();
            mCurrentTrack = mVideosList.get(mPosition);
            initPlayer(mCurrentTrack);
            updateAdapter();
        } else {
            stopPlay();
            finish();
        }
    }

    @Override
    public void showPlaylist() {
        if (mHorListView.getVisibility() == View.VISIBLE) {
            mHorListView.setVisibility(View.GONE);
        } else {
            mHorListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRepeat(ImageView v) {
        isRepeat = !isRepeat;
        if (isRepeat) {
            v.setImageResource(R.drawable.ic_repeat_active_white);
        } else {
            v.setImageResource(R.drawable.ic_repeat_blue);
        }
        if (mPlayer != null) {
            mPlayer.setLooping(isRepeat);
        }
    }

    @Override
    public void showMenu(Track track) {
        // The track is tagged as media before being passed along, and the extras mark it as opened
        // from the player and not as a favorite.
        track.setType("media");
        startActivity(new Intent(this, MenuActivity.class)
                .putExtra(Constant.EXTRA_TRACK, track)
                .putExtra(Constant.EXTRA_IS_FAVORITE, false)
                .putExtra(Constant.EXTRA_IS_FROM_PLAYER, true));
    }

    @Override
    public void rotateScreen(ImageView v) {
        // Chooses by the current configuration and not by what was last requested: any
        // non-portrait state switches to portrait.
        int orientation = getScreenOrientation();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    public void toggleScreen(ImageView v) {
        // When fullscreen mode is on, this restores a fitted size: setVideoSize in portrait, the
        // stored screen bounds otherwise. When it is off, the surface takes the video's pixel
        // size, and the size is left as it was while that size is still unknown (0).
        ViewGroup.LayoutParams vLP = videoSurface.getLayoutParams();
        if (isFullscreenMode) {
            int orientation = getScreenOrientation();
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                setVideoSize();
            } else {
                vLP.width = mScreenW;
                vLP.height = mScreenH;
            }
        } else {
            int w = mPlayer.getVideoWidth();
            int h = mPlayer.getVideoHeight();
            if (w > 0 && h > 0) {
                vLP.width = w;
                vLP.height = h;
            }
        }
        videoSurface.setLayoutParams(vLP);
        isFullscreenMode = !isFullscreenMode;
        if (v != null) {
            if (isFullscreenMode) {
                v.setImageResource(R.drawable.ic_screen_toggle_full);
            } else {
                v.setImageResource(R.drawable.ic_screen_toggle_small);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private int getScreenOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * The surface's size for the zoom steps, in pixels: a surface still sized by its layout takes
     * the size it is drawn at. The changed size shows at the next layout pass.
     */
    private ViewGroup.LayoutParams resizeSurface() {
        ViewGroup.LayoutParams vLP = videoSurface.getLayoutParams();
        if (vLP.width < 0 || vLP.height < 0) {
            vLP.width = videoSurface.getWidth();
            vLP.height = videoSurface.getHeight();
        }
        videoSurface.requestLayout();
        return vLP;
    }

    @Override
    public void unzoom() {
        ViewGroup.LayoutParams vLP = resizeSurface();
        // Shrinks only while both sides exceed 200 pixels, stepping 100 along the longer side and
        // 75 along the shorter. Example: 800x600 becomes 700x525.
        if (vLP.width > 200 && vLP.height > 200) {
            if (vLP.width > vLP.height) {
                vLP.width -= 100;
                vLP.height -= 75;
            } else if (vLP.width < vLP.height) {
                vLP.width -= 75;
                vLP.height -= 100;
            } else {
                vLP.width -= 100;
                vLP.height -= 100;
            }
        }
    }

    @Override
    public void zoom() {
        ViewGroup.LayoutParams vLP = resizeSurface();
        // The larger step goes to the longer side, so growth roughly keeps the shape. Example:
        // 700x525 becomes 800x600.
        if (vLP.width > vLP.height) {
            zoom(vLP, 100, 75);
        } else if (vLP.width < vLP.height) {
            zoom(vLP, 75, 100);
        } else {
            zoom(vLP, 100, 100);
        }
    }

    private void zoom(ViewGroup.LayoutParams vLP, int w, int h) {
        // grow only while within the screen bounds
        if (vLP.width <= mScreenW && vLP.height <= mScreenH) {
            vLP.width += w;
            vLP.height += h;
        }
    }

    @Override
    public void prevStep() {
        // Large seek step of two seconds back, used for videos longer than a minute. The target is
        // not clamped at zero here.
        mPlayer.seekTo(mPlayer.getCurrentPosition() - 2000);
    }

    @Override
    public void nextStep() {
        mPlayer.seekTo(mPlayer.getCurrentPosition() + 2000);
    }

    @Override
    public void nextslow() {
        // Fine step of 200 ms, used by onScroll for videos of at most a minute.
        mPlayer.seekTo(mPlayer.getCurrentPosition() + 200);
    }

    @Override
    public void prevslow() {
        mPlayer.seekTo(mPlayer.getCurrentPosition() - 200);
    }
}
