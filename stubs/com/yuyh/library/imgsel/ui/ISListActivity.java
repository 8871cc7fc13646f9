// Small working replacement for ImageSelector's ISListActivity: the same file list as ImagePicker's screen, drawn by
// ISNav's ImageLoader; a tap returns RESULT_OK with "result" = ArrayList<String> holding that file's path.
package com.yuyh.library.imgsel.ui;

import android.content.Intent;
import android.widget.ImageView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.yuyh.library.imgsel.ISNav;

import java.io.File;
import java.util.ArrayList;

public class ISListActivity extends ImageGridActivity {
    @Override
    protected void show(String path, ImageView view, int size) {
        ISNav.getInstance().displayImage(this, path, view);
    }

    @Override
    protected void pick(File file) {
        ArrayList<String> result = new ArrayList<>();
        result.add(file.getAbsolutePath());
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("result", result));
        finish();
    }
}
