package com.obrinex.dating;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class ChattySourceLogin extends AppCompatActivity {
    Button createPasswordButton;
    Button enterLoginButton;
    EditText passwordInput;

    String password;

    // Builds a six-digit code and shows it on the button
    void generatePassword(){
        // Example: a first digit of 4 followed by 0, 7, 1, 9 and 3 gives "407193". Because the
        // code is built as a string, leading zeros are kept, so "000000" is possible too.
        password = Integer.toString(new Random().nextInt(10));

        for(int i = 0; i < 5; i++){
            int number = new Random().nextInt(10);
            password += Integer.toString(number);
        }

        createPasswordButton.setText(password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatty_source_login);

        createPasswordButton = (Button)findViewById(R.id.ChattySourceCreatePassword);
        enterLoginButton = (Button)findViewById(R.id.ChattySourceEnterLogin);
        passwordInput = (EditText)findViewById(R.id.ChattySourcePasswordInput);

        // Until the button is pressed, password holds a single random digit from 0 to 9.
        password = Integer.toString(new Random().nextInt(10));

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done is consumed even when the text does not match, and other actions return
                // false so the keyboard handles them itself.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    if (passwordInput.getText().toString().equals(password)) {
                        Intent intent = new Intent(ChattySourceLogin.this, ChattySourceLoadingScreen3.class);
                        startActivity(intent);
                        ChattySourceLogin.this.finish();
                    }
                    return true;
                }
                return false;
            }
        });

        createPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                generatePassword();
            }
        });
        enterLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison is exact, so "407193 " with a trailing space does not match.
                if(passwordInput.getText().toString().equals(password)) {
                    Intent intent = new Intent(ChattySourceLogin.this, ChattySourceLoadingScreen3.class);
                    startActivity(intent);
                    ChattySourceLogin.this.finish();
                }
            }
        });

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
