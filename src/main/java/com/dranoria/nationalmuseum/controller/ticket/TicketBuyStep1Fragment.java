/*
 * Lets the user choose a visit date as the first step of buying tickets: today, tomorrow, or a day
 * picked in a date dialog. Each choice is shown with its formatted date and that weekday's opening
 * hours. onCreate builds the date objects and the dialog before the view exists, and onCreateView
 * then fills the labels from them. Each choice goes through setSelectedDay, which writes the
 * Calendar, its formatted text and its hours into the hosting activity's intent extras for later
 * steps to read. Pressing continue checks that a date was chosen and switches the activity to its
 * second fragment.
 */
package com.dranoria.nationalmuseum.controller.ticket;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TicketBuyStep1Fragment extends BaseFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener{

    /**
     * Uses full weekday and month names in English whatever the device locale; the same format
     * serves every date label and the stored "selected date" text.
     */
    SimpleDateFormat mSDF = new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.ENGLISH);

    private AppCompatRadioButton mTodayButton, mTomarrowButton, mPickDayButton;
    private TextView mTodayTV, mTodayHoursTV, mTomorrowTV, mTomorrowHoursTV, mPickDayTV, mPickDayHoursTV;
    private LinearLayout mPickDayLayout, mTicketContinue;

    /**
     * mCurrentSelectedDay stays null until a choice is recorded, and checkInput relies on that.
     */
    private Calendar mToday, mTomorrow, mCurrentSelectedDay;

    /**
     * Today's year, zero-based month and day, used only to open the date dialog on today.
     */
    private int mYear, mMonth, mDay;
    /**
     * Opening hours per weekday, indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday
     * and the array needs at least seven entries.
     */
    private String[] OPEN_HOUR_LIST;

    private DatePickerDialog mDatePickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToday = new GregorianCalendar();
        mYear = mToday.get(GregorianCalendar.YEAR);
        mMonth = mToday.get(GregorianCalendar.MONTH);
        mDay = mToday.get(GregorianCalendar.DAY_OF_MONTH);
        mTomorrow = new GregorianCalendar();
        // Adding one day rolls over month and year ends, so the last day of a month becomes the
        // first day of the next.
        mTomorrow.add(Calendar.DATE, 1);
        // Created once and shown again on each pick-day click; the chosen date comes back through
        // onDateSet because this fragment is the listener.
        mDatePickerDialog =  new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
        OPEN_HOUR_LIST = getResources().getStringArray(R.array.museum_open_hours);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket_buy_step1, container, false);
        // Both states get the same gray, so the radio button tint does not change when checked.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_checked} // checked
                },
                new int[]{Color.rgb(0xcc,0xcc,0xcc), Color.rgb(0xcc,0xcc,0xcc)}
        );
        mTodayButton = (AppCompatRadioButton) v.findViewById(R.id.rb_ticket_st1_today);
        mTomarrowButton = (AppCompatRadioButton) v.findViewById(R.id.rb_ticket_st1_tomorrow);
        mPickDayButton = (AppCompatRadioButton) v.findViewById(R.id.rb_ticket_st1_pick_day);
        mTodayButton.setSupportButtonTintList(colorStateList);
        mTomarrowButton.setSupportButtonTintList(colorStateList);
        mPickDayButton.setSupportButtonTintList(colorStateList);

        mTodayTV = (TextView) v.findViewById(R.id.tv_ticket_today_date);
        mTodayHoursTV = (TextView) v.findViewById(R.id.tv_ticket_today_date_hours);
        mTomorrowTV = (TextView) v.findViewById(R.id.tv_ticket_tomo_date);
        mTomorrowHoursTV = (TextView) v.findViewById(R.id.tv_ticket_tomo_date_hours);
        mPickDayTV = (TextView) v.findViewById(R.id.tv_ticket_pick_date);
        mPickDayHoursTV = (TextView) v.findViewById(R.id.tv_ticket_pick_date_hours);
        mPickDayLayout = (LinearLayout) v.findViewById(R.id.ll_pick_date);

        mTicketContinue = (LinearLayout) v.findViewById(R.id.ll_ticket_continue);

        mTodayButton.setOnClickListener(this);
        mTomarrowButton.setOnClickListener(this);
        mPickDayButton.setOnClickListener(this);
        mTicketContinue.setOnClickListener(this);

        mTodayTV.setText(mSDF.format(mToday.getTime()));
        // Example: on a Wednesday DAY_OF_WEEK is 4, so the hours come from OPEN_HOUR_LIST[3] and
        // are put into the hours format string.
        mTodayHoursTV.setText(getString(R.string.ticket_st1_hours_fmt, OPEN_HOUR_LIST[mToday.get(Calendar.DAY_OF_WEEK) - 1]));
        mTomorrowTV.setText(mSDF.format(mTomorrow.getTime()));
        mTomorrowHoursTV.setText(getString(R.string.ticket_st1_hours_fmt, OPEN_HOUR_LIST[mTomorrow.get(Calendar.DAY_OF_WEEK) - 1]));
        return v;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.rb_ticket_st1_pick_day:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The three radio buttons are kept exclusive by hand: each click unchecks the other two.
        switch (v.getId()){
            case R.id.rb_ticket_st1_today:
                mTomarrowButton.setChecked(false);
                mPickDayButton.setChecked(false);
                setSelectedDay(mToday);
                break;
            case R.id.rb_ticket_st1_tomorrow:
                mTodayButton.setChecked(false);
                mPickDayButton.setChecked(false);
                setSelectedDay(mTomorrow);
                break;
            case R.id.rb_ticket_st1_pick_day:
                mTodayButton.setChecked(false);
                mTomarrowButton.setChecked(false);
                // The pick-day choice is recorded only when the dialog reports a date; today and
                // tomorrow are recorded at once.
                mDatePickerDialog.show();
                break;
            case R.id.ll_ticket_continue:
                checkInput();
                break;
        }
    }

    /**
     * Passes when today or tomorrow is checked or any date has been recorded, including one picked
     * through the dialog.
     */
    public boolean checkInput(){
        TicketBuyActivity ac = (TicketBuyActivity) getActivity();

        if(!mTodayButton.isChecked() && !mTomarrowButton.isChecked() && mCurrentSelectedDay == null) {
            Toast.makeText(getActivity(), "Choose a date to purchase tickets", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Expects the activity to hold at least five step fragments in order; only index 1, step
        // 2, is left visible.
        getActivity().getSupportFragmentManager().beginTransaction()
                .hide(ac.getFragments()[0])
                .show(ac.getFragments()[1])
                .hide(ac.getFragments()[2])
                .hide(ac.getFragments()[3])
                .hide(ac.getFragments()[4])
                .commit();
        ac.activateTab(TicketBuyActivity.STEP_2);
        return true;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // getInstance starts at the current moment, so the picked date keeps the current time of
        // day. monthOfYear is zero-based like Calendar.MONTH and passes straight through.
        Calendar c = Calendar.getInstance();
        c.set(year, monthOfYear, dayOfMonth);
        mPickDayTV.setText(mSDF.format(c.getTime()));
        mPickDayHoursTV.setText(getString(R.string.ticket_st1_hours_fmt, OPEN_HOUR_LIST[c.get(Calendar.DAY_OF_WEEK) - 1]));
        // The pick-day row stays hidden until the first date is chosen.
        mPickDayLayout.setVisibility(View.VISIBLE);
        setSelectedDay(c);
    }

    /**
     * Stores the Calendar object the caller passed; for today and tomorrow that is the fragment's
     * own field.
     */
    private void setSelectedDay(Calendar c){
        mCurrentSelectedDay = c;
        String selectedDate = mSDF.format(mCurrentSelectedDay.getTime());
        String selectedHour = OPEN_HOUR_LIST[mCurrentSelectedDay.get(Calendar.DAY_OF_WEEK) - 1];
        // The three values are added to the extras and written back with putExtras so the intent
        // keeps them. "sDate" holds the SelectedDate parcelable, "selected date" the formatted
        // text and "hours" the opening hours.
        Bundle b = getActivity().getIntent().getExtras();
        SelectedDate sDate = new SelectedDate();
        sDate.setC(mCurrentSelectedDay);
        b.putParcelable("sDate", sDate);
        b.putString("selected date", selectedDate);
        b.putString("hours", selectedHour);
        getActivity().getIntent().putExtras(b);
    }

}
