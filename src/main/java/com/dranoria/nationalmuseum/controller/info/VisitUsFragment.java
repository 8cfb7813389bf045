/*
 * Hosts three pages under one fragment and switches between them with tabs. Three TextView buttons
 * act as the tabs. The three child fragments are added once to a shared container, and later
 * transactions only show or hide them. onCreateView wires the buttons, adds or reuses the children
 * and highlights the first tab. onClick maps a button id to a tab index, recolours the buttons
 * through changeTextColor and shows the matching child. onResume reads the wanted page from the
 * host MuseumInfoActivity and replays the matching click, so the host must be that activity and
 * onCreateView must already have set the buttons.
 */
package com.dranoria.nationalmuseum.controller.info;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

public class VisitUsFragment extends BaseFragment implements View.OnClickListener {
	private TextView btn_hours;
	private TextView btn_at;
	private TextView btn_location;

	/**
	 * The index order here is the tab order used everywhere: 0 for btn_hours, 1 for btn_at and 2
	 * for btn_location. onCreateView may replace these new instances with children the manager
	 * already holds.
	 */
	Fragment[] includeFragments = new Fragment[]{
			new VisitUsHoursFragment(),
			new VisitUsATFragment(),
			new VisitUsLocationFragment()
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		view = inflater.inflate(R.layout.fragment_museum_info_visit_us, container, false);
		btn_hours = (TextView) view.findViewById(R.id.btn_hours);
		btn_at = (TextView) view.findViewById(R.id.btn_at);
		btn_location = (TextView) view.findViewById(R.id.btn_location);
		btn_hours.setOnClickListener(this);
		btn_at.setOnClickListener(this);
		btn_location.setOnClickListener(this);
		// All three children go into the same container and two are hidden at once. Switching tabs
		// then only toggles visibility, so each child keeps its views instead of being recreated.
		// Children the manager already holds (kept, or restored with this fragment) are used again.
		if (getChildFragmentManager().getFragments().size() == includeFragments.length) includeFragments = getChildFragmentManager().getFragments().toArray(includeFragments);
		else getChildFragmentManager().beginTransaction()
				.add(R.id.layout_visit_fragment_space, includeFragments[0])
				.add(R.id.layout_visit_fragment_space, includeFragments[1])
				.add(R.id.layout_visit_fragment_space, includeFragments[2])
				.hide(includeFragments[1]).hide(includeFragments[2])
				.commit();
		// Highlights tab 0 to match the first add transaction, which leaves only child 0 visible.
		changeTextColor(0);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Each case highlights its own button and shows one child while hiding the other two. Ids
		// other than the three buttons match no case and change nothing.
		switch (v.getId()) {
		case R.id.btn_hours:
			changeTextColor(0);
			getChildFragmentManager().beginTransaction()
					.show(includeFragments[0]).hide(includeFragments[1]).hide(includeFragments[2])
					.commit();
			break;
		case R.id.btn_at:
			changeTextColor(1);
			getChildFragmentManager().beginTransaction()
					.hide(includeFragments[0]).show(includeFragments[1]).hide(includeFragments[2])
					.commit();
			break;
		case R.id.btn_location:
			changeTextColor(2);
			getChildFragmentManager().beginTransaction()
					.hide(includeFragments[0]).hide(includeFragments[1]).show(includeFragments[2])
					.commit();
			break;
		}
	}

	/**
	 * if there is instance of MuseumInfo, then get the parameter of want second page
	 */
	@Override
	public void onResume() {
		// Replays a tab click each time this fragment resumes, so the page follows the activity's
		// choice. For example, value 2 runs onClick(btn_location) and shows child 2. Any value
		// other than 0, 1 or 2 leaves the current tab as it is.
		if(((MuseumInfoActivity) getActivity()).getWantSecondPage () == 0){
			onClick(btn_hours);
		}else if(((MuseumInfoActivity) getActivity()).getWantSecondPage () == 1){
			onClick(btn_at);
		}else if(((MuseumInfoActivity) getActivity()).getWantSecondPage () == 2){
			onClick(btn_location);
		}
		super.onResume();
	}

	/**
	 * Gives one button white text and the bordered drawable, and gives the other two grey text on
	 * a dimmed background. idx follows the same order as includeFragments, and a value outside 0
	 * to 2 changes nothing.
	 */
	private void changeTextColor(int idx) {
		if (idx == 0) {
			btn_hours.setTextColor(Color.parseColor("#FFFFFF"));
			btn_hours.setBackgroundResource(R.drawable.visit_us_border);
			btn_at.setTextColor(Color.parseColor("#888888"));
			btn_at.setBackgroundResource(R.color.black_40);
			btn_location.setTextColor(Color.parseColor("#888888"));
			btn_location.setBackgroundResource(R.color.black_40);
		} else if (idx == 1) {
			btn_hours.setTextColor(Color.parseColor("#888888"));
			btn_hours.setBackgroundResource(R.color.black_40);
			btn_at.setTextColor(Color.parseColor("#FFFFFF"));
			btn_at.setBackgroundResource(R.drawable.visit_us_border);
			btn_location.setTextColor(Color.parseColor("#888888"));
			btn_location.setBackgroundResource(R.color.black_40);
		} else if (idx == 2) {
			btn_hours.setTextColor(Color.parseColor("#888888"));
			btn_hours.setBackgroundResource(R.color.black_40);
			btn_at.setTextColor(Color.parseColor("#888888"));
			btn_at.setBackgroundResource(R.color.black_40);
			btn_location.setTextColor(Color.parseColor("#FFFFFF"));
			btn_location.setBackgroundResource(R.drawable.visit_us_border);
		}
	}


}
