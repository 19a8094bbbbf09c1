/*
 * STAND-IN for the TastyToast UI library (com.sdsmdg.tastytoast), which no registry here serves.
 * makeText shows a plain toast with the text; the type only names the kind of message.
 */
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int SUCCESS = 1;

    /**
     * Type ignored; the library styles each toast by it.
     */
    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
