/*
 * Shows the keypad's display of up to six characters and lets the hosting activity edit it through
 * displayNumber and read it through getmDisplayTextView; both need onCreateView to have run first,
 * because that is where mDisplayTextView is set.
 */
package com.dranoria.nationalmuseum.controller.keypadtours;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

public class KeypadTourFragment extends BaseFragment {

    private TextView mDisplayTextView;

    private Integer[] items = {1, 2, 3, 4, 5, 6, 7, 8, 9, R.raw.icon_audio, 0, R.raw.icon_key_delete};

    int[] colorSet = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_keypad_tour, container, false);
        mDisplayTextView = (TextView) rootView.findViewById(R.id.tv_keypad_display);

        return rootView;

    }

    public void displayNumber(int number) {

        String displayed = mDisplayTextView.getText().toString();

        String temp = "" + number;

        // -1 deletes the last character and any other value is appended as its decimal text, up to
        // six characters. For example, "4587" plus 5 gives "45875", "458754" ignores further
        // digits, -1 on "458" gives "45", and -1 on an empty display does nothing.
        if (number != -1 && displayed.length() < 6) {
            displayed += temp;
            mDisplayTextView.setText(displayed);

        } else if (number == -1 && displayed.length() > 0) {
            displayed = displayed.substring(0, displayed.length() - 1);
            mDisplayTextView.setText(displayed);

        } else if (displayed.length() >= 6) {
            // the display already holds six digits
        }
    }


    /**
     * Returns the live view, so callers read the current text directly.
     */
    public TextView getmDisplayTextView() {
        return mDisplayTextView;
    }
}
