/*
 * Runs a full-screen image viewer. onCreate reads the image list, the header text and the start
 * index from the launching Intent, then hands the pager an inner adapter that reads the activity's
 * data field. Each page is a plain ImageView created on demand and filled asynchronously by
 * Universal Image Loader. The page is removed again when the pager drops it.
 */
package com.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sia.whatstauts.R;

import java.util.ArrayList;

/**
 * Shows the images of a category full screen, one a page, starting at the tapped one.
 */
public class ViwePagerItemDisplay extends Activity {
    ArrayList<DataContainer> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_display);
        data = (ArrayList<DataContainer>) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.tvHeader)).setText(getIntent().getStringExtra("type"));
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new ImagePagerAdapter());
        // Set after the adapter so the index falls within the pages; with no "pos" extra the first
        // image shows.
        pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }

    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(ViwePagerItemDisplay.this);
            // The view is returned before the image arrives; the loader fills it later with the
            // shared caching options.
            ImageLoader.getInstance().displayImage(data.get(position).image, image, GetOption.getOption());
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
