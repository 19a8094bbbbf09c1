/*
 * A drawer page that shows only the "Notifications" heading over an empty body.
 */
package com.belvitra;

/** The Notifications screen of the drawer. */
public class JobAletrsTab extends PlainFragment {

    public JobAletrsTab() {
        super("Notifications");
    }
}
