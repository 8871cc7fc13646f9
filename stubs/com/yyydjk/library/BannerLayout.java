// Small working replacement for BannerLayout: a ViewPager of one ImageView per url, each drawn by the ImageLoader
// (set it before setViewUrls) and reporting its position on a tap.
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BannerLayout extends FrameLayout {
    public interface ImageLoader {
        void displayImage(Context context, String path, ImageView imageView);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    private ImageLoader imageLoader;
    private OnBannerItemClickListener onBannerItemClickListener;

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        onBannerItemClickListener = listener;
    }

    public void setViewUrls(List<String> urls) {
        final List<ImageView> views = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            final int position = i;
            ImageView view = new ImageView(getContext());
            view.setOnClickListener(v -> onBannerItemClickListener.onItemClick(position));
            imageLoader.displayImage(getContext(), urls.get(i), view);
            views.add(view);
        }
        // Pages move only by swiping: this stub has no auto-play, looping or page indicator, all
        // of which the BannerLayout library offers.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }
}
