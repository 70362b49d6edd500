// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK): no share service can be reached here, so show()
// shares nothing and reports that to the listener as an error for the chosen platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private static final int ACTION_SHARE = 9;

    private String mPlatform;
    private String mTitle;
    private String mUrl;
    private PlatformActionListener mCallback;

    public void setPlatform(String platform) {
        mPlatform = platform;
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setSite(String site) {
    }

    public void setSilent(boolean silent) {
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        if (mCallback != null) {
            mCallback.onError(new Platform(mPlatform == null ? "" : mPlatform), ACTION_SHARE,
                    new UnsupportedOperationException("no share service for " + mPlatform + ": " + mTitle + " " + mUrl));
        }
    }
}
