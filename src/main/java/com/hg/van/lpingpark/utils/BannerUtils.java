/*
 * Sets up a banner view to auto-scroll a list of image URLs every 2.5 seconds, with circle
 * indicators centred, and opens BannerUrlInfoActivity for the slide the user taps. The image list
 * and the bean list are passed separately and must line up by index, because a click reads its
 * link from the beans, not from the images.
 */
package com.hg.van.lpingpark.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hg.van.lpingpark.activity.enterprise_service.BannerUrlInfoActivity;
import com.syrenex.net.bean.response.BannereListResultBean;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class BannerUtils {
   public static void setBanner(Context context , Banner banner, ArrayList<String> bannereList, final List<BannereListResultBean.DataBean.BannereListBean> bannereListResultBeans,String bannerName){
       /**
        * 轮播图
        */
       //设置banner样式
       banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
       //设置图片加载器
       banner.setImageLoader(ImageLoaderUtils.getGlideImageLoader());
       //设置图片集合
       banner.setImages(bannereList);
       //设置banner动画效果
       banner.setBannerAnimation(Transformer.Default);
       //设置自动轮播
       banner.isAutoPlay(true);
       //设置轮播时间
       banner.setDelayTime(2500);
       //设置指示器位置（当banner模式中有指示器时）
       banner.setIndicatorGravity(BannerConfig.CENTER);
       //设置页面点击事件
       banner.setOnBannerClickListener(new OnBannerClickListener() {
           @Override
           public void OnBannerClick(int position) {
               Intent intent = new Intent(context, BannerUrlInfoActivity.class);
               Bundle bundle  = new Bundle();
               // The click position is reduced by one before indexing, so position 1 reads bean 0.
               // The link goes out under "href" and the caller's title under "bannerName".
               bundle.putString("href",bannereListResultBeans.get(position-1).getHref());
               bundle.putString("bannerName",bannerName);
               intent.putExtras(bundle);
               context.startActivity(intent);
           }
       });
       banner.start();
   }
}
