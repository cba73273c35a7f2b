// Stand-in for ExtractorMediaSource, which ExoPlayer 2.14 no longer has: hands on to ProgressiveMediaSource.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public final class ExtractorMediaSource extends CompositeMediaSource<Void> {

    private final MediaSource progressiveSource;

    /**
     * In this stub eventHandler and eventListener are ignored, whereas ExoPlayer's
     * ExtractorMediaSource reported load errors to that listener on that handler.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                @Nullable Handler eventHandler, @Nullable Object eventListener) {
        progressiveSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    @Override
    public MediaItem getMediaItem() {
        return progressiveSource.getMediaItem();
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
        super.prepareSourceInternal(mediaTransferListener);
        prepareChildSource(null, progressiveSource);
    }

    @Override
    protected void onChildSourceInfoRefreshed(Void id, MediaSource mediaSource, Timeline timeline) {
        refreshSourceInfo(timeline);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return progressiveSource.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        progressiveSource.releasePeriod(mediaPeriod);
    }

    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public MediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        }
    }
}
