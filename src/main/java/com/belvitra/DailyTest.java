/*
 * A screen that shows just the heading "Weekly Tests", also as its title.
 */
package com.belvitra;

/** The Weekly Tests screen. */
public class DailyTest extends PlainActivity {

    public DailyTest() {
        super("Weekly Tests");
    }
}
