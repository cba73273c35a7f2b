/*
 * Lists external storage as a plain list and walks it in place. showDirectory refills the files
 * array and the adapter in the same sorted order, so a tapped row's position indexes files
 * directly. The back key climbs one folder at a time and leaves the screen only at the storage
 * root, returning no result then.
 */
package com.excel.kgteacherapp.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * In-app file browser for devices with no ACTION_GET_CONTENT handler. Tapping a folder opens it;
 * tapping a file returns its path as "file_path".
 */
public class FilePicker extends AppCompatActivity {
    private final File root = Environment.getExternalStorageDirectory();
    private File currentDir;
    /**
     * Kept parallel to the adapter rows; a row's position is its index here.
     */
    private File[] files = new File[0];
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = files[position];
                if (file.isDirectory()) {
                    showDirectory(file);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()));
                    finish();
                }
            }
        });
        setContentView(listView);
        showDirectory(root);
    }

    private void showDirectory(File dir) {
        File[] listed = dir.listFiles();
        // listFiles returns null for an unreadable folder, which then shows as empty.
        files = listed == null ? new File[0] : listed;
        // Sorts by full path, so folders and files are interleaved alphabetically.
        Arrays.sort(files);
        currentDir = dir;
        setTitle(dir.getAbsolutePath());
        adapter.clear();
        for (File file : files) {
            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
    }

    @Override
    public void onBackPressed() {
        // Compared with the starting root, so the back key cannot climb above it.
        if (!currentDir.equals(root)) {
            showDirectory(currentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }
}
