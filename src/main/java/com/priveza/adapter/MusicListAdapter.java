package com.priveza.adapter;

import android.content.Context;

import com.priveza.R;

import java.util.HashMap;
import java.util.List;

/** The tracks of a playlist: "name" and "artist". */
public class MusicListAdapter extends MapAdapter {
    public MusicListAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list, R.layout.item_row, "name", "artist");
    }
}
