/*
 * A Dialog whose Builder inflates one layout with a title, a warning, an info line and cancel and
 * confirm buttons, then fills those views directly as each setter is called. create() wires each
 * button to dismiss the dialog first and then call the listener stored by its setter. It returns
 * the single dialog this builder made.
 */
package qiya.tech.dada.lawyer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import qiya.tech.dada.lawyer.R;

/**
 * 可配置的自定义Dialog(有两个button：取消和确认)
 */
public class CustomConfirmDialog extends Dialog {
    public CustomConfirmDialog(Context context) {
        super(context);
    }

    public CustomConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private CustomConfirmDialog mDialog;
        private View mLayout;
        private TextView tvTitle, tvWarning, tvInfo;
        private Button btnCancel, btnConfirm;
        private View.OnClickListener mButtonCancelClickListener;
        private View.OnClickListener mButtonConfirmClickListener;

        public Builder(Context context) {
            // The dialog uses the custom_confirm_dialog_style theme. The layout is added at full
            // width and wrapped height, and create() later sets it again as the content view.
            mDialog = new CustomConfirmDialog(context, R.style.custom_confirm_dialog_style);
            mLayout = LayoutInflater.from(context).inflate(R.layout.dsy_dialog_confirm_custom, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvTitle = mLayout.findViewById(R.id.tv_title);
            tvWarning = mLayout.findViewById(R.id.tv_warning);
            tvInfo = mLayout.findViewById(R.id.tv_info);
            btnCancel = mLayout.findViewById(R.id.btn_cancel);
            btnConfirm = mLayout.findViewById(R.id.btn_confirm);

        }

        /**
         * Forces the title visible even if the layout hides it.
         */
        public Builder setTitle(String title) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * A null or empty warning hides the line. A non-empty one leaves its visibility as the
         * layout has it, so this never re-shows a hidden warning.
         */
        public Builder setWarning(String warning) {
            tvWarning.setText(warning);

            if (warning == null || warning.equals("")) {
                tvWarning.setVisibility(View.GONE);
            }
            return this;
        }

        public Builder setBtnCancelVisibility(int visibility) {
            btnCancel.setVisibility(visibility);
            return this;
        }

        public Builder setBtnConfirmVisibility(int visibility) {
            btnConfirm.setVisibility(visibility);
            return this;
        }

        /**
         * Sets the text only. Taps on spans need a movement method, which
         * createIsConfirmOnDialogClick adds.
         */
        public Builder setInfoClick(SpannableStringBuilder sp) {
            tvInfo.setText(sp);
            return this;
        }

        public Builder setInfo(String info) {
            tvInfo.setText(info);
            return this;
        }

        /**
         * The listener is read when the button is tapped, so a non-null listener must be set
         * before then.
         */
        public Builder setButtonCancel(String text, View.OnClickListener l) {
            btnCancel.setText(text);
            mButtonCancelClickListener = l;
            return this;
        }

        public Builder setButtonConfirm(String text, View.OnClickListener l) {
            btnConfirm.setText(text);
            mButtonConfirmClickListener = l;
            return this;
        }

        public CustomConfirmDialog create() {
            // Dismiss runs before the caller's listener, so the listener already sees a closed
            // dialog.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mButtonCancelClickListener.onClick(v);
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    mButtonConfirmClickListener.onClick(v);
                }
            });
            mDialog.setContentView(mLayout);
            // The back key cancels the dialog, but touches outside it do not.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }
}
