package qiya.tech.dada.lawyer.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import qiya.tech.dada.lawyer.R;

/**
 * Bottom popup with 拍照 (id pick_photo_camera) and 从相册选择 (id pick_photo_album): a tap closes
 * the popup and goes to the given listener. 取消 only closes it.
 * It holds a PopupWindow instead of extending it: the build's android.jar (android-all) also has
 * PopupWindow's hidden showAtLocation(IBinder, ...), which would make the caller's
 * showAtLocation(findViewById(...), ...) ambiguous.
 */
public class SelectPicPopupWindow {
    private final PopupWindow popupWindow;

    public SelectPicPopupWindow(Activity context, final View.OnClickListener itemsOnClick) {
        popupWindow = new PopupWindow(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        View.OnClickListener pick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                itemsOnClick.onClick(v);
            }
        };
        layout.addView(button(context, R.id.pick_photo_camera, "拍照", pick));
        layout.addView(button(context, R.id.pick_photo_album, "从相册选择", pick));
        layout.addView(button(context, R.id.pick_photo_cancel, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        }));
        popupWindow.setContentView(layout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    private static Button button(Activity context, int id, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
