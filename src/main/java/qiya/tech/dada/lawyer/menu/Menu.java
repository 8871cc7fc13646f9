package qiya.tech.dada.lawyer.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import qiya.tech.dada.lawyer.R;

/**
 * The conversation screen's title-bar menu: a popup from pop_menu_layout shown below its anchor. The app names no
 * actions for it, so its list stays empty.
 */
public class Menu {
    private final View anchor;
    private final PopupWindow popupWindow;

    /** menuType is the kind of menu the caller asks for (2 = the conversation list's). */
    public Menu(Activity activity, View anchor, int menuType) {
        this.anchor = anchor;
        View content = LayoutInflater.from(activity).inflate(R.layout.pop_menu_layout, null);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show() {
        popupWindow.showAsDropDown(anchor);
    }

    public void hide() {
        popupWindow.dismiss();
    }
}
