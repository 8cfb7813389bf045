/*
 * A Caldroid fragment whose grid cells are drawn by a custom adapter that colors days and adds
 * check dots to dates that have entries. Each time Caldroid asks for a month adapter,
 * getNewDatesGridAdapter rebuilds a date-to-CalendarItem map and stores it in extraData under
 * DUMMY_DATA. It then hands that map to CalendarDateAdapter, which reads it there when
 * constructed. The activity reads the same key to fill its event list, so the dots and the list
 * come from one map.
 */
package com.dranoria.nationalmuseum.controller.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import com.dranoria.culturelib.util.ViewHolder;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.model.vo.CalendarItem;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CalendarFragment extends CaldroidFragment {

    /**
     * Key under which the date map sits in extraData. Both the adapter and the activity read it.
     */
    public static final String DUMMY_DATA = "DUMMY_DATA";
    private static final String TAG = "CalendarFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        // This put must come before the adapter is built, because the adapter's constructor reads
        // the map from extraData.
        extraData.put(DUMMY_DATA,makeDummyData());
        return new CalendarDateAdapter(getActivity(), month, year,
                getCaldroidData(), extraData);
    }


    /**
     * Builds 27 CalendarItems dated 4 to 30 May 2016, each holding one collection entry. Every one
     * is keyed by date except indexes 6, 13 and 20 (the 10th, 17th and 24th), which leaves 24
     * entries. A new map is made on every call.
     */
    private HashMap<DateTime,CalendarItem> makeDummyData(){
        ArrayList<CalendarItem> mTempCalendarList = new ArrayList<>();
        HashMap<DateTime, CalendarItem> mDummyData = new HashMap<>();

        CalendarItem[] mDataArr = new CalendarItem[27];
        for(int i=0;i<mDataArr.length;i++) {
            mDataArr[i] = new CalendarItem();
            mDataArr[i].setDate(new DateTime(2016, 5, i+4, 0, 0, 0, 0));
            mDataArr[i].setCollections(new int[]{1});
            mTempCalendarList.add(mDataArr[i]);
            if(i != 6 &&i != 13 &&i != 20) {
                mDummyData.put(mDataArr[i].getDate(), mDataArr[i]);
            }
        }
        return mDummyData;
    }

    @Override
    protected int getGridViewRes() {
        // Swaps Caldroid's grid layout for this app's own gridview layout.
        return R.layout.fragment_calendar_gridview;
    }

    private class CalendarDateAdapter extends CaldroidGridAdapter {
        /**
         * Map captured at construction. A later rebuild replaces the extraData entry but not this
         * reference.
         */
        HashMap<DateTime,CalendarItem> mDummyData;
        public CalendarDateAdapter(Context context, int month, int year,
                                   Map<String, Object> caldroidData,
                                   Map<String, Object> extraData) {
            super(context, month, year, caldroidData, extraData);
            mDummyData = (HashMap<DateTime,CalendarItem>)extraData.get(DUMMY_DATA);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_calendar, parent, false);
            } else {
                // A recycled cell drops the dots of the date it showed before.
                ((ViewGroup) convertView).removeViews(1, ((ViewGroup) convertView).getChildCount() - 1);
            }

            // Get dateTime of this cell
            DateTime dateTime = this.datetimeList.get(position);
            Resources resources = this.context.getResources();

            if(mDummyData.get(dateTime) != null){
                Log.w(TAG,"dateTime : "+dateTime);
                // Dates in the map get one dot per collection entry; with the single-entry arrays
                // built above, that is one dot.
                makeEventDot(convertView,mDummyData.get(dateTime).getCollections().length);
            }



                  /* Set color of the dates in previous / next month */
            TextView tv = ViewHolder.get(convertView, R.id.tv_calendar_date);
            tv.setText(""+dateTime.getDay());



            // Today is checked first, so a today that falls outside the focused month still gets
            // the today colors.
            if (dateTime.equals(getToday())) {
                convertView.setBackgroundColor(resources
                        .getColor(R.color.calendar_date_today_cell_color));
                tv.setTextColor(getResources().getColor(
                        R.color.calendar_date_focus_month_text_color));
            } else if (dateTime.getMonth() != month) {
                convertView.setBackgroundColor(resources
                        .getColor(R.color.calendar_date_unfocus_month_cell_color));
                tv.setTextColor(getResources().getColor(
                        R.color.calendar_date_unfocus_month_text_color));
            } else {
                convertView.setBackgroundColor(resources
                        .getColor(R.color.calendar_date_focus_month_cell_color));
                tv.setTextColor(getResources().getColor(
                        R.color.calendar_date_focus_month_text_color));
            }
            // Weeks start on Monday: column 6 is Saturday, column 7 (remainder 0) is Sunday
            int cellIndexInWeek = (position+1)%7;

            switch (cellIndexInWeek) {
                case 6:
                    convertView.setBackgroundColor(resources
                            .getColor(R.color.calendar_date_sat_color));
                    break;
                case 0:
                    convertView.setBackgroundColor(resources
                            .getColor(R.color.calendar_date_sun_color));
                    break;
            }

            // Caldroid's own per-date resources are applied last, so they can override the colors
            // set above.
            setCustomResources(dateTime, convertView,tv);

            return convertView;
        }


        /**
         * Adds one horizontal row of numberDots check icons as an extra child of the cell; getView
         * removes such rows when the cell is recycled.
         */
        private void makeEventDot(View curCell,int numberDots){
            LinearLayout curDotContainer = new LinearLayout(getActivity());
            curDotContainer.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            curDotContainer.setLayoutParams(linearParams);
            for(int i=0;i<numberDots;i++){

                SVGImageView curDot = new SVGImageView(getActivity());
                int curDotSize = getResources().getDimensionPixelSize(R.dimen.calendar_dot_size);

                LinearLayout.LayoutParams curDotParams = new LinearLayout.LayoutParams(curDotSize, curDotSize);
                // The first dot gets a half-size left inset and later dots a quarter-size one, all
                // with a half-size top inset. With a 12px dot, that is 6px before the first dot,
                // 3px between dots and 6px above.
                if(i > 0){
                    curDotParams.setMargins(curDotSize/4,curDotSize/2,0,0);
                }
                else if(i == 0){
                    curDotParams.setMargins(curDotSize/2,curDotSize/2,0,0);
                }

                curDot.setLayoutParams(curDotParams);
                // If the icon fails to parse, the stack trace is printed and the blank dot still
                // takes its place in the row.
                try {
                    curDot.setSVG(SVG.getFromResource(getActivity(), R.raw.icon_cal_check));
                } catch (SVGParseException e) {
                    e.printStackTrace();
                }
                curDotContainer.addView(curDot);

            }

            ((ViewGroup)curCell).addView(curDotContainer);
        }
    }




}
