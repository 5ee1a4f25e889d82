/*
 * Sets up the app's main screen. On creation it styles the system bars and asks for all-files
 * storage access through a dialog when that access is missing. It then creates a fixed tree of
 * download folders under external storage and shows two fragments in a pager that the bottom
 * navigation bar drives. The static save paths and the config map are public, so other screens can
 * read them. The folders are created only when this activity runs its setup, and a card in the
 * bottom bar opens the download screen.
 */
package com.priveza;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.priveza.databinding.ActivityMainBinding;
import com.priveza.fragment.Home1Fragment;
import com.priveza.fragment.Home2Fragment;
import com.priveza.utils.FileUtil;
import com.priveza.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends AppCompatActivity {
  /**
   * Each path is built once, when the class loads, from the external storage root plus a fixed
   * subfolder name. Each ends with a slash, so a file name can be appended directly.
   */
  public static String saved_path_root = FileUtil.getExternalStorageDir() + "/快捷下载/";
  public static String saved_path_image = FileUtil.getExternalStorageDir() + "/快捷下载/图片/";
  public static String saved_path_audio = FileUtil.getExternalStorageDir() + "/快捷下载/音频/";
  public static String saved_path_video = FileUtil.getExternalStorageDir() + "/快捷下载/视频/";
  public static String saved_path_other = FileUtil.getExternalStorageDir() + "/快捷下载/其它/";
  public static String saved_path_lanzou = FileUtil.getExternalStorageDir() + "/快捷下载/蓝奏云/";
  public static String saved_path_brower = FileUtil.getExternalStorageDir() + "/快捷下载/浏览器/";
  public static String saved_path_m3u8 = FileUtil.getExternalStorageDir() + "/快捷下载/M3U8下载器/";
  /**
   * A shared, mutable map with no locking; the code here only creates it.
   */
  public static HashMap<String, Object> config = new HashMap<>();

  private ActivityMainBinding binding;
  /**
   * The order is relied on: index 0 is the home page and index 1 the about page, matching the
   * indexes used by the navigation listener below.
   */
  private List<Fragment> mFragmentList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = ActivityMainBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    initView();
    Utils.upData_home(this);
  }

  private void initView() {
    // Keeps content inside the system windows, colours both bars from resources and lets the
    // library switch status-bar icon contrast when dark mode is on.
    ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.zts).navigationBarColor(R.color.backgroundColor).autoDarkModeEnable(true).init();

    if (!XXPermissions.isGranted(MainActivity.this, Permission.MANAGE_EXTERNAL_STORAGE)) {
      // Both buttons get null listeners here and real handlers later in the show listener, because
      // getButton only returns the buttons once the dialog is shown.
      AlertDialog dialog = new MaterialAlertDialogBuilder(MainActivity.this).setPositiveButton("申请", null).setNegativeButton("拒绝", null).create();
      dialog.setTitle("申请权限");
      dialog.setMessage(Html.fromHtml("为了保证\"快捷下载\"能够正常的在你手机上运行跟使用，请您允许APP获取<font color = '#6C60E0'>\"读写手机储存\"</font>的权限"));
      dialog.setOnShowListener(dialogInterface -> {
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        positiveButton.setOnClickListener(view -> {
          dialog.dismiss();
          // If the grant arrives on Android 11 (R) or later, the same permission is requested once
          // more through a nested callback.
          XXPermissions.with(MainActivity.this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
              if (allGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                XXPermissions.with(MainActivity.this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
                  @Override
                  public void onGranted(List<String> permissions, boolean allGranted) {
                  }

                  @Override
                  public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                    if (doNotAskAgain) {
                      // When the user has chosen not to be asked again, the system prompt will not
                      // reappear, so the user is sent to the settings page for these permissions
                      // instead.
                      XXPermissions.startPermissionActivity(MainActivity.this, permissions);
                    }
                  }
                });
              }
            }

            @Override
            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
              if (doNotAskAgain) {
                XXPermissions.startPermissionActivity(MainActivity.this, permissions);
              }
            }
          });
        });
        negativeButton.setOnClickListener(view -> dialog.dismiss());
      });
      dialog.show();
      // The width is set after show() so it applies to the created window. The division happens
      // first and truncates: a 1085 px screen gives 1085 / 10 = 108, then 108 * 9 = 972 px.
      WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
      attributes.width = getResources().getDisplayMetrics().widthPixels / 10 * 9;
      dialog.getWindow().setAttributes(attributes);
    } else if (!XXPermissions.isGranted(MainActivity.this, Permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      XXPermissions.with(this).permission(Permission.MANAGE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
        @Override
        public void onGranted(List<String> permissions, boolean allGranted) {
        }

        @Override
        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
          if (doNotAskAgain) {
            XXPermissions.startPermissionActivity(MainActivity.this, permissions);
          }
        }
      });
    }
//根目录
    if (!FileUtil.isExistFile(MainActivity.saved_path_root)) {
      FileUtil.makeDir(MainActivity.saved_path_root);
    }
//图片目录
    if (!FileUtil.isExistFile(MainActivity.saved_path_image)) {
      FileUtil.makeDir(MainActivity.saved_path_image);
    }
//音频目录
    if (!FileUtil.isExistFile(MainActivity.saved_path_audio)) {
      FileUtil.makeDir(MainActivity.saved_path_audio);
    }
//视频目录
    if (!FileUtil.isExistFile(MainActivity.saved_path_video)) {
      FileUtil.makeDir(MainActivity.saved_path_video);
    }
//其它目录
    if (!FileUtil.isExistFile(MainActivity.saved_path_other)) {
      FileUtil.makeDir(MainActivity.saved_path_other);
    }
//蓝奏云目录
    if (!FileUtil.isExistFile(MainActivity.saved_path_lanzou)) {
      FileUtil.makeDir(MainActivity.saved_path_lanzou);
    }
//浏览器目录
    if (!FileUtil.isExistFile(MainActivity.saved_path_brower)) {
      FileUtil.makeDir(MainActivity.saved_path_brower);
    }
//M3U8目录
    if (!FileUtil.isExistFile(MainActivity.saved_path_m3u8)) {
      FileUtil.makeDir(MainActivity.saved_path_m3u8);
    }

    mFragmentList.add(new Home1Fragment());
    mFragmentList.add(new Home2Fragment());
    // getItem returns the instances held in the list rather than building new fragments, so each
    // page keeps the same fragment object.
    FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(int position) {
        return mFragmentList.get(position);
      }

      @Override
      public int getCount() {
        return mFragmentList.size();
      }
    };
    // With only two pages, a limit of 2 keeps both pages alive when switching between them.
    binding.viewPager.setOffscreenPageLimit(2);
    binding.viewPager.setAdapter(adapter);
    // Swiping is turned off so the page changes only through the bottom bar.
    binding.viewPager.setScrollable(false);
    binding.bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
      int itemId = item.getItemId();
      if (itemId == R.id.home) {
        // Tapping the tab that is already selected does not move the pager again.
        if (!item.isChecked()) {
          binding.viewPager.setCurrentItem(0);
        }
        return true;
      } else if (itemId == R.id.about) {
        if (!item.isChecked()) {
          binding.viewPager.setCurrentItem(1);
        }
        return true;
      }
      // Any other menu id returns false, which leaves the selection unchanged.
      return false;
    });
    // The bottom bar's action view contains a card with the id action, and tapping that card
    // starts DownloadActivity.
    MaterialCardView actionView = binding.bottomNavigationView.getActionView().findViewById(R.id.action);
    actionView.setOnClickListener(view -> startActivity(new Intent(this, DownloadActivity.class)));
  }
}
