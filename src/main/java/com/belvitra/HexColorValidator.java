/*
 * Checks a colour string before it is stored: "#337ab7" passes, while "#FFF", "337ab7" and null
 * all fail.
 */
package com.belvitra;

import java.util.regex.Pattern;

/**
 * Accepts only the hex colours that Color.parseColor takes: #RRGGBB and #AARRGGBB.
 */
public class HexColorValidator {

    private static final Pattern HEX_COLOR = Pattern.compile("^#([0-9A-Fa-f]{6}|[0-9A-Fa-f]{8})$");

    public boolean validate(String hexColor) {
        return hexColor != null && HEX_COLOR.matcher(hexColor).matches();
    }
}
