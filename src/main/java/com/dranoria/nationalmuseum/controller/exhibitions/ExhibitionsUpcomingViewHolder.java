/*
 * Holds the four child views of an upcoming-exhibition row, cached as its tag for reuse.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import android.widget.ImageView;
import android.widget.TextView;

public class ExhibitionsUpcomingViewHolder {
    ImageView image;
    TextView title;
    TextView period;
    TextView site;
}
