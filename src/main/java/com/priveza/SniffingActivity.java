/*
 * Runs an in-app web browser that records each resource a page loads, sorts it into image, audio,
 * video or other lists by the MIME type of its URL extension, and shows those lists in a tabbed
 * bottom sheet. The WebView client's onLoadResource classifies each URL in a BackgroundTask and
 * hands the entry to addEntry, which appends it on the UI thread and refreshes the sheet.
 * onPageStarted empties all four lists, so they only ever describe the current page. From the
 * sheet or from the WebView's download prompt, a URL can be opened, queued as an Aria download, or
 * copied to the clipboard.
 */
package com.priveza;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.arialyy.aria.core.Aria;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebViewClient;
import com.priveza.adapter.SniffingAudioAdapter;
import com.priveza.adapter.SniffingImageAdapter;
import com.priveza.adapter.SniffingOtherAdapter;
import com.priveza.adapter.SniffingVideoAdapter;
import com.priveza.databinding.ActivitySniffingBinding;
import com.priveza.utils.BackgroundTask;
import com.priveza.utils.Utils;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Its state is the view binding, the AgentWeb wrapper created once in initView, the four resource
 * lists, and sheetList, the RecyclerView of the most recently opened sheet.
 */
public class SniffingActivity extends AppCompatActivity {

    private ActivitySniffingBinding binding;
    /**
     * Built in initView; every navigation, key and download handler reaches the WebView through
     * getWebCreator().getWebView().
     */
    private AgentWeb mAgentWeb;
    /**
     * Each list holds one map per resource of its category seen since the last page start, with
     * keys "url", "type" and "time".
     */
    private ArrayList<HashMap<String, Object>> imageList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> audioList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> videoList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> otherList = new ArrayList<>();

    /**
     * binding must be inflated and set as the content before initView runs, because initView reads
     * its views and uses binding.linear as the WebView's parent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySniffingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initView();
    }

    // The sheet's list, whose adapter shows one of the live lists.
    private RecyclerView sheetList;

    // Lists change only on the UI thread, where they are cleared and shown, and the sheet is told.
    private void addEntry(ArrayList<HashMap<String, Object>> list, HashMap<String, Object> entry) {
        runOnUiThread(() -> {
            list.add(entry);
            notifySheet();
        });
    }

    /**
     * Nothing is done before the sheet is first opened, because sheetList is still null then.
     * Afterwards it notifies whatever adapter the sheet's list holds at that moment, which is the
     * adapter of the tab last selected.
     */
    private void notifySheet() {
        if (sheetList != null) {
            sheetList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Wires the whole screen: status and navigation bar styling, the AgentWeb browser and its
     * address field, the bottom navigation, resource sniffing, the download prompt and the
     * sniffing sheet. It is called once, from onCreate.
     */
    private void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.appbarColor).navigationBarColor(R.color.backgroundColor).autoDarkModeEnable(true).init();
        // The start page comes from the "zyxt_url" intent extra. The WebView fills binding.linear,
        // and OpenOtherPageWays.DISALLOW is passed for links that would open another page.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(binding.linear, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(getResources().getColor(R.color.zts))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("zyxt_url"));
        // Only the down event of Enter loads the address. Returning false leaves the event to the
        // field's normal handling as well.
        binding.url.setOnKeyListener((view, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                mAgentWeb.getWebCreator().getWebView().loadUrl(String.valueOf(binding.url.getText()));
            }
            return false;
        });
        // Only clears the address text; the page already loaded stays as it is.
        binding.close.setOnClickListener(view -> {
            binding.url.setText("");
        });
        // Each item is handled by what its code does, whatever its id: home loads a fixed search
        // page, tools goes back, find goes forward and about reloads. Back and forward do nothing
        // when there is no history in that direction.
        binding.bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.home){
                mAgentWeb.getWebCreator().getWebView().loadUrl("https://www.sogou.com");
            }
            else if (item.getItemId() == R.id.tools){
                if (mAgentWeb.getWebCreator().getWebView().canGoBack()){
                    mAgentWeb.getWebCreator().getWebView().goBack();
                }
            }
            else if (item.getItemId() == R.id.find){
                if (mAgentWeb.getWebCreator().getWebView().canGoForward()){
                    mAgentWeb.getWebCreator().getWebView().goForward();
                }
            }
            else if (item.getItemId() == R.id.about){
                mAgentWeb.getWebCreator().getWebView().reload();
            }
            // Returning true for every item lets the navigation view mark the tapped item as
            // selected, even when back or forward had nothing to do.
            return true;
        });
        mAgentWeb.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // This client is set on the WebView directly, after AgentWeb was built, so it is the one
        // whose onLoadResource and onPageStarted receive the callbacks below.
        mAgentWeb.getWebCreator().getWebView().setWebViewClient(new WebViewClient(){
            // Called for each resource the page requests, so one BackgroundTask is created per
            // resource. Duplicate URLs are not filtered and get one entry each time they load.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                new BackgroundTask(SniffingActivity.this){
                    @Override
                    public void doInBackground() {
                        try{
                            // MIME type and time format are looked up inside the task, so the
                            // callback itself does no classification work.
                            MimeTypeMap mime = MimeTypeMap.getSingleton();
                            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                            if (mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)).contains("image")){
                                // A fresh map per entry keeps each list element distinct. It is
                                // local to this task; the lists themselves are changed only on the
                                // UI thread, which also clears them and shows them in the sheet.
                                HashMap<String, Object> entry = new HashMap<>();
                                // Each entry keeps the URL as loaded, the full MIME type string
                                // and the time of day in HH:mm:ss, such as "14:03:27".
                                entry.put("url", url);
                                entry.put("type", mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
                                entry.put("time", format.format(new Date(System.currentTimeMillis())));
                                addEntry(imageList, entry);
                            }
                            else if (mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)).contains("audio")){
                                HashMap<String, Object> entry = new HashMap<>();
                                entry.put("url", url);
                                entry.put("type", mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
                                entry.put("time", format.format(new Date(System.currentTimeMillis())));
                                addEntry(audioList, entry);
                            }
                            else if (mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)).contains("video")){
                                HashMap<String, Object> entry = new HashMap<>();
                                entry.put("url", url);
                                entry.put("type", mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
                                entry.put("time", format.format(new Date(System.currentTimeMillis())));
                                addEntry(videoList, entry);
                            }
                            else{
                                // Reached only for a known MIME type outside the three categories,
                                // for example a type of the text or application family.
                                HashMap<String, Object> entry = new HashMap<>();
                                entry.put("url", url);
                                entry.put("type", mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url)));
                                entry.put("time", format.format(new Date(System.currentTimeMillis())));
                                addEntry(otherList, entry);
                            }
                        }catch (Exception ignored){
                        }
                    }

                    // Left empty because addEntry already posts each entry to the UI thread from
                    // doInBackground.
                    @Override
                    public void onPostExecute() {

                    }
                }.execute();
            }

            // Clearing all four lists before notifySheet makes an open sheet empty at once for the
            // new page. Since the adapters hold these same list objects, clear is used and the
            // lists are never replaced. The address field then shows the URL being loaded.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                imageList.clear();
                audioList.clear();
                videoList.clear();
                otherList.clear();
                notifySheet();
                binding.url.setText(url);
            }
        });
        // Shown when the WebView reports content it will not display itself. The dialog offers to
        // queue that URL as a download or to copy it.
        mAgentWeb.getWebCreator().getWebView().setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            // Both buttons are given null listeners here and real ones in the show listener, so a
            // tap runs only the handler below, which dismisses the dialog itself.
            final AlertDialog dialog = new MaterialAlertDialogBuilder(this)
                    .setPositiveButton("下载文件", null)
                    .setNegativeButton("复制链接", null).create();
            dialog.setTitle("下载");
            dialog.setMessage(url);
            // AlertDialog buttons exist only once the dialog is showing, which is why getButton is
            // called inside this listener.
            dialog.setOnShowListener(dialogInterface -> {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                    try{
                        dialog.dismiss();
                        // The file name is the browser save path, the current time in milliseconds
                        // and the suffix from Utils.getSuffixName: with path "P", time 1234 and a
                        // suffix of ".zip" the target is "P1234.zip". Any exception from building
                        // or creating the task is caught, and the failure toast is shown in place
                        // of the success toast.
                        Aria.download(this).load(url).ignoreCheckPermissions().setFilePath(MainActivity.saved_path_brower + System.currentTimeMillis() + Utils.getSuffixName(this, url)).create();
                        // Shown once the task is created; a failure to create it is told instead.
                        FancyToast.makeText(this, "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO,true).show();
                    }catch (Exception ignored){
                        dialog.dismiss();
                        FancyToast.makeText(this, "下载失败", FancyToast.LENGTH_SHORT, FancyToast.ERROR,true).show();
                    }
                });
                // Puts the URL on the clipboard as plain text with the label "clipboard",
                // replacing its current primary clip.
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view -> {
                    dialog.dismiss();
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("clipboard", url));
                    FancyToast.makeText(this, "复制成功", FancyToast.LENGTH_SHORT, FancyToast.SUCCESS ,true).show();
                });
            });
            // Window features must be requested before the dialog's content is set up, so this
            // comes before show.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        });
        // The card lives in the navigation view's action view, not among its menu items, so it
        // gets its own click listener.
        MaterialCardView action = binding.bottomNavigationView.getActionView().findViewById(R.id.action);
        action.setOnClickListener(view -> {
            // Every tap builds a new sheet with a new view tree, tabs and adapter; none of it is
            // kept between openings except through sheetList.
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
            final View view1 = getLayoutInflater().inflate(R.layout.dialog_zyxt, null);
            bottomSheetDialog.setContentView(view1);
            // Clears the background of the sheet's design_bottom_sheet container so that only the
            // inflated layout's own background is visible.
            bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
            bottomSheetDialog.show();
            // Bar styling is applied after show, once the dialog has a window for ImmersionBar to
            // style.
            ImmersionBar.with(this, bottomSheetDialog).autoDarkModeEnable(true).navigationBarColor(R.color.backgroundColor).navigationBarDarkIcon(true).init();
            TabLayout tabLayout = view1.findViewById(R.id.tabLayout);

            // The order of these four tabs gives positions 0 to 3, which onTabSelected maps to the
            // image, audio, video and other lists.
            tabLayout.addTab(tabLayout.newTab().setText("图片"));
            tabLayout.addTab(tabLayout.newTab().setText("音频"));
            tabLayout.addTab(tabLayout.newTab().setText("视频"));
            tabLayout.addTab(tabLayout.newTab().setText("其它"));

            // Stored in sheetList so that addEntry and onPageStarted can refresh this list while
            // the sheet is open.
            final RecyclerView recyclerView = view1.findViewById(R.id.recyclerView);
            sheetList = recyclerView;
            // Keeps up to 9999 off-screen item views cached instead of rebinding them as they
            // scroll back into view.
            recyclerView.setItemViewCacheSize(9999);
            final LinearLayoutCompat linear = view1.findViewById(R.id.video_ts);
            // This first setup matches tab 0: a two-column grid of images. The first tab added
            // becomes selected before the selection listener is attached, so onTabSelected does
            // not run for it.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            // The adapter receives the live list, and notifySheet tells it of each entry added and
            // of a new page's clearing.
            SniffingImageAdapter imageAdapter = new SniffingImageAdapter(this, imageList);
            recyclerView.setAdapter(imageAdapter);
            // pos indexes into imageList as it is when the item is tapped.
            imageAdapter.setmOnItemClickListener((rootView, pos) -> {
                final String url = String.valueOf(imageList.get(pos).get("url"));
                BottomSheetDialog bottomSheetDialog_aio = new BottomSheetDialog(this, R.style.BottomSheetEdit);
                final View view_aio = getLayoutInflater().inflate(R.layout.dialog_sniffing_switch, null);
                bottomSheetDialog_aio.setContentView(view_aio);
                bottomSheetDialog_aio.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
                bottomSheetDialog_aio.show();
                ImmersionBar.with(this, bottomSheetDialog_aio).autoDarkModeEnable(true).navigationBarColor(R.color.backgroundColor).navigationBarDarkIcon(true).init();
                final MaterialButton btn1 = view_aio.findViewById(R.id.button1);
                final MaterialButton btn2 = view_aio.findViewById(R.id.button2);
                final MaterialButton btn3 = view_aio.findViewById(R.id.button3);
                // Images open in PhotoActivity; the audio, video and other tabs open their URL in
                // BrowerActivity instead.
                btn1.setOnClickListener(view2 -> {
                    bottomSheetDialog_aio.dismiss();
                    Intent intent = new Intent(this, PhotoActivity.class);
                    // url was read from imageList when the sheet opened, so a new page's clearing
                    // of the list does not change it.
                    intent.putExtra("url", url);
                    startActivity(intent);
                });
                btn2.setOnClickListener(view2 -> {
                    bottomSheetDialog_aio.dismiss();
                    FancyToast.makeText(this, "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO,true).show();
                    // Here the toast is shown before the download task is created and no exception
                    // is caught, unlike the WebView download prompt. The target is the image save
                    // path plus the current time in milliseconds and the URL's suffix.
                    Aria.download(this).load(url).ignoreCheckPermissions().setFilePath(MainActivity.saved_path_image + System.currentTimeMillis() + Utils.getSuffixName(this, url)).create();
                });
                btn3.setOnClickListener(view2 -> {
                    bottomSheetDialog_aio.dismiss();
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("clipboard", url));
                    FancyToast.makeText(this, "复制成功", FancyToast.LENGTH_SHORT, FancyToast.SUCCESS ,true).show();
                });
            });
            // Each selection replaces the layout manager and adapter with ones for the chosen
            // list, so sheetList and notifySheet then refresh that list.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Rebuilds the same image grid and item sheet as the first setup, so returning
                    // to this tab looks as it did when the sheet opened.
                    if (tab.getPosition() == 0){
                        linear.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
                        SniffingImageAdapter imageAdapter = new SniffingImageAdapter(SniffingActivity.this, imageList);
                        recyclerView.setAdapter(imageAdapter);
                        imageAdapter.setmOnItemClickListener((root_view, pos) -> {
                            final String url = String.valueOf(imageList.get(pos).get("url"));
                            BottomSheetDialog bottomSheetDialog_aio = new BottomSheetDialog(SniffingActivity.this, R.style.BottomSheetEdit);
                            final View view_aio = getLayoutInflater().inflate(R.layout.dialog_sniffing_switch, null);
                            bottomSheetDialog_aio.setContentView(view_aio);
                            bottomSheetDialog_aio.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
                            bottomSheetDialog_aio.show();
                            ImmersionBar.with(SniffingActivity.this, bottomSheetDialog_aio).autoDarkModeEnable(true).navigationBarColor(R.color.backgroundColor).navigationBarDarkIcon(true).init();
                            final MaterialButton btn1 = view_aio.findViewById(R.id.button1);
                            final MaterialButton btn2 = view_aio.findViewById(R.id.button2);
                            final MaterialButton btn3 = view_aio.findViewById(R.id.button3);
                            btn1.setOnClickListener(view2 -> {
                                bottomSheetDialog_aio.dismiss();
                                Intent intent = new Intent(SniffingActivity.this, PhotoActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            });
                            btn2.setOnClickListener(view2 -> {
                                bottomSheetDialog_aio.dismiss();
                                FancyToast.makeText(SniffingActivity.this, "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO,true).show();
                                Aria.download(SniffingActivity.this).load(url).ignoreCheckPermissions().setFilePath(MainActivity.saved_path_image + System.currentTimeMillis() + Utils.getSuffixName(SniffingActivity.this, url)).create();
                            });
                            btn3.setOnClickListener(view2 -> {
                                bottomSheetDialog_aio.dismiss();
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("clipboard", url));
                                FancyToast.makeText(SniffingActivity.this, "复制成功", FancyToast.LENGTH_SHORT, FancyToast.SUCCESS ,true).show();
                            });
                        });
                    }
                    // Audio entries use a single-column list, and their download target is the
                    // audio save path.
                    if (tab.getPosition() == 1){
                        linear.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new layout manager on each selection resets the scroll position; lists
                        // with one column show one entry per row.
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                        SniffingAudioAdapter audioAdapter = new SniffingAudioAdapter(SniffingActivity.this, audioList);
                        recyclerView.setAdapter(audioAdapter);
                        audioAdapter.setmOnItemClickListener((root_view, pos) -> {
                            final String url = String.valueOf(audioList.get(pos).get("url"));
                            BottomSheetDialog bottomSheetDialog_aio = new BottomSheetDialog(SniffingActivity.this, R.style.BottomSheetEdit);
                            final View view_aio = getLayoutInflater().inflate(R.layout.dialog_sniffing_switch, null);
                            bottomSheetDialog_aio.setContentView(view_aio);
                            bottomSheetDialog_aio.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
                            bottomSheetDialog_aio.show();
                            ImmersionBar.with(SniffingActivity.this, bottomSheetDialog_aio).autoDarkModeEnable(true).navigationBarColor(R.color.backgroundColor).navigationBarDarkIcon(true).init();
                            final MaterialButton btn1 = view_aio.findViewById(R.id.button1);
                            final MaterialButton btn2 = view_aio.findViewById(R.id.button2);
                            final MaterialButton btn3 = view_aio.findViewById(R.id.button3);
                            btn1.setOnClickListener(view2 -> {
                                bottomSheetDialog_aio.dismiss();
                                Intent intent = new Intent(SniffingActivity.this, BrowerActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            });
                            btn2.setOnClickListener(view2 -> {
                                bottomSheetDialog_aio.dismiss();
                                FancyToast.makeText(SniffingActivity.this, "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO,true).show();
                                Aria.download(SniffingActivity.this).load(url).ignoreCheckPermissions().setFilePath(MainActivity.saved_path_audio + System.currentTimeMillis() + Utils.getSuffixName(SniffingActivity.this, url)).create();
                            });
                            btn3.setOnClickListener(view2 -> {
                                bottomSheetDialog_aio.dismiss();
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("clipboard", url));
                                FancyToast.makeText(SniffingActivity.this, "复制成功", FancyToast.LENGTH_SHORT, FancyToast.SUCCESS ,true).show();
                            });
                        });
                    }
                    // Only the video tab has an empty-state view: with no video entries video_ts
                    // is shown in place of the list. This choice is made at selection time only,
                    // since notifySheet updates the adapter and leaves visibility as it is.
                    if (tab.getPosition() == 2){
                        if (videoList.size() == 0) {
                            linear.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }else {
                            linear.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                        SniffingVideoAdapter videoAdapter = new SniffingVideoAdapter(SniffingActivity.this, videoList);
                        recyclerView.setAdapter(videoAdapter);
                        videoAdapter.setmOnItemClickListener((rootView_aio, pos) -> {
                            final String url = String.valueOf(videoList.get(pos).get("url"));
                            BottomSheetDialog bottomSheetDialog_aio = new BottomSheetDialog(SniffingActivity.this, R.style.BottomSheetEdit);
                            final View view_aio = getLayoutInflater().inflate(R.layout.dialog_sniffing_switch, null);
                            bottomSheetDialog_aio.setContentView(view_aio);
                            bottomSheetDialog_aio.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
                            bottomSheetDialog_aio.show();
                            ImmersionBar.with(SniffingActivity.this, bottomSheetDialog_aio).autoDarkModeEnable(true).navigationBarColor(R.color.backgroundColor).navigationBarDarkIcon(true).init();
                            final MaterialButton btn1 = view_aio.findViewById(R.id.button1);
                            final MaterialButton btn2 = view_aio.findViewById(R.id.button2);
                            final MaterialButton btn3 = view_aio.findViewById(R.id.button3);
                            btn1.setOnClickListener(view1 -> {
                                bottomSheetDialog_aio.dismiss();
                                Intent intent = new Intent(SniffingActivity.this, BrowerActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            });
                            btn2.setOnClickListener(view2 -> {
                                bottomSheetDialog_aio.dismiss();
                                FancyToast.makeText(SniffingActivity.this, "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO,true).show();
                                Aria.download(SniffingActivity.this).load(url).ignoreCheckPermissions().setFilePath(MainActivity.saved_path_video + System.currentTimeMillis() + Utils.getSuffixName(SniffingActivity.this, url)).create();
                            });
                            btn3.setOnClickListener(view2 -> {
                                bottomSheetDialog_aio.dismiss();
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("clipboard", url));
                                FancyToast.makeText(SniffingActivity.this, "复制成功", FancyToast.LENGTH_SHORT, FancyToast.SUCCESS ,true).show();
                            });
                        });
                    }
                    // Other entries use the same single-column list and item actions as audio and
                    // video, and save to the other-files path.
                    if (tab.getPosition() == 3){
                        linear.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
                        SniffingOtherAdapter otherAdapter = new SniffingOtherAdapter(SniffingActivity.this, otherList);
                        recyclerView.setAdapter(otherAdapter);
                        otherAdapter.setmOnItemClickListener((root_view, pos) -> {
                            final String url = String.valueOf(otherList.get(pos).get("url"));
                            BottomSheetDialog bottomSheetDialog_aio = new BottomSheetDialog(SniffingActivity.this, R.style.BottomSheetEdit);
                            final View view_aio = getLayoutInflater().inflate(R.layout.dialog_sniffing_switch, null);
                            bottomSheetDialog_aio.setContentView(view_aio);
                            bottomSheetDialog_aio.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundColor(Color.TRANSPARENT);
                            bottomSheetDialog_aio.show();
                            ImmersionBar.with(SniffingActivity.this, bottomSheetDialog_aio).autoDarkModeEnable(true).navigationBarColor(R.color.backgroundColor).navigationBarDarkIcon(true).init();
                            final MaterialButton btn1 = view_aio.findViewById(R.id.button1);
                            final MaterialButton btn2 = view_aio.findViewById(R.id.button2);
                            final MaterialButton btn3 = view_aio.findViewById(R.id.button3);
                            btn1.setOnClickListener(view2 -> {
                                bottomSheetDialog_aio.dismiss();
                                Intent intent = new Intent(SniffingActivity.this, BrowerActivity.class);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            });
                            btn2.setOnClickListener(view2 -> {
                                bottomSheetDialog_aio.dismiss();
                                FancyToast.makeText(SniffingActivity.this, "已添加至下载列表", FancyToast.LENGTH_SHORT, FancyToast.INFO,true).show();
                                Aria.download(SniffingActivity.this).load(url).ignoreCheckPermissions().setFilePath(MainActivity.saved_path_other + System.currentTimeMillis() + Utils.getSuffixName(SniffingActivity.this, url)).create();
                            });
                            btn3.setOnClickListener(view2 -> {
                                bottomSheetDialog_aio.dismiss();
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                cmb.setPrimaryClip(ClipData.newPlainText("clipboard", url));
                                FancyToast.makeText(SniffingActivity.this, "复制成功", FancyToast.LENGTH_SHORT, FancyToast.SUCCESS ,true).show();
                            });
                        });
                    }
                }

                // Unselecting and reselecting a tab change nothing; the list already shows the
                // selected tab's data.
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        });
    }
}
