/*
 * Shows a splash image that fades in over one second, then opens the login screen and closes
 * itself. initView looks up the views and calls initAnim only when this activity is the root of
 * its task. initAnim builds the animation set and starts it on the image, and the set's end
 * listener does the hand-off, so navigation happens only after the animation has finished.
 */
package com.hg.van.lpingpark.activity;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.login_register.Login_Activity;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;

/**
 * @ClassName: SplashActivity
 */
public class SplashActivity extends BaseActivity {
    private ImageView mSplashView;
    private TextView  mRunText;
    private int countdown = 3;

    @Override
    protected int ContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        mSplashView = (ImageView) findViewById(R.id.iv_s);
        mRunText = (TextView) findViewById(R.id.tv_t);

        //开启动画之前的操作
        if (!isTaskRoot()) {
            // When other activities already sit below this one in the task, the splash closes at
            // once; returning here skips initAnim, so its end listener never opens a second login
            // screen.
            finish();
            return;
        }
        initAnim();
    }

    //旋转+渐变+缩放的动画
    private void initAnim() {
        // Passing false lets each child animation keep its own interpolator instead of sharing the
        // set's; all three run for 1000 ms, so the set ends after one second.
        AnimationSet mAnimationSet = new AnimationSet(false);
        RotateAnimation ra = new RotateAnimation(0, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        ra.setDuration(1000);
        ra.setFillAfter(true);
        ScaleAnimation sa = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        sa.setDuration(1000);
        sa.setFillAfter(true);
        // Alpha going from 0.0 to 1.0 fades the image in from fully transparent, and setFillAfter
        // keeps that final state drawn until the activity finishes.
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(1000);
        aa.setFillAfter(true);
        mAnimationSet.addAnimation(ra);
        mAnimationSet.addAnimation(sa);
        mAnimationSet.addAnimation(aa);
        mAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When the stored value is 0, the flag is set to 1 first.
                // Every launch then opens Login_Activity and finishes itself.
                if (0 == (SharedPreferenceUtils.getInt(SplashActivity.this , "first_openapp"))) {
                    SharedPreferenceUtils.putInt(SplashActivity.this , "first_openapp" , 1);
                }
                MoreUtils.goActivity(SplashActivity.this , Login_Activity.class);
                SplashActivity.this.finish();
            }
        });
        mSplashView.startAnimation(mAnimationSet);
    }

    @Override
    protected void initData() {
    }
}
