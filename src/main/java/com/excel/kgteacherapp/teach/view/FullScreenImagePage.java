/*
 * Shows one image full screen. onCreate reads its URL from the "EventImage" extra, and Glide loads
 * it into the view, using the same drawable as both placeholder and error image. The close icon
 * sets the shared Constants.clickedgalleryImageView flag to false before finishing, so the flag
 * reads false once this page is gone.
 */
package com.excel.kgteacherapp.teach.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.excel.kgteacherapp.R;
import com.excel.kgteacherapp.core.Constants;

public class FullScreenImagePage extends AppCompatActivity {

    private ImageView imageView,closeImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_image_fullscreen);

        imageView = (ImageView)findViewById(R.id.eventFullScreenImageView);
        closeImageView = (ImageView)findViewById(R.id.imgBackClick);
        String url = getIntent().getStringExtra("EventImage");
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.clickedgalleryImageView = false;
                FullScreenImagePage.this.finish();
            }
        });

        // fitCenter scales the whole image to fit inside the view without cropping, keeping its
        // aspect ratio.
        RequestOptions requestOptions = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.image_background_drawable)
                .error(R.drawable.image_background_drawable);

        Glide.with(FullScreenImagePage.this).load(url).apply(requestOptions).into(imageView);
    }


}
