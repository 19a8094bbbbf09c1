/*
 * A screen that shows just the heading "Quizzes", also as its title.
 */
package com.belvitra;

/** The Quizzes screen. */
public class QuizzesActivity extends PlainActivity {

    public QuizzesActivity() {
        super("Quizzes");
    }
}
