package com.veltaren.android.service;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadManager {

    /**
     * @return the names of the folders in the app's download directory, one per downloaded asset
     */
    public static String[] getDownloadFolders(Context context) {
        List<String> names = new ArrayList<>();
        // listFiles gives null when the directory can't be listed, and the result is then empty.
        File[] files = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    names.add(file.getName());
                }
            }
        }
        // Plain files are skipped. The order is whatever listFiles gives, unsorted.
        return names.toArray(new String[names.size()]);
    }
}
