/*
 * A drawer page that shows only the "Feedback" heading over an empty body.
 */
package com.belvitra;

/** The Feedback screen of the drawer. */
public class Feedback extends PlainFragment {

    public Feedback() {
        super("Feedback");
    }
}
