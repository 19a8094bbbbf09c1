/*
 * Puts a fixed heading on the screen layout, both as the window title and as the heading text.
 */
package com.belvitra;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that shows its heading; the test and study screens that a notification opens are of
 * this kind, their content is served elsewhere.
 */
public class PlainActivity extends AppCompatActivity {

    private final String heading;

    /**
     * Subclasses pass their heading from a public no-argument constructor, which the system needs
     * to create an activity.
     */
    protected PlainActivity(String heading) {
        this.heading = heading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen);
        setTitle(heading);
        ((TextView) findViewById(R.id.heading)).setText(heading);
    }
}
