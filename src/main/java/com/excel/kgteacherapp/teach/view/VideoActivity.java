/*
 * Plays one video, given by the "VideoPath" intent extra, and keeps a 0–100 seek bar in step with
 * it. onCreate wires the views and listeners, then initVideoPlayer starts playback and the first
 * poll. From then on, updateTimeTask re-posts itself on mHandler every 100 ms and copies the
 * playback percentage into the bar until it reaches 100. The play/pause and ±10 s buttons share
 * stoppedPosition, the point from which a paused video resumes. Polling stops while the user drags
 * the bar and when the activity is destroyed.
 */
package com.excel.kgteacherapp.teach.view;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Guideline;

import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Utilities;

public class VideoActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    private VideoView mVideoView;
    private SeekBar mSeekBar;
    private ImageView mPlayPause;
    /**
     * Created along with the activity on the main thread, so updateTimeTask runs on that thread
     * and may update the views.
     */
    private Handler mHandler = new Handler();
    private Utilities utils;
    private ImageView mForward;
    private ImageView mBackward;

    /**
     * Playback position in milliseconds at which a paused video restarts; initVideoPlayer resets
     * it to 0, and pausing or either skip button refreshes it.
     */
    int stoppedPosition;
    int currentVideoPosition = 0;
    String videoPath = "";
    Uri videoUri;
    ImageView backImageView;
    TextView titleText;
    private Guideline videoViewEndGuideLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoPath =  getIntent().getStringExtra("VideoPath");
        videoUri = Uri.parse(videoPath);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mSeekBar = (SeekBar) findViewById(R.id.mediaSeekBar);
        mPlayPause = (ImageView) findViewById(R.id.playPauseButton);
        mPlayPause.setOnClickListener(playPauseListener);
        mBackward = (ImageView) findViewById(R.id.seekBackwardButton);
        mBackward.setOnClickListener(seekBackwardListener);
        mForward = (ImageView) findViewById(R.id.seekForwardButton);
        mForward.setOnClickListener(seekForwardlistener);
        videoViewEndGuideLine = findViewById(R.id.guideline);
        backImageView =findViewById(R.id.backImageView);
        backImageView.setOnClickListener(backClickListener);
        titleText = findViewById(R.id.titleText);
        utils = new Utilities();
        initVideoPlayer(currentVideoPosition);
    }
    /**
     * When the activity receives a configuration change, the guideline moves to 100 % of the
     * layout in landscape and to 55 % in portrait; any other orientation leaves it where it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            videoViewEndGuideLine.setGuidelinePercent(1.0f);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            videoViewEndGuideLine.setGuidelinePercent(0.55f);
        }
    }
    private void initVideoPlayer(int curentVideoPos){
        mVideoView.setVideoURI(videoUri);
        stoppedPosition = 0;
        mSeekBar.setProgress(0);
        // A maximum of 100 makes the bar's progress a percentage, which the handlers convert to
        // and from milliseconds through Utilities.
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(this);
        mVideoView.start();
        updateProgressBar();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Schedules one run of updateTimeTask 100 ms from now; the task keeps itself going after that.
     */
    private void updateProgressBar(){
        mHandler.postDelayed(updateTimeTask, 100);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    private View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mVideoView.isPlaying()){
                mVideoView.pause();
                // The paused position is saved so that the next tap resumes exactly there.
                stoppedPosition = mVideoView.getCurrentPosition();
                ImageView btn = (ImageView) v;
                btn.setImageDrawable(getResources().getDrawable(R.drawable.ic_ic_play));
            }else{
                // Seeking first restores the saved position, including one moved by the skip
                // buttons while the video was paused.
                mVideoView.seekTo(stoppedPosition);
                mVideoView.start();
                ImageView pauseButton = (ImageView)v;
                pauseButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_ic_pause));
            }
        }
    };

    private View.OnClickListener seekForwardlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int totalDuration = mVideoView.getDuration();
            // Skips 10 s ahead, clamped to the end: at 55 000 ms of a 60 000 ms video the target
            // 65 000 exceeds the duration, so the video seeks to 60 000.
            int seekForwardTime = mVideoView.getCurrentPosition() + 10000;
            if(seekForwardTime <= totalDuration){
                mVideoView.seekTo(seekForwardTime);
            }else{
                mVideoView.seekTo(totalDuration);
            }
            // A paused video resumes from the skipped-to position.
            stoppedPosition = mVideoView.getCurrentPosition();
            int progress = utils.getProgressPercentage(seekForwardTime, totalDuration);
            mSeekBar.setProgress(progress);
            if(progress < 100) {
                updateProgressBar();
            }
        }
    };

    private View.OnClickListener seekBackwardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int totalDuration = mVideoView.getDuration();
            // Skips 10 s back, clamped to the start: at 4 000 ms the target −6 000 is not
            // positive, so playback seeks to 0.
            int seekBackwardTime = mVideoView.getCurrentPosition() - 10000;

            if(seekBackwardTime > 0){
                mVideoView.seekTo(seekBackwardTime);
            }else{
                mVideoView.seekTo(0);
            }
            // Keeps a paused video's resume point in step with the jump.
            stoppedPosition = mVideoView.getCurrentPosition();
            int progress = utils.getProgressPercentage(seekBackwardTime, totalDuration);
            mSeekBar.setProgress(progress);
            if(progress < 100) {
                updateProgressBar();
            }
        }
    };

    /**
     * Polling stops while the finger is down, so updateTimeTask does not overwrite the position
     * being dragged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(updateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the released percentage back to milliseconds, seeks there and plays, even if
        // the video was paused, then restarts polling.
        mHandler.removeCallbacks(updateTimeTask);
        int totalDuration = mVideoView.getDuration();
        int currentPosition = utils.progressToTimer(mSeekBar.getProgress(), totalDuration);
        mVideoView.seekTo(currentPosition);
        mVideoView.start();
        updateProgressBar();
    }

    private Runnable updateTimeTask = new Runnable() {
        @Override
        public void run() {
            long totalDuration = mVideoView.getDuration();
            long currentDuration = mVideoView.getCurrentPosition();

            int progress = utils.getProgressPercentage(currentDuration,totalDuration);
            mSeekBar.setProgress(progress);
            // Re-posts itself every 100 ms; once progress reaches 100 the loop ends, and only
            // updateProgressBar can start it again.
            if(progress < 100) {
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Left empty: the bar seeks only when a drag ends, in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    @Override
    protected void onDestroy() {
        // The polling loop would otherwise keep re-posting itself after the screen is gone.
        mHandler.removeCallbacks(updateTimeTask);
        super.onDestroy();
    }
}
