package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the XXPermissions library, which no registry here serves. It asks the system:
 * all-files access (MANAGE_EXTERNAL_STORAGE) through its settings page from Android 11 on, and as
 * the storage permissions before; any other permission through the runtime prompt.
 */
public final class XXPermissions {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions((FragmentActivity) activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        if (isGranted(activity, permissions.toArray(new String[0]))) {
            callback.onGranted(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permissions").commitAllowingStateLoss();
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (special(permission) ? !Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
                    : !runtimeGranted(context, legacy(Arrays.asList(permission)))) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's settings page for the permissions (the all-files access page for that one). */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        activity.startActivity(settingsIntent(activity, permissions));
    }

    private static boolean special(String permission) {
        return Permission.MANAGE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /** Before Android 11, all-files access is the two storage permissions. */
    private static String[] legacy(List<String> permissions) {
        List<String> list = new ArrayList<>();
        for (String permission : permissions) {
            if (Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                list.add(permission);
            }
        }
        return list.toArray(new String[0]);
    }

    private static boolean runtimeGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static Intent settingsIntent(Activity activity, List<String> permissions) {
        boolean special = permissions.contains(Permission.MANAGE_EXTERNAL_STORAGE) && special(Permission.MANAGE_EXTERNAL_STORAGE);
        return new Intent(special ? Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION : Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
    }

    /** A headless fragment that asks and hands the answer to the callback. */
    public static class RequestFragment extends Fragment {
        List<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else if (special(permissions.get(0))) {
                startActivityForResult(settingsIntent(requireActivity(), permissions), 1);
            } else {
                requestPermissions(legacy(permissions), 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            answer(false);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean doNotAskAgain = false;
            for (String permission : permissions) {
                doNotAskAgain |= !runtimeGranted(requireContext(), new String[] {permission}) && !shouldShowRequestPermissionRationale(permission);
            }
            answer(doNotAskAgain);
        }

        private void answer(boolean doNotAskAgain) {
            if (isGranted(requireContext(), permissions.toArray(new String[0]))) {
                callback.onGranted(permissions, true);
            } else {
                // Any denial calls onDenied with the whole list and never calls onGranted, whereas
                // the library calls onGranted with the granted ones and allGranted false, and
                // onDenied with only the denied ones.
                callback.onDenied(permissions, doNotAskAgain);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
