package com.priveza.adapter;

import android.content.Context;

import com.priveza.R;

import java.util.HashMap;
import java.util.List;

/** Rows of the sniffed other resources: url, type, time. */
public class SniffingOtherAdapter extends MapAdapter {
    public SniffingOtherAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list, R.layout.item_row, "url", "type", "time");
    }
}
