package com.dranoria.culturelib.util;

import android.util.SparseArray;
import android.view.View;

/**
 * Caches a row's child views by id in a SparseArray kept as the row's tag, so a recycled row does
 * not repeat findViewById.
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<View>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (T) child;
    }
}
