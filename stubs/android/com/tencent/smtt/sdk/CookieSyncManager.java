// Stand-in for com.tencent.smtt.sdk.CookieSyncManager (Tencent X5): sets up android.webkit's cookie sync.
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    public static void createInstance(Context context) {
        android.webkit.CookieSyncManager.createInstance(context);
    }
}
