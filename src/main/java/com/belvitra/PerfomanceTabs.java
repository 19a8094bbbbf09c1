/*
 * A drawer page that shows only the "Performance" heading over an empty body.
 */
package com.belvitra;

/** The Performance screen of the drawer. */
public class PerfomanceTabs extends PlainFragment {

    public PerfomanceTabs() {
        super("Performance");
    }
}
