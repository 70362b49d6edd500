// Stand-in for cn.sharesdk.wechat.friends.Wechat (ShareSDK): names the Wechat share target.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static String NAME = "Wechat";
}
