package com.obrinex.dating;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ChattySourceLoadingScreen3 extends AppCompatActivity {
    /**
     * Only the timer sets this, right after show(), so onAdClosed navigates only for the ad that
     * the timer displayed.
     */
    boolean proceedAfterAd;

    InterstitialAd interstitialAd;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatty_source_loading_screen3);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ChattySourceInterstitialID));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Only onAdClosed acts. A failed load just leaves isLoaded false, and the timer then takes
        // the direct path.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                if(proceedAfterAd){
                    Intent intent = new Intent(ChattySourceLoadingScreen3.this, ChattySourcePage.class);
                    startActivity(intent);
                    ChattySourceLoadingScreen3.this.finish();
                }
            }
        });
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs once, after 10000 ms. When interstitialAd.isLoaded() is false, the page opens
                // immediately. Otherwise show() runs and onAdClosed() handles the navigation.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                    proceedAfterAd = true;
                } else{
                    Intent intent = new Intent(ChattySourceLoadingScreen3.this, ChattySourcePage.class);
                    startActivity(intent);
                    ChattySourceLoadingScreen3.this.finish();
                }
            }
        }, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is always assigned in onCreate here, so it is never null at this point. Clearing
        // it stops the timer from opening ChattySourcePage after this activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
