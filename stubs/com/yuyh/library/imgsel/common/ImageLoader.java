// Small working replacement for ImageSelector's ImageLoader: how the list screen draws an image file.
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
