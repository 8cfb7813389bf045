/*
 * Floor map screen hosted by MuseumMapActivity. A spinner of five floors drives a WebView that
 * shows map/mnimapN.svg from the app's assets, inside the small page built by creHtmlBody. chkload
 * separates the spinner callback that Android fires on layout from later user choices. The first
 * callback loads floor 1 at scale 100 and leaves the title alone. Each later choice sets "LEVEL
 * N", turns on the wide viewport, sets scale 1 and loads that floor.
 */
package com.dranoria.nationalmuseum.controller.map;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

import svgmapview.SVGMapView;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MuseumMapfragment3 extends BaseFragment {

    private SVGMapView mapView;
    private TextView floor_title;
    private String[] FLOOR;

    private PhotoViewAttacher mAttacher;

    private SVG svg;
    private SVGImageView imageView_map;
    private ImageView imageView;

    private WebView webview_map;

    /**
     * 0 until the first spinner callback and 1 after it. onCreateView resets it, so a recreated
     * view treats its first callback as the layout one again.
     */
    private Integer chkload ;
    private String mapname;
    private String mapAssetUrl;

    /**
     * Same page builder as MuseumMapFragment: one full-size img on a zero-margin body, with the
     * URL used as given.
     */
    public String creHtmlBody(String svg_web){
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<HTML>");
        sBuffer.append("<HEAD>");
        sBuffer.append("</HEAD>");
        sBuffer.append("<BODY style='margin:0;padding:0'>");
        sBuffer.append("<img width=\"100%\" height=\"100%\" src=\""+svg_web+"\">");
        sBuffer.append("</BODY>");
        sBuffer.append("</HTML>");
        return sBuffer.toString();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_museum_map3, container, false);
        chkload = 0;
        FLOOR = new String[]{"1", "2", "3", "4", "5"};

        floor_title = (TextView) view.findViewById(R.id.floor_title);

        // Spinner
        Spinner spinner = (Spinner) view.findViewById(R.id.map_floor_select);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, FLOOR);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner.setAdapter(adapter);

        // Fragment Layout
        webview_map = (WebView) view.findViewById(R.id.webview_map);
        // A plain WebViewClient keeps any navigation inside this WebView instead of handing the
        // URL to another app.
        webview_map.setWebViewClient(new WebViewClient());

        webview_map.setBackgroundColor(Color.parseColor("#50000000"));
        webview_map.getSettings().setBuiltInZoomControls(true);
        webview_map.getSettings().setDisplayZoomControls(false);
        // 100 means 100 percent, which is the scale used for the first floor-1 load.
        webview_map.setInitialScale(100);

        //Spinner Listener
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions 0 to 4 map to floors 1 to 5.
                int i = position+1;
                // The first selection fires on layout and only shows the first floor map
                if(chkload == 0) {
                    chkload = 1;
                    // Floor 1 is hard-coded here because the spinner starts at position 0.
                    webview_map.loadDataWithBaseURL(null, creHtmlBody("file:///android_asset/map/mnimap1.svg"), "text/html", "utf-8", null);
                } else {
                    floor_title.setText("LEVEL " + i);
                    mapname = "@raw/mnimap" +i;
                    mapAssetUrl = "file:///android_asset/map/mnimap" +i+".svg";

                    webview_map.getSettings().setUseWideViewPort(true);
                    // The wide viewport and a 1 percent scale apply from the first user choice
                    // onward, so later floors start far more zoomed out than the 100 used at
                    // first.
                    webview_map.setInitialScale(1);
                    webview_map.loadDataWithBaseURL(null, creHtmlBody(mapAssetUrl), "text/html", "utf-8", null);
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
