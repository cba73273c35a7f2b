/*
 * Picasso transformation that scales a bitmap to fit the configured limit on its longer side,
 * keeping its aspect ratio.
 */
package com.excel.kgteacherapp.core;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class BitmapTransform implements Transformation {
    private final int maxWidth;
    private final int maxHeight;

    public BitmapTransform(int maxWidth, int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int targetWidth, targetHeight;
        double aspectRatio;

        // Landscape sources take maxWidth and derive the height, while square and portrait ones
        // take maxHeight; 400x200 with maxWidth 100 gives a ratio of 0.5 and 100x50.
        if (source.getWidth() > source.getHeight()) {
            targetWidth = maxWidth;
            aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            targetHeight = (int) (targetWidth * aspectRatio);
        } else {
            targetHeight = maxHeight;
            aspectRatio = (double) source.getWidth() / (double) source.getHeight();
            targetWidth = (int) (targetHeight * aspectRatio);
        }

        Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
        // createScaledBitmap can return the source itself, and recycling is skipped then so the
        // result stays usable.
        if (result != source) {
            source.recycle();
        }
        return result;
    }

    @Override
    public String key() {
        // Picasso caching key, e.g. "100x80", shared by transforms with the same limits.
        return maxWidth + "x" + maxHeight;
    }
}
