package com.priveza.adapter;

import android.content.Context;

import com.priveza.R;

import java.util.HashMap;
import java.util.List;

/** Rows of the sniffed audio resources: url, type, time. */
public class SniffingAudioAdapter extends MapAdapter {
    public SniffingAudioAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list, R.layout.item_row, "url", "type", "time");
    }
}
