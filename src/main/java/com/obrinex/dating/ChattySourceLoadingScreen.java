package com.obrinex.dating;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.onesignal.OneSignal;

public class ChattySourceLoadingScreen extends AppCompatActivity {
    /**
     * Starts false and is set to true only by the timer when it shows the ad, so a close event
     * leads to navigation only for that ad.
     */
    boolean proceedAfterAd;

    InterstitialAd interstitialAd;

    Handler handler;

    void showNoNetworkDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.ChattySourceNoNetworkTitle));
        builder.setMessage(getResources().getString(R.string.ChattySourceNoNetworkMessage));
        // Because the dialog is not cancelable, Back or a tap outside cannot dismiss it, and the
        // user must either retry or close.
        builder.setCancelable(false);
        builder.setNegativeButton(getResources().getString(R.string.ChattySourceNoNetworkButtonTryAgain), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Retry checks the connection again. Each connected pass builds a new interstitial
                // and replaces the handler field with a new timer.
                loadAndShowAd();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ChattySourceNoNetworkButtonClose), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity, so the user leaves the app rather than only this screen.
                ChattySourceLoadingScreen.this.finishAffinity();
            }
        });

        builder.show();
    }

    // True when there is no active mobile or Wi-Fi connection
    boolean isNetworkUnsupported(){
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null)
            return networkInfo.getType() != ConnectivityManager.TYPE_MOBILE && networkInfo.getType() != ConnectivityManager.TYPE_WIFI;

        return true;
    }

    void loadAndShowAd(){
        if(!isNetworkUnsupported()){
            AdView adView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.ChattySourceInterstitialID));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // The listener is set after loadAd is called. Only onAdClosed does any work, so a
            // failed load simply leaves isLoaded false for the timer to find.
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
                        Intent intent = new Intent(ChattySourceLoadingScreen.this, ChattySourceIndex.class);
                        startActivity(intent);
                        ChattySourceLoadingScreen.this.finish();
                    }
                }
            });

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs once, after 8000 ms. When interstitialAd.isLoaded() is false, the next screen
                    // opens at once. Otherwise show() is called and onAdClosed() does the navigation.
                    if(interstitialAd.isLoaded()){
                        interstitialAd.show();
                        proceedAfterAd = true;
                    } else{
                        Intent intent = new Intent(ChattySourceLoadingScreen.this, ChattySourceIndex.class);
                        startActivity(intent);
                        ChattySourceLoadingScreen.this.finish();
                    }
                }
            }, 8000);
        }
        else{
            showNoNetworkDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatty_source_loading_screen);

        loadAndShowAd();

        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is assigned only on the connected path, so it is still null when only the
        // no-network dialog ran. Clearing its callbacks stops a pending timer from starting
        // ChattySourceIndex after this screen is gone.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }
}
