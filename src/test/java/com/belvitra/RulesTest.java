/*
 * Pins two rules: HexColorValidator accepts only '#' plus six or eight hex digits, and
 * FileUtils.getPath turns a content Uri into the path in its provider's data column. The nested
 * Gallery provider, registered under its own authority, answers that lookup.
 */
package com.belvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules under the jobs: which config colours are taken, and where a picked image's file is. */
public class RulesTest extends AppTestBase {

    @Test
    public void onlyHexColoursThatAndroidParsesPass() {
        HexColorValidator validator = new HexColorValidator();
        assertTrue(validator.validate("#1E88E5"));
        assertTrue(validator.validate("#801e88e5"));
        // Five digits, no '#', a non-hex letter and a colour name must all fail, even though
        // Color.parseColor accepts "red"; null must give false, not an exception.
        assertFalse(validator.validate("#1E88E"));
        assertFalse(validator.validate("1E88E5"));
        assertFalse(validator.validate("#1E88G5"));
        assertFalse(validator.validate("red"));
        assertFalse(validator.validate(null));
    }

    /** A gallery's media provider: one image row with its file in the data column. */
    public static class Gallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets this one row, whatever its Uri or selection, so the lookup for
            // image 5 finds this path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {"/storage/emulated/0/DCIM/exam.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aGalleryPickGivesTheFileOfItsRow() {
        // From here on, content Uris with the authority gallery.example resolve to Gallery.
        Robolectric.setupContentProvider(Gallery.class, "gallery.example");
        assertEquals("/storage/emulated/0/DCIM/exam.jpg",
                FileUtils.getPath(app(), Uri.parse("content://gallery.example/images/5")));
    }
}
