/*
 * A screen that shows just the heading "Model Papers", also as its title.
 */
package com.belvitra;

/** The Model Papers screen. */
public class MockTest extends PlainActivity {

    public MockTest() {
        super("Model Papers");
    }
}
