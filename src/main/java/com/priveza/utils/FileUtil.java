/*
 * Small helpers around java.io.File: the external storage root as an absolute path, an existence
 * check, and directory creation that includes missing parents.
 */
package com.priveza.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {
    public static String getExternalStorageDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isExistFile(String path) {
        return new File(path).exists();
    }

    public static void makeDir(String path) {
        new File(path).mkdirs();
    }
}
