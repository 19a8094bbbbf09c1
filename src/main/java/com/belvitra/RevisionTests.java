/*
 * A screen that shows just the heading "Revision Tests", also as its title.
 */
package com.belvitra;

/** The Revision Tests screen. */
public class RevisionTests extends PlainActivity {

    public RevisionTests() {
        super("Revision Tests");
    }
}
