package qiya.tech.dada.lawyer.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog at a time. dismiss() does nothing when none is showing.
 */
public class DialogUtil {
    private static ProgressDialog dialog;

    public static void show(Context context, boolean cancelable, String msg) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
