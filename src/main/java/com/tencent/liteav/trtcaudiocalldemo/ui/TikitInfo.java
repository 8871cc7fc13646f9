/*
 * Keeps one process-wide record of an order string, a time value and start and end dates,
 * persisted as JSON in an MMKV store. The first getInstance call reads and parses the stored JSON,
 * and later calls return that cached object. Each setter updates its field and then rewrites the
 * whole record. init must run before any of this touches MMKV.
 */
package com.tencent.liteav.trtcaudiocalldemo.ui;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.Date;

public class TikitInfo implements Serializable {
    private static final String PER_USER_MODEL = "per_user_model";
    private String odrder;
    private Long time;
    private Date start;
    private Date end;

    private static TikitInfo sTikitInfo;

    public static void init(Context context) {
        MMKV.initialize(context);
    }

    public static synchronized TikitInfo getInstance(Context context) {
        if (sTikitInfo == null) {
            MMKV kv = MMKV.mmkvWithID("order_info");
            String data = kv.getString(PER_USER_MODEL,"");
            Gson gson = new Gson();
            sTikitInfo = gson.fromJson(data, TikitInfo.class);
            // A missing or unparsable stored value gives null, so a blank instance with all fields
            // null is used instead.
            if (sTikitInfo==null){
                sTikitInfo=new TikitInfo();
            }
        }
        return sTikitInfo;
    }

    private TikitInfo() {
    }

    /**
     * Stores the argument passed in, not necessarily this object; the setters pass this, so every
     * field change overwrites the full saved JSON.
     */
    public void setUserInfo(TikitInfo userInfo) {
        MMKV kv = MMKV.mmkvWithID("order_info");
        Gson gson = new Gson();
        kv.putString(PER_USER_MODEL, gson.toJson(userInfo));
    }
    public String getOdrder() {
        return odrder;
    }

    public void setOdrder(String odrder) {
        this.odrder = odrder;
        setUserInfo(this);
    }
    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
        setUserInfo(this);
    }
    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
        setUserInfo(this);
    }
    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
        setUserInfo(this);
    }
}
