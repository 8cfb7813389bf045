/*
 * Shows a single map image in a WebView by wrapping the image URL in a minimal HTML page.
 * creHtmlBody builds the page, and onCreateView inflates the layout, sets up zooming and the
 * viewport, then loads that page.
 */
package com.dranoria.nationalmuseum.controller.map;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranoria.nationalmuseum.R;
import com.dranoria.nationalmuseum.base.BaseFragment;

public class MuseumMapFragment extends BaseFragment {

   private WebView webview_map;

    private TextView floor_title;
    private String[] FLOOR;

    /**
     * Builds a page with a zero-margin body holding one img stretched to 100% width and height;
     * the URL is placed into the src attribute exactly as given.
     */
    public @Nullable String creHtmlBody(String svg_web){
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_museum_map, container, false);
        FLOOR = new String[]{"1", "2", "3", "4", "5"};
        floor_title = (TextView) view.findViewById(R.id.floor_title);

        webview_map = (WebView) view.findViewById(R.id.webview_map);
        // ARGB value: alpha 0x50 (80 of 255) over black, so a translucent dark backdrop shows
        // wherever the image leaves gaps.
        webview_map.setBackgroundColor(Color.parseColor("#50000000"));
        webview_map.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
        webview_map.getSettings().setDisplayZoomControls(false);
        webview_map.getSettings().setUseWideViewPort(true);
        webview_map.setInitialScale(100);

        // The base URL is null and the img points at an absolute http address, so the map is
        // fetched over the network on every load.
        webview_map.loadDataWithBaseURL(null, creHtmlBody("http://maps.example/images/mnimap2.svg"), "text/html", "utf-8", null);

        return view;
    }

}
