// Stand-in for com.youth.banner.Banner (Banner 1.4): pages the given images through the image loader in a
// looping ViewPager, auto-plays, shows centred dots and reports clicks 1-based.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager mPager;
    private final LinearLayout mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImages = new ArrayList<>();
    private final List<View> mPages = new ArrayList<>();
    private ImageLoader mLoader;
    private OnBannerClickListener mListener;
    private int mStyle = BannerConfig.CIRCLE_INDICATOR;
    private int mGravity = BannerConfig.CENTER;
    private int mDelay = 2000;
    private boolean mAutoPlay = true;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                mHandler.postDelayed(this, mDelay);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        int pad = dp(8);
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(realIndex(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int count = mImages.size();
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
                    int current = mPager.getCurrentItem();
                    if (current == 0) {
                        mPager.setCurrentItem(count, false);
                    } else if (current == count + 1) {
                        mPager.setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public Banner setBannerStyle(int bannerStyle) {
        mStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImages.clear();
        if (imageUrls != null) {
            mImages.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            mPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelay = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        mGravity = type;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        mListener = listener;
        return this;
    }

    public Banner start() {
        stopPlay();
        mPages.clear();
        int count = mImages.size();
        int pageCount = count > 1 ? count + 2 : count;
        for (int i = 0; i < pageCount; i++) {
            final int index = count > 1 ? (i - 1 + count) % count : i;
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mLoader != null) {
                mLoader.displayImage(getContext(), mImages.get(index), view);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnBannerClick(index + 1);
                    }
                }
            });
            mPages.add(view);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mPages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildDots(count);
        if (count > 1) {
            mPager.setCurrentItem(1, false);
        }
        startPlay();
        return this;
    }

    private void buildDots(int count) {
        mIndicator.removeAllViews();
        boolean circles = mStyle == BannerConfig.CIRCLE_INDICATOR || mStyle == BannerConfig.CIRCLE_INDICATOR_TITLE;
        mIndicator.setVisibility(circles && count > 1 ? VISIBLE : GONE);
        mIndicator.setGravity(mGravity == BannerConfig.LEFT ? Gravity.START
                : mGravity == BannerConfig.RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.setMargins(dp(3), 0, dp(3), 0);
            mIndicator.addView(dot, lp);
        }
        selectDot(0);
    }

    private void selectDot(int selected) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selected ? 0xFFFFFFFF : 0x88888888);
            mIndicator.getChildAt(i).setBackgroundDrawable(circle);
        }
    }

    private int realIndex(int position) {
        int count = mImages.size();
        return count > 1 ? (position - 1 + count) % count : position;
    }

    private void startPlay() {
        mHandler.removeCallbacks(mTask);
        if (mAutoPlay && mImages.size() > 1) {
            mHandler.postDelayed(mTask, mDelay);
        }
    }

    private void stopPlay() {
        mHandler.removeCallbacks(mTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPlay();
        super.onDetachedFromWindow();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
