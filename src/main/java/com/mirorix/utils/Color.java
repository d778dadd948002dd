/*
 * Reorders an 8-digit hex colour from RRGGBBAA to #AARRGGBB.
 */
package com.mirorix.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Color {
    public static String rgbaToArgb(String color) throws RuntimeException {
        String regex = "0x|#";
        // Removes every 0x and # anywhere in the text, not just a prefix; an upper-case 0X stays
        // and then fails the hex check. A null color throws NullPointerException.
        color = color.replaceAll(regex, "");
        Pattern pattern = Pattern.compile("[^0-9A-Fa-f]");
        Matcher matcher = pattern.matcher(color);

        if (color.length() != 8 || matcher.find()) {
            throw new RuntimeException("Error: unknown format color");
        }

        // Moves the last two digits to the front: "#11223344" becomes "#44112233".
        String alpha = color.substring(6);
        String rgb = color.substring(0, 6);

        return "#" + alpha + rgb;
    }
}
