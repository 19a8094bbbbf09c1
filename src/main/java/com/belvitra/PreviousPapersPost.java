/*
 * A screen that shows just the heading "Previous Papers", also as its title.
 */
package com.belvitra;

/** The Previous Papers screen. */
public class PreviousPapersPost extends PlainActivity {

    public PreviousPapersPost() {
        super("Previous Papers");
    }
}
