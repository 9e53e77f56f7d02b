package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Stand-in for com.youth.banner 1.4 page animations; Default leaves pages as they are. */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
