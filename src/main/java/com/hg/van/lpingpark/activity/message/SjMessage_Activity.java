/*
 * Displays a titled screen with a back button that reuses the message list layout but loads no
 * data and attaches no adapter or listeners.
 */
package com.hg.van.lpingpark.activity.message;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;

public class SjMessage_Activity extends BaseActivity {


    @Override
    protected int ContentView() {
        return R.layout.activity_bsmessage;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {
        setBackButton(true);
        setImmersionBar();
        setTitles(R.string.message_sjdt);
    }
}
