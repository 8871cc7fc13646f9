// Small working replacement for ImagePicker's ImageGridActivity: lists the image files under the pictures folders
// (the shared one and the app's own), newest first, each drawn by ImagePicker's ImageLoader; a tap returns that file
// with result code ImagePicker.RESULT_CODE_ITEMS and ImagePicker.EXTRA_RESULT_ITEMS (ArrayList<ImageItem>).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
    private static final int THUMB_DP = 72;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES), files);
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        final int size = (int) (THUMB_DP * getResources().getDisplayMetrics().density);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(getContext());
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding(16, 8, 16, 8);
                    row.addView(new ImageView(getContext()), new LinearLayout.LayoutParams(size, size));
                    TextView name = new TextView(getContext());
                    name.setPadding(24, 0, 0, 0);
                    row.addView(name);
                }
                File file = getItem(position);
                ((TextView) row.getChildAt(1)).setText(file.getName());
                show(file.getAbsolutePath(), (ImageView) row.getChildAt(0), size);
                return row;
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> pick(files.get(position)));

        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        FrameLayout root = new FrameLayout(this);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        setContentView(root);
    }

    /**
     * Adds the image files found in dir and its subfolders.
     */
    private static void collect(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) collect(f, out);
            else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp)")) out.add(f);
        }
    }

    protected void show(String path, ImageView view, int size) {
        ImagePicker.getInstance().getImageLoader().displayImage(this, path, view, size, size);
    }

    protected void pick(File file) {
        ImageItem item = new ImageItem();
        item.name = file.getName();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }
}
