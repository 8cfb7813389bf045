/*
 * Builds the opening-hours page. The header shows today's date with an English month name,
 * followed by a closing-hour line and a seven-row weekday table added to a LinearLayout. Weekday
 * labels are loaded in onCreate, so they exist before onCreateView fills the rows. Each row gets
 * an alternating background shade, a label and a description chosen by its index, and today's row
 * also gets an SVG marker icon.
 */
package com.dranoria.nationalmuseum.controller.info;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class VisitUsHoursFragment extends BaseFragment {

	private String[] weekdayTexts;
	/**
	 * Index 0 holds the description for ordinary days and index 1 the one for the weekend rows, as
	 * picked by row index in onCreateView.
	 */
	private int[] weekdayDescTexts = new int[]{
			R.string.visit_us_hour_weekday_desc_normal,
			R.string.visit_us_hour_weekday_desc_saturday_sunday
	};
	/**
	 * Index 0 feeds the closing-hour line in onCreateView.
	 */
	private int[] closeHourTexts = new int[]{
			R.string.visit_us_hour_close_normal,
			R.string.visit_us_hour_close_saturday_sunday
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The array needs at least seven entries, because rows 0 to 6 index it directly.
		weekdayTexts = getResources().getStringArray(R.array.visit_us_hour_weekday);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_visit_hours, container, false);
		LinearLayout ll_info_visit_hours_weekday = (LinearLayout) view.findViewById(R.id.ll_info_visit_hours_weekday);

		TextView tv_info_visit_hour_today = (TextView) view.findViewById(R.id.tv_info_visit_hour_today);
		TextView tv_info_visit_close_hour = (TextView) view.findViewById(R.id.tv_info_visit_close_hour);

		java.util.Date date = new Date(System.currentTimeMillis());
		// Locale.ENGLISH keeps month names in English whatever the device locale is. The pattern
		// gives the full month name followed by the day number without a leading zero.
		SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM d", Locale.ENGLISH);
		tv_info_visit_hour_today.setText(sdf1.format(date));
		// Uses the default time zone and locale. Only DAY_OF_WEEK is read from it, to find today's
		// row.
		Calendar cal = Calendar.getInstance();

		// The content string is a format pattern, and its placeholder receives the closing-hour
		// text for ordinary days.
		tv_info_visit_close_hour.setText(String.format(getString(R.string.visit_us_hour_today_close_hour_content), getString(closeHourTexts[0])));

		for (int i = 0; i < 7; i++) {
			// The cell is inflated without a parent, so its layout params are set by hand to full
			// width and a fixed 40dp height converted to pixels.
			View cell = inflater.inflate(R.layout.cell_visit_hours_weekday, null);
			cell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.size_40dp)));
			// Odd rows get the lighter grey and even rows the darker one, which stripes the table.
			cell.setBackgroundColor(i%2==1 ? Color.parseColor("#727272") : Color.parseColor("#5a5a5a"));
			TextView tv_info_visit_hours_weekday = (TextView) cell.findViewById(R.id.tv_info_visit_hours_weekday);
			TextView tv_info_visit_hours_weekday_desc = (TextView) cell.findViewById(R.id.tv_info_visit_hours_weekday_desc);
			tv_info_visit_hours_weekday.setText(weekdayTexts[i]);
			// Row 1 shows the literal "Closed". Rows 2-5 show weekdayDescTexts[0], rows 0 and 6 (Sunday, Saturday) weekdayDescTexts[1].
			if(i<=5 && i>=1){
				if(i==1) tv_info_visit_hours_weekday_desc.setText("Closed");
				else tv_info_visit_hours_weekday_desc.setText(weekdayDescTexts[0]);
			}else{
				tv_info_visit_hours_weekday_desc.setText(weekdayDescTexts[1]);
			}
			// Calendar.DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 maps it
			// onto rows 0 to 6. On a Tuesday (3), the icon goes on row 2.
			if (i == cal.get(Calendar.DAY_OF_WEEK) - 1) {
				SVGImageView iv_info_visit_hours_weekday = (SVGImageView) cell.findViewById(R.id.iv_info_visit_hours_weekday);
				try {
					iv_info_visit_hours_weekday.setSVG(SVG.getFromResource(getResources(), R.raw.icon_intro_today));
				} catch (SVGParseException e) {
					e.printStackTrace();
				}
			}
			ll_info_visit_hours_weekday.addView(cell);
		}
		return view;
	}

}
