/*
 * Collects a feedback report (a title, a description, a category from a server-supplied list, and
 * pictures) and uploads it as one multipart POST. initData loads the category names into the
 * spinner. The picture grid's add tile passes a camera and storage permission check before opening
 * the picker, and the picker's result returns through onActivityResult and replaces selectedList.
 * The submit button checks the inputs and then calls net, which sends selectedList as files and
 * closes the page once the user confirms success. selectedList is the state that links the picker,
 * the checks and the upload.
 */
package com.hg.van.lpingpark.activity.my.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.ActivityUtils;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.OkHttpClientManager;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.hg.van.lpingpark.view.myedit.ContainsEmojiEditText;
import com.hg.van.lpingpark.view.myedit.MaxLengthEditText;
import com.squareup.okhttp.Request;
import com.syrenex.net.ApiManager;
import com.syrenex.net.NetConfig;
import com.syrenex.net.bean.request.ThemeCategoryListRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.ThemeCategoryListResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.stefan.pickturelib.Pickture;
import me.stefan.pickturelib.interf.OperateListenerAdapter;
import me.stefan.pickturelib.widget.PickRecyclerView;

import org.angmarch.views.NiceSpinner;

public class Commit_Activity extends BaseActivity {


    private MaxLengthEditText mEditDetail;//详细描述
    private TextView mHasnum;//还有多少可编辑
    private ContainsEmojiEditText mEditTitle;//标题

    /**
     * Filled only by a successful category response, in spinner order, so a spinner position
     * indexes it directly.
     */
    private List<String> mAd;//反馈类型

    @Override
    protected int ContentView() {
        return R.layout.activity_commit;
    }

    @Override
    protected void initData() {
        // Runs the category request. If the request fails, or its code is not 0, the spinner stays
        // empty.
        getThemeContentSend();//获取反馈类型数据
    }

    private NiceSpinner mNiceSpinner;

    private PickRecyclerView mPickRecyclerView;
    private Pickture mPickture;
    /**
     * The picker grid shows 3 columns and the picker allows at most 5 pictures.
     */
    private final int COLUMN = 3;
    private final int MAX = 5;
    /**
     * Starts empty so that submit refuses to upload until the picker returns at least one path. It
     * is reassigned, not mutated, on each picker result.
     */
    private ArrayList<String> selectedList = new ArrayList<>();


    /**
     * 回调，获取选中的资源
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result is read as a picker result. A
        // cancelled picker keeps the previous selection.
        if (resultCode == RESULT_OK) {
            // 反馈给PickRecyclerView
            selectedList = data.getStringArrayListExtra("PARAM_PICKRESULT");
            // Redraws the grid from the new list so the thumbnails match what will be uploaded.
            mPickRecyclerView.bind(selectedList);
        }
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles(R.string.t_sjy);//标题
        setBackButton(true);//返回按钮

        //下拉列表
        mNiceSpinner = (NiceSpinner) findViewById(R.id.commit_nicespinner);
        mNiceSpinner.setTintColor(R.color.service_text);
        // Stores the chosen name under "ad" in shared preferences. Submission itself reads the
        // spinner's displayed text instead.
        mNiceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String item = mAd.get(i);

                SharedPreferenceUtils.putString(mContext, "ad", item);
            }
        });

        //图片选择控件
        mPickRecyclerView = (PickRecyclerView) findViewById(R.id.prv);
        // The list passed here is the one that existed at setup. Later openings re-pass
        // selectedList because onActivityResult swaps in a new list object.
        mPickture = Pickture.with(this).column(COLUMN).max(MAX).hasCamera(true).selected(selectedList);


        mPickture.showOn(mPickRecyclerView);

        // 添加事件监听器
        mPickRecyclerView.setOnOperateListener(new OperateListenerAdapter() {
            @Override
            public void onClickAdd() {
                // The picker opens from here only when both permissions are already granted.
                // Otherwise it opens from onRequestPermissionsResult.
                checkRequiredPermission(Commit_Activity.this);

            }
        });


        mEditDetail = (MaxLengthEditText) findViewById(R.id.editContent);//详细描述
        mEditTitle = (ContainsEmojiEditText)findViewById(R.id.ce_commit_title);//标题

        mHasnum = (TextView) findViewById(R.id.tv_circle_number);
        // Keeps the counter below the description in step with every edit.
        mEditDetail.addTextChangedListener(contentLengthListener());


        TextView mMessageSet = (TextView) findViewById(R.id.tv_message_set);
        mMessageSet.setVisibility(View.VISIBLE);
        mMessageSet.setText("提交");

        mMessageSet.setOnClickListener(new View.OnClickListener() {//提交
            @Override
            public void onClick(View v) {
                // The category is the one the spinner shows.
                String ad = mNiceSpinner.getText().toString();
                // Both fields are trimmed, so input made only of spaces counts as empty and is
                // refused.
                String description = mEditDetail.getText().toString().trim();

                String title = mEditTitle.getText().toString().trim();

                if (TextUtils.isEmpty(description) || TextUtils.isEmpty(title)) {
                    MyToastUtils.show(mContext, "都干大事的人,输入框别空着~");
                    return;
                }

                // At least one picture is required, so an upload always carries at least one file
                // part.
                if (selectedList == null || selectedList.isEmpty()) {
                    MyToastUtils.show(mContext, "都干大事的人,图片别空着~");
                    return;
                }


                // net only starts an asynchronous upload. Network failures reach its callback, not
                // this catch.
                try {
                    net(title,"" + ad, description);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                MyLog.e(ad);

            }
        });


    }

    /**
     * 申请权限
     */
    @SuppressLint("WrongConstant")
    private void checkRequiredPermission(final Activity activity) {

        // Both results must be PERMISSION_GRANTED. Either one missing triggers a single request
        // for both.
        int permissionCheck = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int permissionCheck2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheck2 == PackageManager.PERMISSION_GRANTED) {
            try {
                // Passing the current selection lets the picker open with previous choices already
                // marked, so choosing again can extend or trim them.
                mPickture.selected(selectedList).create();

            } catch (Exception e) {
                Toast.makeText(this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();

            }
        } else {
            // Request code 1 is the value onRequestPermissionsResult checks before it opens the
            // picker.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result, for CAMERA, is checked, here and below. An interrupted request
        // delivers no results and counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // This grant or refusal toast appears for every request code, before the code-1
            // handling below.
            Toast.makeText(this, "同意", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "拒绝", Toast.LENGTH_SHORT).show();
        }

        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Opens the picker right after a grant, so the user does not have to tap the
                    // add tile again.
                    mPickture.selected(selectedList).create();
                } catch (Exception e) {
                    Toast.makeText(this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
                }
            } else {
                // 拒绝后的动作
                Toast.makeText(this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 监听文本，显示已输入字数
     */
    private TextWatcher contentLengthListener() {

        return new TextWatcher() {
            /**
             * 文字改变前的监听
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /**
             * 文字改变中的监听
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against a fixed 200. For example, 37
                // characters show as "37/200". Nothing here blocks longer input.
                int length = s.length();
                mHasnum.setText(length + "/200");

            }

            /**
             * 文本改变完之后的监听
             */
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * 主题分类列表
     */
    private void getThemeContentSend() {
        // The phone number saved under "PHONE_NUMBER" identifies the user for the category
        // request.
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        ThemeCategoryListRequestBean themeCategoryListRequestBean = new ThemeCategoryListRequestBean(true);
        themeCategoryListRequestBean.setPhone(phone);
        themeCategoryListRequestBean.setToken("");
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // onNext can update the spinner directly.
        ApiManager.get().getTestNetRepositoryModel()
                .themeCategoryList(themeCategoryListRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ThemeCategoryListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ThemeCategoryListResultBean themeCategoryListResultBean) {
                        // Only code 0 fills the list. Any other code leaves mAd and the spinner as
                        // they were.
                        if (themeCategoryListResultBean.getCode() == 0) {
                            List<ThemeCategoryListResultBean.DataBean> data = themeCategoryListResultBean.getData();
                            List<String> ads = new ArrayList<>();
                            for (int i = 0; i < data.size(); i++) {
                                String categoryName = data.get(i).getCategoryName();
                                ads.add(categoryName);
                            }
                            // A new list on each success replaces any earlier one, so mAd and the
                            // spinner hold the same names in the same order.
                            mAd = new ArrayList<>();
                            mAd.clear();
                            mAd.addAll(ads);
                            mNiceSpinner.attachDataSource(ads);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * @param title  标题
     * @param adName 类型
     * @param msg    详细描述
     * @throws IOException 网络请求
     */
    private void net(String title, final String adName, String msg) throws IOException {

        // Every path through the callbacks below dismisses this dialog, whether the upload errors,
        // is rejected or succeeds.
        DialogUtils.showProgressDialog(mContext, "上传中...");

        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        String command = "feedback";
        String key = "YOUR_API_KEY";

        // These two arrays run in parallel, with one entry per selected path. For example, three
        // paths give three File parts, all under the form field "picture".
        final File[] files = new File[selectedList.size()];
        final String[] fileKeys = new String[selectedList.size()];
        for (int i = 0; i < selectedList.size(); i++) {
            files[i] = new File(selectedList.get(i));
            fileKeys[i] = "picture";
        }

        // These form fields go with the files. The phone and token are read from shared
        // preferences at upload time.
        OkHttpClientManager.Param[] param = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("key", key),
                new OkHttpClientManager.Param("phone", phone),

                new OkHttpClientManager.Param("linkPhone", ""),
                new OkHttpClientManager.Param("command", command),
                new OkHttpClientManager.Param("title", title),
                new OkHttpClientManager.Param("category", "" + adName),
                new OkHttpClientManager.Param("content", msg),
                new OkHttpClientManager.Param("address", ""),
                new OkHttpClientManager.Param("token", token)

        };


        // The upload is asynchronous, so net returns at once and the result arrives through the
        // callbacks below.
        OkHttpClientManager.postAsyn(NetConfig.COMMITURL, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                MyLog.e(e.toString());
                // A transport failure keeps the page open with the user's input intact, so they
                // can submit again.
                MyToastUtils.show(mContext, "网络异常，请稍后重试");
                DialogUtils.dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                MyLog.e(response.toString());
                // A reply whose code is not 0 is a failure. The page closes only after the user
                // taps the confirm button.
                if (new Gson().fromJson(response, BaseResponseBean.class).getCode() != 0) {
                    MyToastUtils.show(mContext, "发布失败!");
                    DialogUtils.dismissDialog();
                    return;
                }
                // The dialog cannot be cancelled, so the confirm button is the only way it leads
                // to closing the page.
                new MyAlertDialog(mContext).builder().setCancelable(false)
                        .setMsg("发布成功!")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //关闭当前页面
                                ActivityUtils.newInsance().destoryActivity(Commit_Activity.this);
                            }
                        }).show();
                // The progress dialog is dismissed only after the success dialog is shown.
                DialogUtils.dismissDialog();


            }
        }, files, fileKeys, param);

    }

}
