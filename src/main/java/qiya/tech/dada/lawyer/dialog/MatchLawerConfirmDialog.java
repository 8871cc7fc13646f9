/*
 * A Dialog for presenting a matched lawyer. Its Builder inflates a profile layout and starts a
 * 90-second countdown ring at once, in the constructor, before create or show. Setters write the
 * profile fields and button labels straight into the views, and create() wires each button to
 * dismiss the dialog and then call its listener. Dismissing the dialog in any way cancels the
 * countdown through the dismiss listener set in the constructor.
 */
package qiya.tech.dada.lawyer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import qiya.tech.dada.lawyer.R;

/**
 * 可配置的自定义Dialog(有两个button：取消和确认)
 */
public class MatchLawerConfirmDialog extends Dialog {
    public MatchLawerConfirmDialog(Context context) {
        super(context);
    }

    public MatchLawerConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MatchLawerConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each builder owns one dialog and one timer, so a second dialog needs a new Builder.
     */
    public static class Builder {
        private MatchLawerConfirmDialog mDialog;
        private View mLayout;
        private TextView tvTitle, real1TextView, real2TextView, real3TextView, yearsTextView, rateTextView, localView;
        private TextView lawerName, shiwusuoName;
        private Button btnCancel, btnConfirm;
        private View.OnClickListener mButtonCancelClickListener;
        private View.OnClickListener mButtonConfirmClickListener;
        private RoundProgressBar roundProgressBar;
        private ImageView lawerHeaderImageView;
        /**
         * Counter shown inside the ring and lowered once per tick alongside the progress. It is
         * never reset, since each builder runs one countdown.
         */
        private int secondsLeft = 90;

        public Builder(Context context) {
            mDialog = new MatchLawerConfirmDialog(context, R.style.custom_confirm_dialog_style);
            // The inflater comes from the context's system service. The layout is inflated without
            // a parent and attached by addContentView below.
            mLayout = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.dialog_match_lawer, null, false);
            mDialog.addContentView(mLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvTitle = mLayout.findViewById(R.id.tv_title);
            lawerHeaderImageView = mLayout.findViewById(R.id.lvshi_header_iv);
            lawerName = mLayout.findViewById(R.id.lawer_name);
            shiwusuoName = mLayout.findViewById(R.id.lvshishiwusuo_tv);
            real1TextView = mLayout.findViewById(R.id.realm1_tv);
            real2TextView = mLayout.findViewById(R.id.realm2_tv);
            real3TextView = mLayout.findViewById(R.id.realm3_tv);
            yearsTextView = mLayout.findViewById(R.id.years_tv);
            rateTextView = mLayout.findViewById(R.id.rate_precent_tv);
            localView = mLayout.findViewById(R.id.local_tv);
            btnCancel = mLayout.findViewById(R.id.btn_cancel);
            btnConfirm = mLayout.findViewById(R.id.btn_confirm);
            roundProgressBar = mLayout.findViewById(R.id.roundProgressBar1);
            // Starting at 100 and losing 1 per tick, the ring is at about 10 after the roughly 90
            // ticks of a 90-second run.
            roundProgressBar.setProgress(100);
            // Ticks once per second for 90 seconds. Each tick lowers the progress by 1 from 100
            // and shows secondsLeft. For example, after 10 ticks the progress is 90 and the text reads "81".
            final CountDownTimer timer = new CountDownTimer(90 * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Stops lowering at 1, so the ring never empties and secondsLeft stops changing.
                    if (roundProgressBar.getProgress() > 1) {
                        roundProgressBar.setProgress(roundProgressBar.getProgress() - 1);
                        roundProgressBar.setOtherProgressText("" + secondsLeft);
                        secondsLeft--;
                    }
                }

                // Nothing happens when the time is up. The dialog stays open until a button, the
                // back key or the caller dismisses it.
                public void onFinish() {
                }
            }.start();
            // Closing the dialog stops the countdown.
            mDialog.setOnDismissListener(dialog -> timer.cancel());

        }

        public Builder setTitle(String title) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
            return this;
        }

        /**
         * This setter and the profile setters below each set the text and force their view
         * visible, so fields never set keep the layout's own visibility.
         */
        public Builder setLawerName(String name) {
            lawerName.setText(name);
            lawerName.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setShiwusuoName(String shiwusuoName1) {
            shiwusuoName.setText(shiwusuoName1);
            shiwusuoName.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setReal1TextView(String real1) {
            real1TextView.setText(real1);
            real1TextView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setReal2TextView(String real2) {
            real2TextView.setText(real2);
            real2TextView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setReal3TextView(String real3) {
            real3TextView.setText(real3);
            real3TextView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setYearsTextView(String years) {
            yearsTextView.setText(years);
            yearsTextView.setVisibility(View.VISIBLE);
            return this;
        }


        /**
         * The rate text is shown exactly as passed; no percent sign or formatting is added here.
         */
        public Builder setRateTextView(String rate) {
            rateTextView.setText(rate);
            rateTextView.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setLocalTextView(String local) {
            localView.setText(local);
            localView.setVisibility(View.VISIBLE);
            return this;
        }


        /**
         * The listener is read on tap, so a non-null one must be set before the button is pressed.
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

        public MatchLawerConfirmDialog create() {
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing here also triggers the dismiss listener that cancels the
                    // countdown.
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
            // The same layout added in the constructor is set again as the content view.
            mDialog.setContentView(mLayout);
            // The back key is allowed and dismisses the dialog too, which stops the timer, while
            // outside touches are ignored.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            return mDialog;
        }
    }
}
