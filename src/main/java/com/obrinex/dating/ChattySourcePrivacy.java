package com.obrinex.dating;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class ChattySourcePrivacy extends AppCompatActivity {
    WebView webView;

    String language;

    // Every link followed from the privacy page opens outside the app
    class PrivacyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);

            // Returning true after starting the intent stops the WebView from loading the URL
            // itself, so the privacy page stays on screen.
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack()){
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatty_source_privacy);

        language = Locale.getDefault().getLanguage();

        webView = (WebView)findViewById(R.id.ChattySourceWebViewPrivacy);
        // JavaScript is left at the WebView default, which is off, unlike in ChattySourcePage.
        webView.setWebViewClient(new PrivacyWebViewClient());
        if(language.equals("tr")) {
            webView.loadUrl("file:///android_asset/chatty-source-html/chatty-source-privacy-tr.html");
        }else{
            webView.loadUrl("file:///android_asset/chatty-source-html/chatty-source-privacy-en.html");
        }

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
