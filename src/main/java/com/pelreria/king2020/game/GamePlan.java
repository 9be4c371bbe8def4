/*
 * Shows the game plan PDF inside a WebView through the Google Docs embedded viewer, with a
 * progress bar that hides once the page finishes loading.
 */
package com.pelreria.king2020.game;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelreria.king2020.R;

public class GamePlan extends AppCompatActivity {
    WebView webview;
    ProgressBar progressbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_plan);

        webview = (WebView)findViewById(R.id.webview);
        progressbar = (ProgressBar)findViewById(R.id.progressbar);
        // JavaScript is turned on because the embedded document viewer page needs scripts to
        // render.
        webview.getSettings().setJavaScriptEnabled(true);
        // The plan PDF is shown through the Google Docs viewer
        webview.loadUrl("http://docs.google.com/gview?embedded=true&url=" + "http://plan-host.example/plan.pdf");
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar hides on the first finished page and is never shown again, even if the
                // viewer loads further pages.
                progressbar.setVisibility(View.GONE);
            }
        });
    }
}
