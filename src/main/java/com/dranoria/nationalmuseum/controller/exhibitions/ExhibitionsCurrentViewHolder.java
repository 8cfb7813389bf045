/*
 * Caches a list row's image and text views, so reused rows skip the findViewById lookups.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import android.widget.ImageView;
import android.widget.TextView;

public class ExhibitionsCurrentViewHolder {
    ImageView image;
    TextView title;
    TextView period;
    TextView site;
}
