package com.priveza.adapter;

import android.content.Context;

import com.priveza.R;

import java.util.HashMap;
import java.util.List;

/** Rows of the sniffed video resources: url, type, time. */
public class SniffingVideoAdapter extends MapAdapter {
    public SniffingVideoAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list, R.layout.item_row, "url", "type", "time");
    }
}
