/*
 * Shows each map's "name" as the title of a text row; the subtitle and info views are hidden.
 */
package com.priveza.adapter;

import android.content.Context;

import com.priveza.R;

import java.util.HashMap;
import java.util.List;

/** The horoscope choices, each map's "name". */
public class HoroscopeAdapter extends MapAdapter {
    public HoroscopeAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list, R.layout.item_row, "name");
    }
}
