package com.belvitra;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void theMainScreenTakesTheStoredColoursAndCourseName() {
        signedIn("101", "token-priya", "priya@studyapp.example");
        session.setToolbarBgColor("#1E88E5");
        session.setTextPrimaryColor("#FAFAFA");
        session.setTextSecondaryColor("#212121");
        session.setCoursename("Junior Engineer");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(0xFF1E88E5, ((ColorDrawable) main.findViewById(R.id.nav_header).getBackground()).getColor());
        assertEquals(0xFFFAFAFA, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(0xFF212121, ((TextView) main.findViewById(R.id.thome)).getCurrentTextColor());
        assertEquals("Junior Engineer", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
    }
}
