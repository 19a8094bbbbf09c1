/*
 * A drawer page that shows only the "Refer Later" heading over an empty body.
 */
package com.belvitra;

/** The Refer Later screen of the drawer. */
public class ReferLaterTabs extends PlainFragment {

    public ReferLaterTabs() {
        super("Refer Later");
    }
}
