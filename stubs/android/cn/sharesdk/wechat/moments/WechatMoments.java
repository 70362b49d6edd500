// Stand-in for cn.sharesdk.wechat.moments.WechatMoments (ShareSDK): names the WechatMoments share target.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static String NAME = "WechatMoments";
}
