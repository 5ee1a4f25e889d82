/*
 * Fetches one fixed playlist as JSON, shows its title and tracks, and on a tap asks a second
 * endpoint for that track's 128k MP3 address and queues it with Aria. Both requests answer on the
 * UI thread through RequestNetwork, so views are touched directly. Any parse failure or network
 * error is dropped and leaves the screen unchanged, with no message.
 */
package com.priveza;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.priveza.adapter.MusicListAdapter;
import com.priveza.utils.RequestNetwork;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.HashMap;

/** The music card's playlist; a tap downloads that song into the audio folder under its name. */
public class MusicActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.appbarColor).navigationBarColor(R.color.backgroundColor).autoDarkModeEnable(true).init();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The query asks for page 0 with up to 1000 entries, so the whole playlist arrives in one
        // response.
        new RequestNetwork(this).startRequestNetwork("GET", "http://nplserver.kuwo.cn/pl.svc?op=getlistinfo&pid=3277034239&pn=0&rn=1000&encode=utf8&keyset=pl2012&vipver=MUSIC_9.1.1.2_BCS2&newver=1", "", new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders) {
                try {
                    // The JSON is read twice: first as a generic map for "title", then "musiclist"
                    // is turned back into JSON and read as a list of maps, the shape
                    // MusicListAdapter needs.
                    HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
                    ArrayList<HashMap<String, Object>> list = new Gson().fromJson(new Gson().toJson(map.get("musiclist")), new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
                    ((TextView) findViewById(R.id.title)).setText(String.valueOf(map.get("title")));
                    MusicListAdapter adapter = new MusicListAdapter(MusicActivity.this, list);
                    // The lambda captures this same list, so the adapter's position picks the
                    // entry that row shows.
                    adapter.setmOnItemClickListener((view, position) -> download(list.get(position)));
                    recyclerView.setAdapter(adapter);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onErrorResponse(String tag, String message) {
            }
        });
    }

    private void download(HashMap<String, Object> song) {
        // The track's "id" follows "MUSIC_" in the query; the answer is a JSON object whose "url"
        // is the file to fetch.
        new RequestNetwork(this).startRequestNetwork("GET", "http://antiserver.kuwo.cn/anti.s?response=url&rid=MUSIC_" + song.get("id") + "&type=convert_url3&br=128kmp3&from=web&t=1609141904970&httpsStatus=1&reqId=87e511b1-48e1-11eb-adc3-bdfbd8d9306e", "", new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders) {
                try {
                    HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
                    FancyToast.makeText(MusicActivity.this, "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO, true).show();
                    // The file lands in MainActivity.saved_path_audio as the song's "name" plus
                    // ".mp3"; Aria's own permission check is skipped, and the task then appears in
                    // the list DownloadActivity reads.
                    Aria.download(MusicActivity.this).load(String.valueOf(map.get("url"))).ignoreCheckPermissions().setFilePath(MainActivity.saved_path_audio + song.get("name") + ".mp3").create();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onErrorResponse(String tag, String message) {
            }
        });
    }
}
