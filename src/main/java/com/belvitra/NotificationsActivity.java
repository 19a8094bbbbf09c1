/*
 * Displays one notification from its intent extras and decides where back leads.
 */
package com.belvitra;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a notification that SplashActivity forwards: its title, body, description and date.
 * Opened from the splash ("redirect" "splash"), back goes on to MainActivity.
 */
public class NotificationsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        Intent intent = getIntent();
        // A missing title leaves the heading empty, since setText treats null as empty text, while
        // a missing body, description or date shows as "null" in the joined body.
        setTitle("Notifications");
        ((TextView) findViewById(R.id.heading)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.body)).setText(intent.getStringExtra("body") + "\n\n"
                + intent.getStringExtra("description") + "\n\n" + intent.getStringExtra("pubDate"));
    }

    @Override
    public void onBackPressed() {
        // The compare is null-safe and ignores case; with no redirect or any other value, back
        // behaves as usual.
        if ("splash".equalsIgnoreCase(getIntent().getStringExtra("redirect"))) {
            startActivity(new Intent(NotificationsActivity.this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
