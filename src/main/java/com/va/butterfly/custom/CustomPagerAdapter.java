/*
 * Each page is a new ImageView that is added to the container and also returned as that page's
 * key, so isViewFromObject only compares identity and destroyItem removes that same view.
 */
package com.va.butterfly.custom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

/**
 * Pages of the final screen: one per file, showing that file's image.
 */
public class CustomPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * The caller's list itself is kept, not a copy, so getCount reflects later changes to it.
     */
    private List<File> files;

    public CustomPagerAdapter(Context context, List<File> files) {
        this.context = context;
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // The whole file is decoded at full size each time the page is made; decodeFile gives null
        // for a file it cannot read, which leaves the page blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(files.get(position).getAbsolutePath()));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
