/*
 * A drawer page that shows only the "Settings" heading over an empty body.
 */
package com.belvitra;

/** The Settings screen of the drawer. */
public class SettingsActivity extends PlainFragment {

    public SettingsActivity() {
        super("Settings");
    }
}
