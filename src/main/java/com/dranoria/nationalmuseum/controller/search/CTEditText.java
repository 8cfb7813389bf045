/*
 * Resets a search screen when Back reaches this field before the input method. It empties its own
 * text, drops focus, removes the list's adapter and puts a prompt into the label. The list and
 * label are optional and are supplied through the two setters.
 */
package com.dranoria.nationalmuseum.controller.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

public class CTEditText extends EditText {
    Context context;
    ListView listView;
    TextView textView;

    public CTEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        // There is no check of the key action, so one press repeats these steps on key down and
        // key up. The result of super is still returned, so unless a pre-IME handler consumes the
        // event, the input method also gets Back and can hide the keyboard.
        if (imm.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.setText("");
            this.clearFocus();
            if (listView != null) listView.setAdapter(null);
            if (textView != null) textView.setText("Input what you search");
        }

        return super.dispatchKeyEventPreIme(event);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setTextView(TextView textView) { this.textView = textView; }
}
