package qiya.tech.dada.lawyer.utils;

public class NumberUtil {

    /** True when Integer.valueOf can read the text (optional sign, digits, in int range). */
    public static boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
