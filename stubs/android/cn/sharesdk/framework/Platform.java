// Stand-in for cn.sharesdk.framework.Platform (ShareSDK): a share target, known by its name.
package cn.sharesdk.framework;

public class Platform {
    private final String mName;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
