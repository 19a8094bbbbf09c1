/*
 * A drawer page that shows only the "Referral Program" heading over an empty body.
 */
package com.belvitra;

/** The Referral Program screen of the drawer. */
public class ReferalProgram extends PlainFragment {

    public ReferalProgram() {
        super("Referral Program");
    }
}
