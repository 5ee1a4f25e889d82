package com.priveza.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priveza.MainActivity;
import com.priveza.R;

import java.util.HashMap;

public class Utils {
    /** The loading dialog LoadingDialog showed last; its callers dismiss it when their answer comes. */
    public static AlertDialog loadDialog;

    /** Loads the app's settings (a JSON object) into MainActivity.config. */
    public static void upData_home(Activity activity) {
        new RequestNetwork(activity).startRequestNetwork("GET", "https://files.example/tools/raw/master/Config.json", "", new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String tag, String response, HashMap<String, Object> responseHeaders) {
                try {
                    HashMap<String, Object> map = new Gson().fromJson(response, new TypeToken<HashMap<String, Object>>(){}.getType());
                    MainActivity.config.putAll(map);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onErrorResponse(String tag, String message) {
            }
        });
    }

    public static void LoadingDialog(Context context) {
        loadDialog = new MaterialAlertDialogBuilder(context).setView(R.layout.dialog_loading).setCancelable(false).show();
    }

    /** The clipboard's text, or "" when it holds none. */
    public static String paste(Context context) {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /** The text between the first start marker and the next end marker after it, or "" without both. */
    public static String JieQu(Context context, String text, String start, String end) {
        int from = text.indexOf(start);
        int to = from < 0 ? -1 : text.indexOf(end, from + start.length());
        return to < 0 ? "" : text.substring(from + start.length(), to);
    }

    /** Rounds the card's corners, in dp: top left, top right, bottom right, bottom left. */
    public static void cardViewShape(Context context, MaterialCardView card, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float dp = context.getResources().getDisplayMetrics().density;
        card.setShapeAppearanceModel(card.getShapeAppearanceModel().toBuilder()
                .setTopLeftCornerSize(topLeft * dp).setTopRightCornerSize(topRight * dp)
                .setBottomRightCornerSize(bottomRight * dp).setBottomLeftCornerSize(bottomLeft * dp).build());
    }

    /** The file suffix of a URL from its extension, such as ".jpg", or "" when it has none. */
    public static String getSuffixName(Context context, String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return extension.isEmpty() ? "" : "." + extension;
    }
}
