// Small working replacement for LinesEditView: a multi-line EditText with a "typed/limit" counter under it.
package com.classichu.lineseditview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LinesEditView extends LinearLayout {
    private static final int MAX_COUNT = 240;
    private final EditText editText;

    public LinesEditView(Context context, AttributeSet attrs) {
        // The attribute set is only passed on to LinearLayout, so layout attributes that set the
        // limit or hint in the library's view have no effect here; the limit stays fixed at 240.
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(4);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_COUNT)});
        final TextView counter = new TextView(context);
        counter.setGravity(Gravity.END);
        counter.setText("0/" + MAX_COUNT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counter.setText(s.length() + "/" + MAX_COUNT);
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(counter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getContentText() {
        return editText.getText().toString();
    }

    public void setContentText(String content) {
        editText.setText(content);
    }
}
