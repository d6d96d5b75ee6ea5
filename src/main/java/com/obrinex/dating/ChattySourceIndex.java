/*
 * Runs the entry screen. It counts launches, may offer a rating dialog, and lets the user move on
 * only once the privacy item is checked. onCreate adds one to the stored "count" on each creation.
 * It then calls showRateDialog only while "showed" is still 0 and the count has reached the
 * R.integer.ChattySourceDialogShow threshold. The dialog's buttons write back to the same
 * preferences: rating sets "showed" so the dialog stops, and the other two buttons step the
 * counter. Tapping the privacy item flips its check and opens ChattySourcePrivacy, and Enter goes
 * on to ChattySourceLoadingScreen2 and finishes this screen.
 */
package com.obrinex.dating;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ChattySourceIndex extends AppCompatActivity {
    CheckedTextView privacyCheckBox;
    Button enterButton;

    /**
     * These come from getPreferences, so they are scoped to this activity, and the "count" and
     * "showed" keys here are kept apart from the keys of the same name that ChattySourcePage
     * stores.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    void showRateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = ChattySourceIndex.this.getLayoutInflater();

        builder.setTitle(getResources().getString(R.string.ChattySourceDialogTitle));
        builder.setMessage(getResources().getString(R.string.ChattySourceDialogMessage));

        builder.setView(inflater.inflate(R.layout.activity_chatty_source_rate_dialog, null));

        // Rating sets "showed" to 1, which makes the onCreate check false on later launches. It
        // then opens the market address from R.string.ChattySourceMarketID in whatever app handles
        // ACTION_VIEW.
        builder.setPositiveButton(getResources().getString(R.string.ChattySourceDialogPossitiveButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                preferencesEditor.putInt("showed", 1);
                preferencesEditor.commit();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ChattySourceIndex.this.getResources().getString(R.string.ChattySourceMarketID)));
                startActivity(intent);
            }
        });
        // The launch counter wraps back to 0 once it has reached 2
        builder.setNegativeButton(getResources().getString(R.string.ChattySourceDialogNegativeButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Example: a stored count of 2 or more becomes 0, while 1 becomes 2. With the
                // onCreate increment, the next launch then reads 1 or 3.
                preferencesEditor.putInt("count", preferences.getInt("count", 0) >= 2 ? 0 : preferences.getInt("count", 0) + 1);
                preferencesEditor.commit();
            }
        });
        builder.setNeutralButton(getResources().getString(R.string.ChattySourceDialogLaterButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Later uses the same counter step as the negative button, so both leave "showed"
                // at 0 and the dialog can come back once the threshold is reached again.
                preferencesEditor.putInt("count", preferences.getInt("count", 0) >= 2 ? 0 : preferences.getInt("count", 0) + 1);
                preferencesEditor.commit();
            }
        });

        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatty_source_index);

        preferences = getPreferences(MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        enterButton = (Button)findViewById(R.id.ChattySourceEnter);
        privacyCheckBox = (CheckedTextView)findViewById(R.id.ChattySourcePrivacy);

        // The increment is committed before the threshold test below, so even the first launch is
        // tested with a count of 1.
        preferencesEditor.putInt("count", preferences.getInt("count", 0) + 1);
        preferencesEditor.commit();

        privacyCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check flips on each tap, so tapping twice leaves it unchecked even though
                // the privacy page opened both times.
                privacyCheckBox.toggle();
                Intent intent = new Intent(ChattySourceIndex.this, ChattySourcePrivacy.class);
                startActivity(intent);
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Enter only moves on while the privacy item is checked. The privacy click
                // listener above toggles that state.
                if (privacyCheckBox.isChecked()) {
                    Intent intent = new Intent(ChattySourceIndex.this, ChattySourceLoadingScreen2.class);
                    startActivity(intent);
                    ChattySourceIndex.this.finish();
                }
            }
        });

        if(preferences.getInt("showed", 0) == 0 && preferences.getInt("count", 0) >= getResources().getInteger(R.integer.ChattySourceDialogShow))
            showRateDialog();

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
