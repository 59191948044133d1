// Small replacement for LFilePicker: lists the files in the start path that pass the size filter; one is picked.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class LFilePicker {
    /** Extra holding the listed paths, and in the result the picked one. */
    public static final String PATHS = "paths";

    private Activity activity;
    private int requestCode;
    private String startPath;
    private boolean isGreater;
    private long fileSize;

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withStartPath(String startPath) {
        this.startPath = startPath;
        return this;
    }

    /** true keeps files of at least fileSize bytes, false files of at most fileSize. */
    public LFilePicker withIsGreater(boolean isGreater) {
        this.isGreater = isGreater;
        return this;
    }

    public LFilePicker withFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public void start() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(startPath).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && (isGreater ? f.length() >= fileSize : f.length() <= fileSize)) {
                    paths.add(f.getPath());
                }
            }
        }
        Collections.sort(paths);
        activity.startActivityForResult(new Intent(activity, PickerActivity.class).putStringArrayListExtra(PATHS, paths), requestCode);
    }

    /** Shows the paths; a tap hands the picked path back. */
    public static class PickerActivity extends ListActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getIntent().getStringArrayListExtra(PATHS)));
        }

        @Override
        protected void onListItemClick(ListView l, View v, int position, long id) {
            ArrayList<String> picked = new ArrayList<>(Collections.singletonList((String) l.getItemAtPosition(position)));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PATHS, picked));
            finish();
        }
    }
}
