/*
 * Builds the screen for posting an activity with a title, content text, a category and up to five
 * pictures. initData asks the server for categories using the stored phone number; a reply with
 * code 0 fills the spinner and mIdList in the same order, so a spinner position indexes its id.
 * Tapping add in the picture grid opens the picker only once camera and storage permissions are
 * held, and the picks come back through onActivityResult into selectedList. Submit checks the
 * inputs, then net uploads the fields and pictures in one request and closes the screen after a
 * successful reply.
 */
package com.hg.van.lpingpark.activity.postmessage;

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
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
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
import com.syrenex.net.bean.request.ComCircleCategoryRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.ComCircleCategoryResultBean;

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

public class PostCircle_Activity extends BaseActivity {

    /**
     * Grid column count and pick limit handed to Pickture in initView; MAX caps how many picture
     * paths can end up in selectedList.
     */
    private final int COLUMN = 3;
    private final int MAX = 5;
    /**
     * Paths of the chosen pictures, shared by the picker, the grid and the upload;
     * onActivityResult replaces the whole list, and each path becomes one file part in net.
     */
    private ArrayList<String> selectedList = new ArrayList<>();
    private PickRecyclerView mPickRecyclerView;
    private Pickture mPickture;
    private NiceSpinner mNiceSpinner;//活动类别选择
    private TextView mHasnum;//活动内容字数
    private MaxLengthEditText mEditDetail;//活动内容
    private ContainsEmojiEditText mEditTitle;//活动标题
    /**
     * Category ids in the same order as the spinner titles; stays null until a category reply with
     * code 0 arrives.
     */
    private List<Integer> mIdList;
    /**
     * Last spinner position clicked, starting at 0, so an untouched spinner selects the first
     * category id.
     */
    private int mPosition;
    private RelativeLayout rl_type;

    @Override
    protected void initData() {
        //获取用户电话号码
        postcomCircleCategory(SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is taken as a picker result, whatever the request code; the returned list
        // replaces selectedList and the grid is rebound to it.
        if (resultCode == RESULT_OK) {
            selectedList = data.getStringArrayListExtra("PARAM_PICKRESULT");
            mPickRecyclerView.bind(selectedList);
        }
    }

    @Override
    protected void initView() {
        //设置透明
        setImmersionBar();

        setTitles("发布活动");
        setBackButton(true);
        mNiceSpinner = (NiceSpinner) findViewById(R.id.circle_nicespinner);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        mNiceSpinner.setTintColor(R.color.service_text);
        mNiceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //保存选择活动类别的id下标
                mPosition = position;
                Log.i("选择的活动类别", position + "1");
            }
        });
        // Single placeholder entry shown until the category reply replaces it; while it is shown
        // mIdList is null and submit sends category 1.
        List<String> dataset = new ArrayList<>();
        dataset.add("活动");

        mNiceSpinner.attachDataSource(dataset);
        mPickRecyclerView = (PickRecyclerView) findViewById(R.id.prv_circle);
        // Starts the picker with the current selection so earlier picks stay marked; grid of 3
        // columns, at most 5 pictures.
        mPickture = Pickture.with(this)
                .column(COLUMN)
                .max(MAX)
                .hasCamera(true)
                .selected(selectedList);
        mPickture.showOn(mPickRecyclerView);
        mPickRecyclerView.setOnOperateListener(new OperateListenerAdapter() {
            @Override
            public void onClickAdd() {
                // The add button never opens the picker directly; it goes through the permission
                // check first.
                checkRequiredPermission(PostCircle_Activity.this);

            }
        });
        //输入框
        mEditDetail = (MaxLengthEditText) findViewById(R.id.mle_circle_content);
        mEditTitle = (ContainsEmojiEditText) findViewById(R.id.ce_circle);
        //字数限制显示
        mHasnum = (TextView) findViewById(R.id.tv_circle_number);
        // Keeps the counter next to the content box in step with every edit.
        mEditDetail.addTextChangedListener(contentLengthListener());

        //提交
        TextView submitView = (TextView) findViewById(R.id.tv_message_set);
        submitView.setVisibility(View.VISIBLE);
        submitView.setText("提交");
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择的活动类别下标id
                int circle_ad_int = mIdList == null ? 1 : mIdList.get(mPosition);
                //活动内容
                String circle_ad_content = mEditDetail.getText().toString().trim();
                //活动标题
                String circle_ad_title = mEditTitle.getText().toString().trim();
                mHasnum.getText().toString().trim();
                // Text is checked before pictures, so an empty title or content is reported even
                // when no picture was chosen; net runs only when both checks pass.
                if (TextUtils.isEmpty(circle_ad_content) || TextUtils.isEmpty(circle_ad_title)) {
                    MyToastUtils.show(mContext, "都干大事的人,输入框别空着~");
                } else {
                    //没有选择图片
                    if (selectedList == null || selectedList.isEmpty()) {
                        MyToastUtils.show(mContext, "都干大事的人,图片别空着~");
                    } else {
                        try {
                            net(circle_ad_title, circle_ad_int + "", circle_ad_content);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    @SuppressLint("WrongConstant")
    private void checkRequiredPermission(Activity activity) {
        // Both permissions must already be granted; if either is missing, both are requested
        // together.
        int hasPermissionCamera = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int hasPermissionStorage = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasPermissionCamera == PackageManager.PERMISSION_GRANTED
                && hasPermissionStorage == PackageManager.PERMISSION_GRANTED) {
            try {
                mPickture.selected(selectedList).create();
            } catch (Exception e) {
                Toast.makeText(this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Request code 1 is the value onRequestPermissionsResult checks before opening the
            // picker.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first result belongs to CAMERA, the first permission requested. An interrupted
        // request delivers no results and counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "同意", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "拒绝", Toast.LENGTH_SHORT).show();
        }
        // Only the camera result decides whether the picker opens; on refusal the user gets a
        // toast and the grid keeps its current pictures.
        if (requestCode == 1) {
            //判断是否拒绝了权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    mPickture.selected(selectedList).create();
                } catch (Exception e) {
                    Toast.makeText(this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }


    private TextWatcher contentLengthListener() {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts UTF-16 chars of the current text, e.g. 15 typed characters show "15/200";
                // the counter only displays the length and does not cut the text.
                int number = s.length();
                mHasnum.setText(number + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    /**
     * Runs the category request on the IO scheduler and delivers the reply on the main thread,
     * where the spinner and mIdList may be touched.
     */
    private void postcomCircleCategory(String phone) {
        //请求活动分类目录
        ComCircleCategoryRequestBean bean = new ComCircleCategoryRequestBean(true);
        bean.setPhone(phone);
        bean.setToken("");
        ApiManager.get().getTestNetRepositoryModel().
                comCircleCategoryV1(bean).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComCircleCategoryResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ComCircleCategoryResultBean bean) {
                // A non-zero code, like any error, leaves the placeholder entry and a null
                // mIdList, so submit then falls back to category 1.
                if (bean.getCode() == 0) {
                    List<ComCircleCategoryResultBean.DataBean> list = bean.getData();
                    List<String> mtypeTitle = new ArrayList<>();
                    // A fresh list per reply, filled in step with the titles so index i of mIdList
                    // matches spinner position i.
                    mIdList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {

                        mtypeTitle.add(list.get(i).getCategory());//类别名称
                        mIdList.add(list.get(i).getId());//id

                    }
                    // Replaces the placeholder entries; mPosition is not reset, and the
                    // placeholder has only position 0, which is also the first new entry.
                    mNiceSpinner.attachDataSource(mtypeTitle);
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

    private void net(String title, String category, String content) throws IOException {
        // The progress dialog is shown before the request is built and is dismissed in each
        // callback path.
        DialogUtils.showProgressDialog(mContext, "上传中...");

        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        // One file and one key per picked path, all under the same field name; three picks give
        // three parts named "picture".
        File[] files = new File[selectedList.size()];
        String[] fileKeys = new String[selectedList.size()];
        for (int i = 0; i < selectedList.size(); i++) {
            //获得第i个图的路径
            files[i] = new File(selectedList.get(i));
            fileKeys[i] = "picture";
        }
        // Nine form fields; the array size must match the indexes filled below, or a null entry
        // would be passed on.
        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[9];

        // Fixed key field sent with every post.
        params[0] = new OkHttpClientManager.Param("key", "YOUR_API_KEY");
        //用户手机号
        params[1] = new OkHttpClientManager.Param("phone", phone);
        //活动联系人
        params[2] = new OkHttpClientManager.Param("linkPhone", "");
        //接口名
        params[3] = new OkHttpClientManager.Param("command", "comActivity");
        //活动标题
        params[4] = new OkHttpClientManager.Param("title", title);
        //活动分类id
        params[5] = new OkHttpClientManager.Param("category", category);
        //活动内容
        params[6] = new OkHttpClientManager.Param("content", content);
        //地址置为空""
        params[7] = new OkHttpClientManager.Param("address", "");
        //token置为空""
        params[8] = new OkHttpClientManager.Param("token", "");


        // Multipart post to the themeContentSend path under NetConfig.url, carrying the files,
        // their keys and the form fields together.
        OkHttpClientManager.postAsyn(NetConfig.url + "/themeContentSend", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                // A transport failure only logs and dismisses the progress dialog; no toast is
                // shown.
                e.printStackTrace();
                MyLog.e(e.toString());
                DialogUtils.dismissDialog();

            }

            // The alert cannot be cancelled, so its button is the only way this screen is closed
            // after a successful post. On error, or a reply whose code is not 0, only the progress
            // dialog goes away (with a toast for the refused post), and the screen stays open with
            // its input for another try.
            @Override
            public void onResponse(String response) {
                MyLog.e(response.toString());
                // The reply is parsed as a BaseResponseBean, and only code 0 counts as success.
                if (new Gson().fromJson(response, BaseResponseBean.class).getCode() != 0) {
                    MyToastUtils.show(mContext, "发布失败!");
                    DialogUtils.dismissDialog();
                    return;
                }
                //发帖成功，提示等待审核
                new MyAlertDialog(mContext).builder()
                        .setCancelable(false)
                        .setMsg("发布成功,请等待管理员审核!")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing through ActivityUtils ends this screen after the user
                                // confirms.
                                ActivityUtils.newInsance().destoryActivity(PostCircle_Activity.this);
                            }
                        }).show();
                // The progress dialog is dismissed after the alert is shown, so the user never
                // sees a moment with neither dialog open.
                DialogUtils.dismissDialog();

            }
        }, files, fileKeys, params);

    }

    @Override
    protected int ContentView() {
        // Layout holding the spinner, the picture grid, both edit boxes and the counter looked up
        // in initView.
        return R.layout.activity_post_circle;
    }
}
