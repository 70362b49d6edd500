// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (ShareSDK): show() hands the title, text and url to the system
// share (ACTION_SEND, text/plain, through a chooser) and reports the share as complete for the chosen platform.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private static final int ACTION_SHARE = 9;

    private String mPlatform;
    private String mTitle;
    private String mText;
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
        mText = text;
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

    /**
     * onComplete is called straight after the chooser opens, whatever the user picks. ShareSDK
     * reports completion only once the platform's share has finished.
     */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, mText + "\n" + mUrl);
        context.startActivity(Intent.createChooser(send, mTitle));
        if (mCallback != null) {
            mCallback.onComplete(new Platform(mPlatform == null ? "" : mPlatform), ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
