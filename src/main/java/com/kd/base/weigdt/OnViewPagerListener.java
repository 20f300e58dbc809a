package com.kd.base.weigdt;

import android.view.View;

/** Told when a page of a FemaleMeetLayoutManager leaves the screen and when one settles on it. */
public interface OnViewPagerListener {
    void onPageRelease(boolean isNext, View view);

    void onPageSelected(boolean isBottom, View view);
}
