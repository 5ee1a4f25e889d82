/*
 * Lists the download tasks Aria holds, one row each of file name, state text and percent, using
 * the generic MapAdapter. The list is rebuilt in onResume, so coming back to this screen shows
 * current states without any progress listener.
 */
package com.priveza;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.gyf.immersionbar.ImmersionBar;
import com.priveza.adapter.MapAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The download tasks Aria knows: file name, state and progress. */
public class DownloadActivity extends AppCompatActivity {
    /** Aria's task states, from STATE_OTHER (-1) to STATE_CANCEL (7). */
    private static final String[] STATES = {"未知", "失败", "已完成", "已停止", "等待中", "下载中", "预处理", "预处理完成", "已取消"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.appbarColor).navigationBarColor(R.color.backgroundColor).autoDarkModeEnable(true).init();
        ((TextView) findViewById(R.id.title)).setText("下载列表");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new list and adapter are built on every resume instead of updating the old ones, so
        // the rows always match Aria's task list at that moment.
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();
        List<DownloadEntity> tasks = Aria.download(this).getTaskList();
        // When Aria reports no tasks, the list stays empty and no rows are shown.
        if (tasks != null) {
            for (DownloadEntity task : tasks) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("name", task.getFileName());
                // The state is shifted by one to index STATES: STATE_OTHER (-1) maps to index 0
                // and STATE_CANCEL (7) to index 8.
                map.put("state", STATES[task.getState() + 1]);
                // The percent is shown as a whole number with a sign appended, so 42 becomes
                // "42%".
                map.put("progress", task.getPercent() + "%");
                list.add(map);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MapAdapter(this, list, R.layout.item_row, "name", "state", "progress"));
    }
}
