/*
 * Resolves an image uri to a filesystem path, reading file uris directly and asking the content
 * resolver for any other scheme.
 */
package com.belvitra;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image's uri into the path of its file.
 */
public class FileUtils {

    /**
     * A file: uri gives its own path; a content: uri gives the data column of its row, or null when
     * the row has none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Try-with-resources closes the cursor on every exit; a null cursor or an empty result
        // falls through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
