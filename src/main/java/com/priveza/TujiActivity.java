/*
 * Shows an image set passed in the intent: the "text" extra as caption and each URL of the "imgs"
 * extra in a two-column staggered grid. The download button queues every image with Aria into
 * MainActivity.saved_path_image.
 */
package com.priveza;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arialyy.aria.core.Aria;
import com.gyf.immersionbar.ImmersionBar;
import com.priveza.adapter.MapAdapter;
import com.priveza.utils.Utils;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.HashMap;

/** An image set (extras imgs and text): its text, its images, and one action that downloads them all. */
public class TujiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuji);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.appbarColor).navigationBarColor(R.color.backgroundColor).autoDarkModeEnable(true).init();
        ArrayList<String> imgs = getIntent().getStringArrayListExtra("imgs");
        ((TextView) findViewById(R.id.text)).setText(getIntent().getStringExtra("text"));
        // Each URL is wrapped in a map under "url" because MapAdapter reads its values by key.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        for (String img : imgs) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("url", img);
            list.add(map);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // With item_image and the single key "url", MapAdapter loads each map's URL into the row's
        // image.
        recyclerView.setAdapter(new MapAdapter(this, list, R.layout.item_image, "url"));
        findViewById(R.id.download).setOnClickListener(view -> {
            FancyToast.makeText(this, "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();
            // The index keeps the names apart when several files are queued in one millisecond.
            for (int i = 0; i < imgs.size(); i++) {
                // For a URL ending in photo.jpg queued at time 1700 as index 2, the path is
                // saved_path_image + "1700_2.jpg"; a URL without an extension gets no suffix.
                Aria.download(this).load(imgs.get(i)).ignoreCheckPermissions().setFilePath(MainActivity.saved_path_image + System.currentTimeMillis() + "_" + i + Utils.getSuffixName(this, imgs.get(i))).create();
            }
        });
    }
}
