package qiya.tech.dada.lawyer.utils;

import com.google.gson.Gson;

public class FormartPost {

    /** The object as a JSON request body (field names are the keys). */
    public static String formartData(Object data) {
        return new Gson().toJson(data);
    }
}
