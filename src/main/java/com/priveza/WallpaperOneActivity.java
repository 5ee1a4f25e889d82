/*
 * Fetches a JSON list of images from the app's file host, shows them in a two-column staggered
 * grid and opens the tapped one in PhotoActivity. The fields list and title choose the file and
 * heading; a subclass sets them in its constructor, which runs before onCreate, so the fetch uses
 * its values. Parse errors and network failures are dropped and leave the grid empty.
 */
package com.priveza;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.priveza.adapter.SniffingImageAdapter;
import com.priveza.utils.RequestNetwork;

import java.util.ArrayList;
import java.util.HashMap;

/** A grid of the wallpapers the app's list names; a tap shows one in PhotoActivity. */
public class WallpaperOneActivity extends AppCompatActivity {
    /** The list's name at the app's file host, and the screen's title. */
    protected String list = "Wallpaper";
    /**
     * The default heading, kept unless a subclass replaces it.
     */
    protected String title = "壁纸";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.appbarColor).navigationBarColor(R.color.backgroundColor).autoDarkModeEnable(true).init();
        ((TextView) findViewById(R.id.title)).setText(title);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The list name becomes the file name, so "Wallpaper" fetches Wallpaper.json and "Avatar"
        // fetches Avatar.json.
        new RequestNetwork(this).startRequestNetwork("GET", "https://files.example/tools/raw/master/" + list + ".json", "", new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders) {
                try {
                    // The response must be a JSON array of objects; each object's "url" is the
                    // image SniffingImageAdapter draws.
                    ArrayList<HashMap<String, Object>> images = new Gson().fromJson(response, new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                    SniffingImageAdapter adapter = new SniffingImageAdapter(WallpaperOneActivity.this, images);
                    adapter.setmOnItemClickListener((view, position) -> {
                        Intent intent = new Intent(WallpaperOneActivity.this, PhotoActivity.class);
                        // The url is read from the tapped map at click time, so PhotoActivity gets
                        // the same string the grid loaded.
                        intent.putExtra("url", String.valueOf(images.get(position).get("url")));
                        startActivity(intent);
                    });
                    recyclerView.setAdapter(adapter);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onErrorResponse(String tag, String message) {
            }
        });
    }
}
