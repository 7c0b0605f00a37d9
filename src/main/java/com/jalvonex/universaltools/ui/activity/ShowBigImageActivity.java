/*
 * Pages through full-size images by swiping, starting at a given index. The starter stores the
 * paths as a string ArrayList together with the start position. initView builds an inline
 * PagerAdapter that creates one ImageView per page, loads it with Glide and removes it when the
 * page is destroyed. It then jumps to the start index, or 0 when none was given.
 */
package com.jalvonex.universaltools.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.jalvonex.universaltools.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右滑动查看大图，从点击的那张开始
 */
public class ShowBigImageActivity extends BaseActivity {

    private static final String INTENT_KEY_PATHS = "paths";
    private static final String INTENT_KEY_POSITION = "position";

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    public static void startShowBigImageActivity(Context context, List<String> paths, int position) {
        Intent intent = new Intent(context, ShowBigImageActivity.class);
        // The paths are copied into an ArrayList because putStringArrayListExtra accepts only that
        // type, whatever List the caller passes.
        intent.putStringArrayListExtra(INTENT_KEY_PATHS, new ArrayList<>(paths));
        intent.putExtra(INTENT_KEY_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        List<String> paths = getIntent().getStringArrayListExtra(INTENT_KEY_PATHS);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough to match a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(container.getContext()).load(paths.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view for a page the ViewPager is discarding, so only the pages it
                // keeps stay attached.
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter, so the pager already knows the page count when it jumps.
        mViewPager.setCurrentItem(getIntent().getIntExtra(INTENT_KEY_POSITION, 0));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_show_big_image;
    }
}
