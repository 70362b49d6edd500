/*
 * Turns share-callback action codes into their constant names, for example in logs. The singleton
 * accessor is lazy and does not use its Context argument.
 */
package com.hg.van.lpingpark;

import android.content.Context;

/**
 * 分享用到的资源管理，actionToString 把分享回调里的 action 转成文字
 */
public class ResourcesManager {
    // 与 cn.sharesdk.framework.Platform 的 ACTION_* 取值一致
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_GETTING_FRIEND_LIST = 2;
    private static final int ACTION_SENDING_DIRECT_MESSAGE = 5;
    private static final int ACTION_FOLLOWING_USER = 6;
    private static final int ACTION_TIMELINE = 7;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private static ResourcesManager instance;

    /**
     * synchronized so two threads making the first call still get the same single instance. The
     * context parameter is ignored.
     */
    public static synchronized ResourcesManager getInstace(Context context) {
        if (instance == null) {
            instance = new ResourcesManager();
        }
        return instance;
    }

    /**
     * Static, so no instance is needed. For example, 9 gives "ACTION_SHARE", while 3, 4 or any
     * other unlisted code gives "UNKNOWN".
     */
    public static String actionToString(int action) {
        switch (action) {
            case ACTION_AUTHORIZING:
                return "ACTION_AUTHORIZING";
            case ACTION_GETTING_FRIEND_LIST:
                return "ACTION_GETTING_FRIEND_LIST";
            case ACTION_SENDING_DIRECT_MESSAGE:
                return "ACTION_SENDING_DIRECT_MESSAGE";
            case ACTION_FOLLOWING_USER:
                return "ACTION_FOLLOWING_USER";
            case ACTION_TIMELINE:
                return "ACTION_TIMELINE";
            case ACTION_USER_INFOR:
                return "ACTION_USER_INFOR";
            case ACTION_SHARE:
                return "ACTION_SHARE";
            default:
                return "UNKNOWN";
        }
    }
}
