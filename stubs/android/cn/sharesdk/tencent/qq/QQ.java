// Stand-in for cn.sharesdk.tencent.qq.QQ (ShareSDK): names the QQ share target.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static String NAME = "QQ";
}
