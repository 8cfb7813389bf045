/*
 * Draws the chosen floor's SVG map from app assets in an SVGMapView, with the floor picked from a
 * spinner of five. On each selection the view is paused if its last load finished. It then loads
 * map/mnimapN.svg, where N is the position plus one, refreshes, and sets the title to "LEVEL N". A
 * toast shows the load-finished flag on every selection.
 */
package com.dranoria.nationalmuseum.controller.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.caverock.androidsvg.SVGImageView;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

import svgmapview.SVGMapView;
import svgmapview.helper.AssetsHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MuseumMapFragment2 extends BaseFragment {

    private SVGMapView mapView;
    private TextView floor_title;
    private String[] FLOOR;
    private SVGImageView imageView_map;
    private ImageView imageView;
    private WebView webview_map;
    private PhotoViewAttacher mAttacher;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_museum_map2, container, false);
        FLOOR = new String[]{"1", "2", "3", "4", "5"};

        Spinner spinner = (Spinner) view.findViewById(R.id.map_floor_select);
        // Positions 0 to 4 show the labels "1" to "5", and the listener turns each position back
        // into a floor number.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, FLOOR);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(adapter);
        mapView = (SVGMapView) view.findViewById(R.id.map_first_floor);

        floor_title = (TextView) view.findViewById(R.id.floor_title);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: position 2 gives i = 3, so map/mnimap3.svg loads and the title reads
                // "LEVEL 3".
                int i = position+1;


                Toast.makeText(getActivity(),"bool:"+mapView.isMapLoadFinsh(),Toast.LENGTH_SHORT).show();
                // The map is paused only after a completed load. The first callback, which Android
                // fires when the spinner is laid out, may find no map loaded yet.
                if(mapView.isMapLoadFinsh()){
                    mapView.onPause();

                }
                // The SVG text read by AssetsHelper is handed to the map view; refresh then
                // redraws it.
                mapView.loadMap(AssetsHelper.getContent(getActivity(),"map/mnimap" + i + ".svg"));
                mapView.refresh();

                floor_title.setText("LEVEL " + i);

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

}
