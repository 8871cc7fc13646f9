// Small working replacement for MultiSelectDialog: a DialogFragment with a list of checkable names. The positive
// button reports the checked ids and names (in list order) only when their count is within the limits, else it shows
// a toast and stays open; the negative button reports a cancel.
package com.abdeveloper.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class MultiSelectDialog extends DialogFragment {
    public interface SubmitCallbackListener {
        void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString);

        void onCancel();
    }

    private String title, positiveText, negativeText;
    private float titleSize;
    private int minSelectionLimit, maxSelectionLimit;
    private ArrayList<MultiSelectModel> list;
    private boolean[] checked;
    private SubmitCallbackListener submitCallbackListener;

    public MultiSelectDialog title(String title) {
        this.title = title;
        return this;
    }

    public MultiSelectDialog titleSize(float titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public MultiSelectDialog positiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public MultiSelectDialog negativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public MultiSelectDialog setMinSelectionLimit(int minSelectionLimit) {
        this.minSelectionLimit = minSelectionLimit;
        return this;
    }

    public MultiSelectDialog setMaxSelectionLimit(int maxSelectionLimit) {
        this.maxSelectionLimit = maxSelectionLimit;
        return this;
    }

    public MultiSelectDialog multiSelectList(ArrayList<MultiSelectModel> list) {
        this.list = list;
        return this;
    }

    public MultiSelectDialog onSubmit(SubmitCallbackListener callback) {
        submitCallbackListener = callback;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).getName();
        }
        // The choices start unchecked every time the dialog is built, because this stub has no way
        // to preselect ids, unlike the library's dialog, which accepts a preselected id list.
        checked = new boolean[names.length];
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        titleView.setTextSize(titleSize);
        titleView.setPadding(48, 32, 48, 16);
        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(positiveText, null)
                .setNegativeButton(negativeText, (dialog, which) -> submitCallbackListener.onCancel())
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here rather than on the builder, so that a count outside the limits keeps the dialog open.
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> submit());
    }

    private void submit() {
        ArrayList<Integer> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                ids.add(list.get(i).getId());
                names.add(list.get(i).getName());
            }
        }
        if (ids.size() < minSelectionLimit || ids.size() > maxSelectionLimit) {
            String range = minSelectionLimit == maxSelectionLimit ? "" + minSelectionLimit : minSelectionLimit + "到" + maxSelectionLimit;
            Toast.makeText(getActivity(), "请选择" + range + "项", Toast.LENGTH_SHORT).show();
            return;
        }
        submitCallbackListener.onSelected(ids, names, TextUtils.join(", ", names));
        dismiss();
    }
}
