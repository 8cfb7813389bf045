/*
 * Shows the location page: a map with a marker, a share button that sends a map link as plain
 * text, and a spinner that swaps one block of travel directions into a LinearLayout. onCreate
 * loads the spinner labels. onCreateView wires the share click, requests the map asynchronously
 * and installs the spinner listener. The listener keeps the layout's first seven children and
 * replaces anything after them with the layout for the chosen position. onMapReady later places
 * the marker and camera once the map is available.
 */
package com.dranoria.nationalmuseum.controller.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Visit Us Location including google Map & navigation part
 */
public class VisitUsLocationFragment extends BaseFragment implements OnMapReadyCallback, GoogleMap.OnMapClickListener, View.OnClickListener {
	private ImageView iv_info_visit_loc_share;
	private MapFragment mapFragment;

	private Spinner spinner_directions;
	private String[] spinnerItems;
	private LinearLayout ll_museum_intro;
	/**
	 * Kept from onCreateView so the spinner listener can inflate direction layouts after
	 * onCreateView has returned.
	 */
	private LayoutInflater useInflater;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Spinner positions 0 to 3 map to the four direction layouts in onItemSelected, so this
		// array's order must match that switch.
		spinnerItems = getActivity().getResources().getStringArray(R.array.visit_us_location_directions_content);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.useInflater = inflater;
		View view = inflater.inflate(R.layout.fragment_visit_location, container, false);
		iv_info_visit_loc_share = (ImageView) view.findViewById(R.id.iv_info_visit_loc_share);
		iv_info_visit_loc_share.setOnClickListener(this);
		// The map is looked up in the activity's framework fragment manager, not in this
		// fragment's child manager. The lookup must succeed, because the result is used on the
		// next line.
		mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
		// onMapReady is called later, once the map has loaded.
		mapFragment.getMapAsync(this);
		ll_museum_intro = (LinearLayout) view.findViewById(R.id.ll_museum_intro);
		spinner_directions = (Spinner) view.findViewById(R.id.spinner_directions);
		ArrayAdapter spinnerAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item_trans, spinnerItems);
		spinner_directions.setAdapter(spinnerAdapter);
		spinner_directions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Trims the layout back to its first seven children before adding the new block,
				// so picking another item replaces the earlier block instead of stacking it. For
				// example, with 8 children, removeViews(7, 1) drops the one added last time.
				if(ll_museum_intro.getChildCount() != 7){ // as we already have 7 children
					ll_museum_intro.removeViews(7, ll_museum_intro.getChildCount()-7); // index, numOfRemove one
				}
				View cell = null;
				// A position above 3 leaves cell null, so only the trim happens and nothing is
				// added.
				switch (position) {
				case 0:
					// Inflated with no parent and not attached, so addView below gives it the
					// LinearLayout's default params.
					cell = useInflater.inflate(R.layout.layout_with_trans_jakarta, null, false);
					break;
				case 1:
					cell = useInflater.inflate(R.layout.layout_by_train_and_public, null, false);
					break;
				case 2:
					cell = useInflater.inflate(R.layout.layout_by_car, null, false);
					break;
				case 3:
					cell = useInflater.inflate(R.layout.layout_with_the_motor, null, false);
					break;
				}
				if(cell != null){
					ll_museum_intro.addView(cell);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Preselects position 0 so that a directions block appears once the spinner reports its
		// selection.
		spinner_directions.setSelection(0);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_info_visit_loc_share:
			touchShare();
			break;
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// Runs after the async request from onCreateView completes. It adds one titled marker and
		// moves the camera to a fixed zoom without animation.
		googleMap.addMarker(new MarkerOptions()
				.position(new LatLng(-6.176426,106.821594))
				.title("Museum Nasional"));
		googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(-6.176426,106.821694), 14.8f));
	}

	@Override
	public void touchShare() {
		// Builds an ACTION_SEND plain-text intent with subject, body and title extras, where the
		// body carries a fixed Google Maps link. Wrapping it in a chooser makes the user pick the
		// target app each time.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(Intent.EXTRA_SUBJECT, "Museum Nasional Map");
		intent.putExtra(Intent.EXTRA_TEXT, "This is url for Google Map\n https://www.google.co.kr/maps/place/National+Museum/@-6.1764021,106.8215901,15z/data=!4m2!3m1!1s0x0:0xa41541566f6058ed");
		intent.putExtra(Intent.EXTRA_TITLE, "Museum Nasional Map");
		intent.setType("text/plain");
		startActivity(Intent.createChooser(intent, "Share to"));
	}
}
