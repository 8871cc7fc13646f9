package qiya.tech.dada.lawyer.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

import qiya.tech.dada.lawyer.model.BaseEntity;

/**
 * Parses a response body into the given BaseEntity type. Code 200 goes to onSussess (also when
 * data is null); a refusal shows its msg, a network error or an unreadable body a toast, and none
 * of them reaches onSussess.
 */
public abstract class JsonStringCallback<T> extends StringCallback {
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private final Context context;
    private final boolean showProgress;
    private final Type type;

    public JsonStringCallback(Context context, Type type) {
        this(context, false, type);
    }

    /**
     * With showProgress a progress dialog is shown while the request runs.
     */
    public JsonStringCallback(Context context, boolean showProgress, Type type) {
        this.context = context;
        this.showProgress = showProgress;
        this.type = type;
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
        if (showProgress) {
            DialogUtil.show(context, false, "正在请求数据...");
        }
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
        if (showProgress) {
            DialogUtil.dismiss();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        DemoLog.i("JsonStringCallback", "request failed: " + e);
        ToastUtil.toastLongMessage("网络请求失败，请稍后重试");
    }

    @Override
    public void onResponse(String response, int id) {
        BaseEntity<T> entity;
        try {
            entity = GSON.fromJson(response, type);
        } catch (JsonParseException e) {
            entity = null;
        }
        if (entity == null) {
            ToastUtil.toastLongMessage("服务器返回数据异常");
        } else if (entity.getCode() == 200) {
            onSussess(entity);
        } else {
            ToastUtil.toastLongMessage(entity.getMsg());
        }
    }

    public abstract void onSussess(BaseEntity<T> response);
}
