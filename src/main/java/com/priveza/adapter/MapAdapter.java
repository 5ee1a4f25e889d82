/*
 * Binds a list of string-keyed maps to rows inflated from one layout, looking views up by id on
 * every bind and skipping any the layout lacks. The constructor's keys decide which values reach
 * which views.
 */
package com.priveza.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priveza.R;

import java.util.HashMap;
import java.util.List;

/**
 * Shows a list of maps: in R.layout.item_image the image at the first key's URL, in
 * R.layout.item_row the values of up to three keys as title, subtitle and info. A tap hands the
 * item's position to the listener.
 */
public class MapAdapter extends RecyclerView.Adapter<MapAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The order pairs with the keys: keys[0] goes to item_title, keys[1] to item_subtitle, keys[2]
     * to item_info; keys past the third are not shown.
     */
    private static final int[] TEXTS = {R.id.item_title, R.id.item_subtitle, R.id.item_info};
    protected final Context context;
    /**
     * The caller's list is kept by reference, and getItemCount reads its size on every call.
     */
    protected final List<HashMap<String, Object>> list;
    private final int layout;
    private final String[] keys;
    private OnItemClickListener listener;

    public MapAdapter(Context context, List<HashMap<String, Object>> list, int layout, String... keys) {
        this.context = context;
        this.list = list;
        this.layout = layout;
        this.keys = keys;
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        HashMap<String, Object> item = list.get(position);
        ImageView image = holder.itemView.findViewById(R.id.item_image);
        // Layouts without item_image skip the image load, so one class serves both text rows and
        // image grids.
        if (image != null) {
            Glide.with(context).load(String.valueOf(item.get(keys[0]))).into(image);
        }
        for (int i = 0; i < TEXTS.length; i++) {
            TextView text = holder.itemView.findViewById(TEXTS[i]);
            if (text != null) {
                // With the single key "name", only the title stays visible; with "url", "type" and
                // "time", all three show. A key absent from a map shows as "null" through
                // String.valueOf.
                text.setVisibility(i < keys.length ? View.VISIBLE : View.GONE);
                text.setText(i < keys.length ? String.valueOf(item.get(keys[i])) : "");
            }
        }
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read when the click happens, not captured at bind time, so it
                // stays correct after items move.
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
