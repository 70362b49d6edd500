// Stand-in for com.tencent.smtt.export.external.interfaces.JsResult (Tencent X5): answers a page's JS dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();
}
