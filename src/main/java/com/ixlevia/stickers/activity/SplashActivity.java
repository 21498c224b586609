/*
 * Shows the splash layout for two seconds. It then opens MainActivityNavigation when a stored
 * album id is non-zero, and ChooseAlbumActivity otherwise. Either way the splash activity finishes
 * itself.
 */
package com.ixlevia.stickers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlevia.stickers.utils.PreferencesManager;

import stickers.russia2018.R;

public class SplashActivity extends AppCompatActivity {

    private ImageView splash_logo;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        startNextActivityAfterSeconds(2);

        ((TextView) findViewById(R.id.app_version)).setText("v. 1.26");
    }

    @Override
    protected void onDestroy() {
        // Clearing the handler makes the pending runnable do nothing if it fires after
        // destruction; the post itself stays queued.
        handler = null;
        super.onDestroy();
    }

    private void startNextActivityAfterSeconds(int seconds) {
        handler = new Handler();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    if (PreferencesManager.getAlbumId() != 0) {
                        Intent intent = new Intent(SplashActivity.this, MainActivityNavigation.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SplashActivity.this, ChooseAlbumActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        };
        // Seconds are turned into milliseconds, so 2 gives a 2000 ms delay.
        handler.postDelayed(r, seconds * 1000);
    }
}
