// Stand-in for com.alipay.sdk.util.H5PayResultModel (Alipay SDK): where a finished payment page returns to.
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }
}
