package qiya.tech.dada.lawyer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class Base64Utils {

    /** Decodes a base64 image (no "data:" prefix); throws IllegalArgumentException on bad base64. */
    public static Bitmap stringtoBitmap(String string) {
        byte[] bytes = Base64.decode(string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
