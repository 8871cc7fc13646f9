/*
 * One loader serves both a banner widget and an image picker. Each display call sets FIT_XY
 * scaling and passes the path and view to GlideEngine.loadImage.
 */
package qiya.tech.dada.lawyer.profile;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.tencent.qcloud.tim.tuikit.live.utils.GlideEngine;
import com.yyydjk.library.BannerLayout;

public class GlideImageLoader implements BannerLayout.ImageLoader,ImageLoader{
    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        // FIT_XY stretches the image to fill both dimensions of the view without keeping its
        // aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideEngine.loadImage(imageView,path);
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideEngine.loadImage(imageView,path);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView v, int width, int height) {
        v.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideEngine.loadImage(v,path);
    }

    @Override
    public void clearMemoryCache() {

    }
}
