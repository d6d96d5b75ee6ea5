package com.obrinex.dating;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class ChattySourcePage extends AppCompatActivity {
    /**
     * Assigned in onCreate to the most recently created ChattySourcePage.
     */
    static ChattySourcePage instance;
    WebView webView;

    String language;

    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    // Opens market links externally, keeps everything else inside the WebView
    class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(url.startsWith("market")){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

                return true;
            } else {
                // Other URLs load into this same WebView, and returning true keeps the WebView
                // from also starting its own load of the URL.
                webView.loadUrl(url);

                return true;
            }
        }
    }

    void showRateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = ChattySourcePage.this.getLayoutInflater();

        builder.setTitle(getResources().getString(R.string.ChattySourceDialogTitle));
        builder.setMessage(getResources().getString(R.string.ChattySourceDialogMessage));

        builder.setView(inflater.inflate(R.layout.activity_chatty_source_rate_dialog, null));

        builder.setPositiveButton(getResources().getString(R.string.ChattySourceDialogPossitiveButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                preferencesEditor.putInt("showed", 1);
                preferencesEditor.commit();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ChattySourcePage.this.getResources().getString(R.string.ChattySourceMarketID)));
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.ChattySourceDialogNegativeButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Uses the same counter step as the entry screen: 2 or more goes to 0, otherwise
                // the count goes up by one. This screen's onCreate never increments "count"
                // itself.
                preferencesEditor.putInt("count", preferences.getInt("count", 0) >= 2 ? 0 : preferences.getInt("count", 0) + 1);
                preferencesEditor.commit();
            }
        });
        builder.setNeutralButton(getResources().getString(R.string.ChattySourceDialogLaterButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                preferencesEditor.putInt("count", preferences.getInt("count", 0) >= 2 ? 0 : preferences.getInt("count", 0) + 1);
                preferencesEditor.commit();
            }
        });

        builder.show();
    }

    @Override
    public void onBackPressed() {
        // Back first goes to the previous page in the WebView, and the activity handles it only
        // when there is no history left.
        if(webView.canGoBack()){
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatty_source_page);

        preferences = getPreferences(MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        instance = this;
        // getLanguage gives the language code, so only Turkish selects the "tr" page and every
        // other language gets the English one.
        language = Locale.getDefault().getLanguage();

        webView = (WebView)findViewById(R.id.ChattySourceWebViewPage);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        if(language.equals("tr")) {
            webView.loadUrl("file:///android_asset/chatty-source-html/chatty-source-index-tr.html");
        } else{
            webView.loadUrl("file:///android_asset/chatty-source-html/chatty-source-index-en.html");
        }

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if(preferences.getInt("firstTime", 0) == 0) {
            showRateDialog();
            // The flag is written right after show(), which returns without waiting for a button.
            // So whatever the user picks, or if they pick nothing, this check never offers the
            // dialog again.
            preferencesEditor.putInt("firstTime", 1);
            preferencesEditor.commit();
        }
    }
}
