// Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK): no payment service here, so no URL is taken as a payment
// (nothing is ever paid) and the caller loads it as a page.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
