/*
 * Static helpers that build a CustomConfirmDialog from a title, info text and two labeled buttons,
 * then show it, plus one that does the same for MatchLawerConfirmDialog. The CustomConfirmDialog
 * helpers differ only in which buttons stay visible, whether the dialog is returned to the caller,
 * and whether the info line takes clickable spans. Each passes an empty warning, which makes the
 * builder hide the warning line.
 */
package qiya.tech.dada.lawyer.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import qiya.tech.dada.lawyer.R;

public class ConfirmDialogUtil {
    /**
     * Returns nothing, so the caller cannot dismiss the dialog in code; it closes through a button
     * or the back key.
     */
    public static void createDialog(Context context, String title, String info,
                                    String cancelString, View.OnClickListener onClickCancel,
                                    String confirmString, View.OnClickListener onClickConfirm) {
        CustomConfirmDialog.Builder builder = new CustomConfirmDialog.Builder(context);
        builder.setTitle(title);
        builder.setWarning("");
        builder.setInfo(info);
        builder.setButtonCancel(cancelString, onClickCancel);
        builder.setButtonConfirm(confirmString, onClickConfirm);
        builder.create().show();
    }

    /**
     * Both buttons are hidden, so their listeners cannot fire. The dialog closes through the back
     * key or by calling dismiss on the returned dialog.
     */
    public static CustomConfirmDialog createConfirmOnDialogc(Context context, String title, String info,
                                                             String cancelString, View.OnClickListener onClickCancel,
                                                             String confirmString, View.OnClickListener onClickConfirm) {
        CustomConfirmDialog.Builder builder = new CustomConfirmDialog.Builder(context);
        builder.setTitle(title);
        builder.setWarning("");
        builder.setInfo(info);
        builder.setButtonCancel(cancelString, onClickCancel);
        builder.setButtonConfirm(confirmString, onClickConfirm);
        builder.setBtnCancelVisibility(View.GONE);
        builder.setBtnConfirmVisibility(View.GONE);
        CustomConfirmDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Mind the order: visibility1 goes to cancel and visibility2 to confirm, so passing View.GONE,
     * View.VISIBLE shows only the confirm button.
     */
    public static CustomConfirmDialog createIsConfirmOnDialogc(Context context, String title, String info,
                                                               String cancelString, View.OnClickListener onClickCancel,
                                                               String confirmString, View.OnClickListener onClickConfirm, int visibility1, int visibility2) {
        CustomConfirmDialog.Builder builder = new CustomConfirmDialog.Builder(context);
        builder.setTitle(title);
        builder.setWarning("");
        builder.setInfo(info);
        builder.setButtonCancel(cancelString, onClickCancel);
        builder.setButtonConfirm(confirmString, onClickConfirm);
        builder.setBtnConfirmVisibility(visibility2);
        builder.setBtnCancelVisibility(visibility1);

        CustomConfirmDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static CustomConfirmDialog createIsConfirmOnDialogClick(Context context, String title, String info,
                                                               String cancelString, View.OnClickListener onClickCancel,
                                                               String confirmString, View.OnClickListener onClickConfirm, int visibility1, int visibility2, SpannableStringBuilder sp) {
        CustomConfirmDialog.Builder builder = new CustomConfirmDialog.Builder(context);
        builder.setTitle(title);
        builder.setWarning("");
        builder.setInfo(info);
        builder.setButtonCancel(cancelString, onClickCancel);
        builder.setButtonConfirm(confirmString, onClickConfirm);
        builder.setBtnConfirmVisibility(visibility2);
        builder.setBtnCancelVisibility(visibility1);

        CustomConfirmDialog dialog = builder.create();
        // tv_info can be found on the dialog because create() has already set the inflated layout
        // as its content.
        TextView tv_info=dialog.findViewById(R.id.tv_info);
        dialog.show();

        // The span text overwrites the info string set above, and LinkMovementMethod makes
        // ClickableSpans in it respond to taps.
        tv_info.setText(sp);
        tv_info.setMovementMethod(LinkMovementMethod.getInstance());
        return dialog;
    }

    /**
     * The match dialog's 90-second countdown starts when its builder is constructed, here just
     * before show.
     */
    public static void lawerMatchDialog(Context context, String title,
                                        String cancelString, View.OnClickListener onClickCancel,
                                        String confirmString, View.OnClickListener onClickConfirm) {
        MatchLawerConfirmDialog.Builder builder = new MatchLawerConfirmDialog.Builder(context);
        builder.setTitle(title);
        builder.setButtonCancel(cancelString, onClickCancel);
        builder.setButtonConfirm(confirmString, onClickConfirm);
        builder.create().show();
    }


}
