/*
 * Caches the three views of one event row so a recycled row can be rebound without looking them up
 * again.
 */
package com.dranoria.nationalmuseum.controller.exhibitions;

import android.widget.ImageView;
import android.widget.TextView;

public class ExhibitionsEventsViewHolder {

    ImageView iv_event;
    TextView tv_event_title;
    TextView tv_date;
    
}
