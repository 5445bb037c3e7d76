package net.fennora.sytaren.phone.utils;

/**
 * Letters to the digit of their key on a phone keypad (abc 2, def 3, ... wxyz 9), for T9 search.
 */
public class T9Util {
    /**
     * The keypad digit of a letter (any case); digits stay as they are and any other character is
     * returned unchanged.
     */
    public static char getT9Number(char c) {
        char lower = Character.toLowerCase(c);
        if (lower >= 'a' && lower <= 'c') return '2';
        if (lower >= 'd' && lower <= 'f') return '3';
        if (lower >= 'g' && lower <= 'i') return '4';
        if (lower >= 'j' && lower <= 'l') return '5';
        if (lower >= 'm' && lower <= 'o') return '6';
        if (lower >= 'p' && lower <= 's') return '7';
        if (lower >= 't' && lower <= 'v') return '8';
        if (lower >= 'w' && lower <= 'z') return '9';
        return c;
    }
}
