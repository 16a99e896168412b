/*
 * Opens the pdf_url extra in a WebView that fills the screen. No settings are changed, so
 * JavaScript stays off and the page loads with WebView defaults.
 */
package myclasses.myclasses.app;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the material whose address DocumentViewAdapter hands on as pdf_url.
 */
public class OnlineViewPDFActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("pdf_url"));
    }
}
