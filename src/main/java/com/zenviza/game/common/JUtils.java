package com.zenviza.game.common;

/**
 * Rules read from a Chinese resident ID number.
 */
public class JUtils {

    /**
     * The sex that an 18-character ID gives by its 17th digit (odd "m", even "f"); "x" when the ID
     * does not tell.
     */
    public static String querySex(String idcard) {
        if (idcard == null || idcard.length() != 18) {
            return "x";
        }
        char c = idcard.charAt(16);
        if (c < '0' || c > '9') {
            return "x";
        }
        return (c - '0') % 2 == 1 ? "m" : "f";
    }
}
