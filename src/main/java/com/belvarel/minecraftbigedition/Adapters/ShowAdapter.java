/*
 * Pages through a list of image strings in a ViewPager, one page each, with Glide loading the
 * picture. Pages are inflated in instantiateItem and removed in destroyItem. The page view itself
 * serves as the key object for each page.
 */
package com.belvarel.minecraftbigedition.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.belvarel.minecraftbigedition.R;

import java.util.List;

public class ShowAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    private List<String> models;
    private Context context;

    public ShowAdapter(List<String> models, Context context) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the view itself as the key, so plain equality matches a page to
        // its view.
        return view.equals(o);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_show_akcii, container, false);

        ImageView imageView = view.findViewById(R.id.show_akcii);
        // Glide loads the string at this position into the page image.
        Glide.with(context).load(models.get(position)).into(imageView);

        // A PagerAdapter must add the page to the container itself before returning it.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key object is the view that was added, so it can be removed directly.
        container.removeView((View) object);
    }

}
