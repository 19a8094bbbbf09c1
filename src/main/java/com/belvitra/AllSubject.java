/*
 * A screen that shows just the heading "All Subjects", also as its title.
 */
package com.belvitra;

/** The All Subjects screen. */
public class AllSubject extends PlainActivity {

    public AllSubject() {
        super("All Subjects");
    }
}
