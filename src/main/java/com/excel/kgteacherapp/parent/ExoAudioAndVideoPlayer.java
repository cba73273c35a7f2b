/*
 * Plays one learning file, named in the launching intent, as either video or audio on a single
 * screen. A name containing ".mp4" builds a streaming video player with a full-screen toggle, and
 * one containing ".mp3" builds a separate audio player driven by a custom play button, seek bar
 * and time labels. Only one player field gets set, so most methods check whether the video player
 * is null to pick the player to act on. Lifecycle methods save the position on pause, seek back on
 * later resumes, follow the system music volume through an observer, and stop and release the
 * player on exit.
 */
package com.excel.kgteacherapp.parent;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.ApplicationDialogManager;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;
import java.util.Locale;

/**
 * The activity is itself the event listener for the video player, with empty callbacks; the audio
 * player gets its own listener further down.
 */
public class ExoAudioAndVideoPlayer extends AppCompatActivity implements Player.EventListener, OnAudioVolumeChangedListener {

    private AudioVolumeObserver audioVolumeObserver;
    private String fileName;
    private Handler handler;
    private ExoPlayer exoPlayer;
    /**
     * Play state of the audio player only, flipped by each call to setAudioPlayPause; it also
     * gates the progress runnable, so clearing it stops the update loop.
     */
    private boolean isPlaying = false;
    private Boolean shouldAutoPlay = true;
    /**
     * Last saved position in milliseconds, shared by whichever player is active; onPause writes it
     * and startPlayer seeks back to it.
     */
    private long playbackPosition = 0;
    /**
     * Stays 0 until the first onResume after onCreate and is then set to 1, so only later resumes
     * seek back to the saved position.
     */
    private Integer isResumeFlag = 0;
    /**
     * Tracks full-screen mode for the video; it is toggled by changeOrientationToFullScreen and
     * forced by the landscape and portrait helpers.
     */
    private Boolean isFullScreen = false;
    private ImageView backImageView, audiovolumeImageView, btnPlay, muteVolume, enlarge;
    private SeekBar seekPlayerProgress;
    private TextView txtCurrentTime, txtEndTime;
    private ConstraintLayout toolbar, exoPlayertoolbar, audioLayout;
    private PlayerView videoExoPlayer;
    private SimpleExoPlayer audioExoPlayer;
    AudioManager audioManager;
    private TrackSelector trackSelector;
    private BandwidthMeter bandwidthMeter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exo_player);
        // Any later use of fileName assumes this extra is present; bindData calls replaceAll on it
        // straight away.
        fileName = getIntent().getStringExtra("LearningContentFileName");
        initUIElements();
        bindData();
    }

    private void initUIElements() {
        backImageView = (ImageView) findViewById(R.id.back_imageView);
        backImageView.setOnClickListener(backClickListener);
        videoExoPlayer = findViewById(R.id.exoplayer);
        videoExoPlayer.setVisibility(View.GONE);
        muteVolume = findViewById(R.id.muteVolume);
        enlarge = findViewById(R.id.enlarge);
        toolbar = findViewById(R.id.toolbar);
        muteVolume.setOnClickListener(muteVolumeControlListener);
        exoPlayertoolbar = findViewById(R.id.exoplayertoolbar);
        audioLayout = findViewById(R.id.audioLayout);
        backImageView = findViewById(R.id.backExoPlayerimageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Kept so the volume callback can scale the player volume against the music stream's
        // maximum.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        btnPlay = findViewById(R.id.btnPlay);
        btnPlay.requestFocus();
        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setAudioPlayPause();
            }
        });
        audiovolumeImageView = findViewById(R.id.audiovolumeImageView);
        audiovolumeImageView.setOnClickListener(audioClickListener);
        seekPlayerProgress = findViewById(R.id.mediacontroller_progress);
        seekPlayerProgress.requestFocus();
        seekPlayerProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar bar) {

            }

            // Seek bar units are whole seconds (its max is the duration divided by 1000), so a
            // user drag to 42 seeks to 42000 ms. Changes made by the runnable arrive with fromuser
            // false and are ignored, so a refresh never triggers a seek.
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                if (!fromuser) {
                    return;
                }
                audioExoPlayer.seekTo(progress * 1000);
            }

            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        txtCurrentTime = findViewById(R.id.time_current);
        txtEndTime = findViewById(R.id.player_end_time);
        // One handler carries the audio progress runnable for the life of the activity.
        if (handler == null)
            handler = new Handler();
    }

    /**
     * Called when the music stream volume changes. A level of 0 mutes the active player and shows
     * the muted icon. Any other level sets the player volume to its share of the stream's maximum
     * and shows the unmuted icon.
     */
    public void onAudioVolumeChanged(Integer newVolume, Integer oldVolume) {
        if (newVolume == 0) {

            if(exoPlayer!=null){
                ((SimpleExoPlayer) exoPlayer).setVolume(0);
                muteVolume.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off));
            }
            else{
                audioExoPlayer.setVolume(0);
                audiovolumeImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off));
            }

        }
        else {
            // The player volume is the stream level as a fraction of the stream maximum: with a
            // maximum of 15 and a new level of 5, it becomes 5 / 15 ≈ 0.33.
            if(exoPlayer!=null){
                ((SimpleExoPlayer) exoPlayer).setVolume((float) newVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                muteVolume.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_on));
            }
            else {
                audioExoPlayer.setVolume((float) newVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                audiovolumeImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_on));
            }

        }
    }

    private void bindData() {
        // Spaces are escaped before the name is parsed as a URI, so "my song.mp3" becomes
        // "my%20song.mp3". The ".mp4" test runs first, so a name containing both extensions is
        // played as video. A name with neither builds no player and leaves both player fields
        // null.
        fileName = fileName.replaceAll(" ", "%20");
        if (fileName.contains(".mp4")) {
            enlarge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     changeOrientationToFullScreen();
                }
            });
            videoExoPlayer.setVisibility(View.VISIBLE);
            audioLayout.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            exoPlayertoolbar.setVisibility(View.GONE);
            initializeVideoExoPlayer(fileName);
        }
        else if(fileName.contains(".mp3")) {
            videoExoPlayer.setVisibility(View.GONE);
            audioLayout.setVisibility(View.VISIBLE);

            // The audio path uses DefaultDataSourceFactory, which accepts local, content and
            // network URIs, while the video path streams through an HTTP-only factory.
            initializeAudioPlayer(Uri.parse(fileName));
        }
    }

    private void initializeAudioPlayer(Uri mp3Uri) {

        audioExoPlayer = ExoPlayerFactory.newSimpleInstance(
                this,
                new DefaultTrackSelector(),
                new DefaultLoadControl());
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, "exoplayer2example"),
                null);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        MediaSource audioSource = new ExtractorMediaSource(mp3Uri, dataSourceFactory, extractorsFactory, null, null);
        // eventListener refreshes the seek bar and time labels once the player is ready and
        // rewinds it when playback ends.
        audioExoPlayer.addListener(eventListener);
        audioExoPlayer.prepare(audioSource);
        // isPlaying starts false, so this first toggle sets it true and starts playback as soon as
        // the source is prepared.
        setAudioPlayPause();

    }

    /**
     * Toggles audio playback and the button icon. Starting playback also refreshes the progress
     * views and posts the update runnable.
     */
    private void setAudioPlayPause() {
        isPlaying = !isPlaying;
        audioExoPlayer.setPlayWhenReady(isPlaying);
        if (!isPlaying) {
            btnPlay.setImageResource(R.drawable.ic_play_small);
        } else {
            setAudioProgress();
            btnPlay.setImageResource(R.drawable.ic_pause_small);
        }
    }


    // convert milliseconds into a time string (hh:mm:ss or mm:ss)
    private String setAudioRemainingTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        // Works in whole seconds, with minutes wrapped at 60 and hours unbounded. For example,
        // 3725000 ms gives 3725 s, then 5 seconds, 62 % 60 = 2 minutes and 1 hour, so the result
        // is "1:02:05". 125000 ms has no hours and gives "02:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    private void setAudioProgress() {
        // The max is set in seconds to match the seek bar's units, and the first runnable tick is
        // posted after 100 ms.
        seekPlayerProgress.setMax((int) audioExoPlayer.getDuration() / 1000);
        txtCurrentTime.setText(setAudioRemainingTime((int) audioExoPlayer.getCurrentPosition()));
        txtEndTime.setText("/" + setAudioRemainingTime((int) audioExoPlayer.getDuration()));
        handler.postDelayed(runnable, 100);
    }


    private void initializeVideoExoPlayer(String url) {
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        exoPlayer = ExoPlayerFactory.newSimpleInstance(this, renderersFactory, trackSelector, new DefaultLoadControl());
        videoExoPlayer.setPlayer(exoPlayer);
        MediaSource mediaSource = buildMediaSource(Uri.parse(url));
        // The two flags reset the position but keep the player's state while the source is
        // prepared.
        exoPlayer.prepare(mediaSource, true, false);
        exoPlayer.setPlayWhenReady(true);
        exoPlayer.addListener(this);
        exoPlayer.setPlayWhenReady(shouldAutoPlay);
    }

    // This method is used to initialing the source which is going to be used
    private MediaSource buildMediaSource(Uri uri) {
        DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer");
        Log.d("VideoURLS", uri.toString());
        // The URI is wrapped in an extractor-based source that reads the file progressively from
        // the HTTP data source.
        return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }


    @Override
    protected void onPause() {
        if (exoPlayer != null) {
            pausePlayer();
            // Saving the position and seeking to it leaves the player parked there, and onResume's
            // startPlayer seeks back to the same value.
            playbackPosition = (int) exoPlayer.getCurrentPosition();
            exoPlayer.seekTo(playbackPosition);
            if (audioVolumeObserver != null) {
                audioVolumeObserver.unregister();
            }
        }
        else {
            if (audioExoPlayer != null) {
                // Clearing isPlaying stops the progress runnable and means the next button tap
                // resumes playback rather than pausing it.
                isPlaying = false;
                btnPlay.setImageResource(R.drawable.ic_play_small);
                if (audioVolumeObserver != null) {
                    audioVolumeObserver.unregister();
                }
                pausePlayer();
                playbackPosition = (int) audioExoPlayer.getCurrentPosition();
                audioExoPlayer.seekTo(playbackPosition);
            }
        }
        ApplicationDialogManager.dismiss();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (exoPlayer != null) {
            // A new observer is registered on every resume to pair with the unregister in onPause,
            // so volume changes are only followed while the screen is in front.
            audioVolumeObserver = new AudioVolumeObserver(this);
            audioVolumeObserver.register(AudioManager.STREAM_MUSIC, this);
            // The first resume follows onCreate, where playback was already started, so it only
            // sets the flag; later resumes restore the saved position.
            if (isResumeFlag == 1) {
                startPlayer();
            }else{
                isResumeFlag =1;
            }
        }
        else{
            if (audioExoPlayer != null) {
                audioVolumeObserver = new AudioVolumeObserver(this);
                audioVolumeObserver.register(AudioManager.STREAM_MUSIC, this);
                if (isResumeFlag == 1) {
                    startPlayer();
                }else{
                    isResumeFlag =1;
                }
            }
        }
        super.onResume();

    }

    /**
     * Seeks the active player back to playbackPosition; it does not change play-when-ready, so the
     * paused state set in onPause remains.
     */
    private void startPlayer() {
        if(exoPlayer != null) {
            exoPlayer.getPlaybackState();
            exoPlayer.seekTo(playbackPosition);
        }
        else {
            audioExoPlayer.getPlaybackState();
            audioExoPlayer.seekTo(playbackPosition);
        }
    }

    private void pausePlayer() {
        if(exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        }
        else {
            audioExoPlayer.setPlayWhenReady(false);
            audioExoPlayer.getPlaybackState();
        }
    }


    @Override
    protected void onDestroy() {
        // Only the video player is released here; the audio player is stopped and released by the
        // back handlers.
        if (exoPlayer != null)
            releasePlayer();
        super.onDestroy();
    }

    private void releasePlayer() {
        // The position is read before release, since a released player can no longer be queried.
        playbackPosition = exoPlayer.getCurrentPosition();
        exoPlayer.setPlayWhenReady(false);
        exoPlayer.removeListener((Player.EventListener) this);
        exoPlayer.stop();
        exoPlayer.release();
        ApplicationDialogManager.dismiss();

    }

    /**
     * While the video is full screen, back first leaves full screen and keeps the activity open.
     * Without a video player, the audio player, if any, is stopped and released before the activity
     * closes.
     */
    @Override
    public void onBackPressed() {
        try {
            if (exoPlayer != null) {
                // In full screen, back calls the toggle, which returns the screen to portrait
                // without closing the activity.
                if (isFullScreen) {
                    changeOrientationToFullScreen();
                }else {
                    releasePlayer();
                    super.onBackPressed();
                }
            } else if (audioExoPlayer != null) {
                playbackPosition = audioExoPlayer.getCurrentPosition();
                audioExoPlayer.setPlayWhenReady(false);
                audioExoPlayer.removeListener((Player.EventListener) this);
                audioExoPlayer.stop();
                audioExoPlayer.release();
                ApplicationDialogManager.dismiss();
                super.onBackPressed();
            } else {
                super.onBackPressed();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps the toolbar layout in step with the real orientation, including rotations not
        // started by the enlarge button.
        super.onConfigurationChanged(newConfig);
        try {
            if (newConfig != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    changeToLandscape();
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    changeToPortrait();
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    private void changeOrientationToFullScreen(){
        try {
            // Flips the mode, then locks the requested orientation to match. The helpers set
            // isFullScreen again explicitly, so a rotation arriving through onConfigurationChanged
            // leaves the flag consistent.
            isFullScreen = !isFullScreen;
            if (isFullScreen) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                changeToLandscape();
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                changeToPortrait();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void changeToLandscape() {
        // Landscape swaps the normal toolbar for the overlay toolbar and changes the enlarge icon
        // to its exit form.
        isFullScreen = true;
        exoPlayertoolbar.setVisibility(View.VISIBLE);
        exoPlayertoolbar.setBackgroundColor(Color.parseColor("#99000000"));
        toolbar.setVisibility(View.GONE);
        enlarge.setImageDrawable(getResources().getDrawable(R.drawable.ic_fullscreen_exit));
    }

    private void changeToPortrait() {
        // Portrait hides the overlay toolbar, resets its background to the primary color, and
        // brings back the normal toolbar and the expand icon.
        isFullScreen = false;
        exoPlayertoolbar.setVisibility(View.GONE);
        exoPlayertoolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        enlarge.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
        toolbar.setVisibility(View.VISIBLE);
    }


    /**
     * Video mute button: any volume above 0 is muted, and a muted player jumps to full volume 1
     * rather than returning to its earlier level.
     */
    View.OnClickListener muteVolumeControlListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (((SimpleExoPlayer) exoPlayer).getVolume() > 0) {
                ((SimpleExoPlayer) exoPlayer).setVolume(0);
                muteVolume.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off));
            } else {
                ((SimpleExoPlayer) exoPlayer).setVolume(1);
                muteVolume.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_on));
            }
        }
    };

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (audioExoPlayer != null) {
                // The player is released here before finish, so it is not left running after the
                // activity closes.
                audioExoPlayer.stop();
                audioExoPlayer.release();
            }
            finish();
        }
    };
    /**
     * Audio mute button, using the same 0-or-1 toggle as the video button but on the audio player
     * and its icon.
     */
    private View.OnClickListener audioClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (audioExoPlayer.getVolume() > 0) {
                audioExoPlayer.setVolume(0);
                audiovolumeImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_off));
            } else {
                audioExoPlayer.setVolume(1);
                audiovolumeImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_volume_on));
            }
        }
    };

    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // The loop reposts itself every second only while audio is playing; once paused or
            // finished, no repost happens, and the next setAudioProgress call starts the loop
            // again.
            if (audioExoPlayer != null && isPlaying) {
                seekPlayerProgress.setMax((int) audioExoPlayer.getDuration() / 1000);
                // The position is converted to whole seconds to match the seek bar: 65400 ms
                // becomes progress 65.
                int mCurrentPosition = (int) audioExoPlayer.getCurrentPosition() / 1000;
                seekPlayerProgress.setProgress(mCurrentPosition);
                txtCurrentTime.setText(setAudioRemainingTime((int) audioExoPlayer.getCurrentPosition()));
                txtEndTime.setText("/" + setAudioRemainingTime((int) audioExoPlayer.getDuration()));
                handler.postDelayed(this, 1000);
            }
        }
    };
    private Player.EventListener eventListener = new Player.EventListener() {

        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            Log.i("", "onTracksChanged");
        }

        public void onLoadingChanged(boolean isLoading) {
            Log.i("", "onLoadingChanged");
        }

        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i("", "onPlayerStateChanged: playWhenReady = " + String.valueOf(playWhenReady) + " playbackState = " + playbackState);
            switch (playbackState) {
                case Player.STATE_ENDED:
                    Log.i("", "Playback ended!");
                    // Return to start position
                    audioExoPlayer.seekTo(0);
                    break;
                case Player.STATE_READY:
                    Log.i("", "ExoAudioAndVideoPlayer ready! pos: " + audioExoPlayer.getCurrentPosition()
                            + " max: " + setAudioRemainingTime((int) audioExoPlayer.getDuration()));
                    // The duration is known once the player is ready, so the seek bar max and
                    // end-time label are refreshed here.
                    setAudioProgress();

                    break;
                case Player.STATE_BUFFERING:
                    Log.i("", "Playback buffering!");
                    break;
                case Player.STATE_IDLE:
                    Log.i("", "ExoAudioAndVideoPlayer idle!");
                    break;
            }

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        public void onPlayerError(ExoPlaybackException error) {
            Log.i("", "onPlaybackError: " + error.getMessage());
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onSeekProcessed() {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

    };

}
