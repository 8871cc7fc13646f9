// Small working replacement for TUIKit's GlideEngine (with the app's loadImageCircle calls): circular images on Glide.
package com.tencent.qcloud.tim.uikit.component.picture.imageEngine.impl;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideEngine {

    public static void loadImageCircle(ImageView imageView, Uri uri) {
        Glide.with(imageView).load(uri).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadImageCircle(ImageView imageView, int resId) {
        Glide.with(imageView).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
