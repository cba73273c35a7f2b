/*
 * Shows learning content in a WebView. onCreate reads a URL from the "LearningContentFileName"
 * extra, initUIElements wires the back icon and enables JavaScript, and bindData loads the page.
 * onDestroy blanks the WebView and clears its history before teardown.
 */
package com.excel.kgteacherapp.teach.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.excel.kgteacherapp.R;

public class LearningContentWebViewActivity extends AppCompatActivity {

    private ImageView  backImageView;
    private WebView webview;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_content);
        fileName=getIntent().getStringExtra("LearningContentFileName");

        initUIElements();
        bindData();
    }

    private void initUIElements() {
        backImageView=(ImageView)findViewById(R.id.back_imageView);
        backImageView.setOnClickListener(backClickListener);
        webview = (WebView) findViewById(R.id.learning_content_webView);
        webview.getSettings().setJavaScriptEnabled(true);
    }

    private void bindData() {
        // Spaces become %20, so "My File.pdf" loads as "My%20File.pdf". The extra must be present,
        // since a null fileName throws here.
        fileName=fileName.replaceAll(" ","%20");
        webview.loadUrl(fileName);

    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LearningContentWebViewActivity.this.finish();

        }
    };

    @Override
    protected void onDestroy() {
        // Replacing the page with about:blank stops its scripts and media before the activity is
        // destroyed.
        webview.loadUrl("about:blank");
        webview.clearHistory();
        super.onDestroy();
    }
}
