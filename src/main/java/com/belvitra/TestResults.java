/*
 * A drawer page that shows only the "Test Results" heading over an empty body.
 */
package com.belvitra;

/** The Test Results screen of the drawer. */
public class TestResults extends PlainFragment {

    public TestResults() {
        super("Test Results");
    }
}
