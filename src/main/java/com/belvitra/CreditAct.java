/*
 * A drawer page that shows only the "Credits" heading over an empty body.
 */
package com.belvitra;

/** The Credits screen of the drawer. */
public class CreditAct extends PlainFragment {

    public CreditAct() {
        super("Credits");
    }
}
