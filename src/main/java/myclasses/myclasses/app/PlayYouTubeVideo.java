/*
 * Plays a video by loading the url extra into a full-screen WebView, with JavaScript turned on so
 * the page's scripts can run.
 */
package myclasses.myclasses.app;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video whose address OnlineVideoAdapter hands on as url.
 */
public class PlayYouTubeVideo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
