package com.priveza.adapter;

import android.content.Context;

import com.priveza.R;

import java.util.HashMap;
import java.util.List;

/** A grid of images, each map's "url". */
public class SniffingImageAdapter extends MapAdapter {
    public SniffingImageAdapter(Context context, List<HashMap<String, Object>> list) {
        super(context, list, R.layout.item_image, "url");
    }
}
