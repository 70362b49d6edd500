/*
 * Screen for posting a topic with a title, a body, a category and up to five pictures. The
 * category list is fetched from the server into the spinner and into the parallel ids list. The
 * spinner's click listener stores the chosen index in mPosition, and the submit button turns that
 * index back into an id. Pictures come from the Pickture picker, which opens only once camera and
 * storage permission are held, and each picker result replaces selectedList. Submitting checks the
 * inputs and hands them to net, which posts the text fields and picture files without blocking.
 * After a confirmed success it shows a dialog whose button hands the activity to ActivityUtils.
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

/**
 * 发布话题
 */
public class PostTopic_Activity extends BaseActivity {
    private PickRecyclerView mPickRecyclerView;
    private Pickture mPickture;
    private final int COLUMN = 3; //支持的列数
    private final int MAX = 5; //支持的最大数量
    /**
     * Paths of the chosen pictures. The list starts empty and is replaced wholesale by each picker
     * result; it can become null if a result carries no list, and the submit check covers that
     * case.
     */
    private ArrayList<String> selectedList = new ArrayList<>();
    private MaxLengthEditText mEditDetail;
    private TextView mHasnum;
    private ContainsEmojiEditText mEditTitle;
    private NiceSpinner mNiceSpinner;
    /**
     * Category ids in the same order as the spinner entries, so spinner index i maps to
     * ids.get(i). The list stays empty until a reply with code 0 arrives.
     */
    private List<Integer> ids = new ArrayList<>();
    /**
     * Index of the last spinner item the user clicked. It stays 0 if they never click, so the
     * first loaded category is sent.
     */
    private int mPosition;

    @Override
    protected void initData() {
        // The stored phone number identifies the user to the category request.
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        postTopicCircleCategory(phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is checked, not the request code. The returned list replaces the
        // selection and is bound to the grid; a cancelled picker keeps the old selection.
        if (resultCode == RESULT_OK) {
            //获取选择器返回的数据
            selectedList = data.getStringArrayListExtra("PARAM_PICKRESULT");
            mPickRecyclerView.bind(selectedList);
        }
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("发布话题");
        setBackButton(true);
        mEditDetail = (MaxLengthEditText) findViewById(R.id.mle_topic_content);
        mEditTitle = (ContainsEmojiEditText) findViewById(R.id.ce_topic);
        mHasnum = (TextView) findViewById(R.id.tv_topic_number);
        mNiceSpinner = (NiceSpinner) findViewById(R.id.topic_nicespinner);

        mPickRecyclerView = (PickRecyclerView) findViewById(R.id.prv_topic);

        mNiceSpinner.setTintColor(R.color.service_text);
        mNiceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen position is kept in a field. The submit handler sends the id at it.
                int type = ids.get(position);
                mPosition = position;
                Log.i("选择的分类", type + "");
            }
        });
        //配置RecyclerView
        mPickture = Pickture.with(this)
                .column(COLUMN)     //配置列数
                .max(MAX)     //配置最大值
                .hasCamera(true)        //是否显示拍照
                .selected(selectedList);  //默认选择的图片，类型为ArrayList<String>
        //在PickRecyclerView上展示
        mPickture.showOn(mPickRecyclerView);


        //接下来是对事件的监听
        mPickRecyclerView.setOnOperateListener(new OperateListenerAdapter() {

            @Override

            public void onClickAdd() {
                //点击添加按钮时先检查权限，再打开图片选择
                checkRequiredPermission(PostTopic_Activity.this);
            }
        });
        mEditDetail.addTextChangedListener(contentLengthListener());
        TextView submitView = (TextView) findViewById(R.id.tv_message_set);
        submitView.setVisibility(View.VISIBLE);
        submitView.setText("提交");
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the id of the category the spinner shows, or 1 when none was loaded.
                int classification = ids.isEmpty() ? 1 : ids.get(mPosition);
                String detail = mEditDetail.getText().toString().trim();
                String title = mEditTitle.getText().toString().trim();
                // Title and body must both be non-empty after trimming, so a body of only spaces
                // counts as empty. At least one picture is then required before anything is sent.
                if (!TextUtils.isEmpty(detail) && !TextUtils.isEmpty(title)) {
                    if (selectedList == null || selectedList.isEmpty()) {
                        MyToastUtils.show(mContext, "都干大事的人,图片别空着~");
                        return;
                    }
                    try {
                        Log.i("提交的选择的分类", classification + "");
                        // The category id travels as a string; for example, id 4 is sent as "4".
                        net(title, classification + "", detail);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    MyToastUtils.show(mContext, "都干大事的人,输入框别空着~");
                }
            }
        });
    }


    /**
     * Opens the picker at once when both camera and storage read permission are already granted.
     * Otherwise it asks for both under request code 1, and onRequestPermissionsResult opens the
     * picker when the answer arrives. A failure while opening the picker is shown as a permission
     * toast.
     */
    @SuppressLint("WrongConstant")
    private void checkRequiredPermission(final Activity activity) {
        int hasPermissionCamera = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int hasPermissionStorage = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasPermissionCamera == PackageManager.PERMISSION_GRANTED && hasPermissionStorage == PackageManager.PERMISSION_GRANTED) {
            try {
                mPickture.selected(selectedList).create();
            } catch (Exception e) {
                Toast.makeText(PostTopic_Activity.this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * Shows an agree or refuse toast, then for request code 1 opens the picker with the current
     * selection. Only grantResults[0] decides both branches, and it belongs to CAMERA because
     * CAMERA is the first permission requested.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "同意", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "拒绝", Toast.LENGTH_SHORT).show();
        }
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        mPickture.selected(selectedList).create();
                    } catch (Exception e){
                        Toast.makeText(PostTopic_Activity.this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(PostTopic_Activity.this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
                }
        }
    }


    /**
     * Builds the watcher that shows the body length against 200. Only onTextChanged does any work.
     */
    private TextWatcher contentLengthListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int max = 200;
                int etContentLen = s.length();
                // A 37-character body makes the counter read "37/200". This watcher only displays
                // the count and does not cut the text.
                mHasnum.setText(etContentLen + "/" + max);


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_post_topic;
    }

    //话题分类
    private void postTopicCircleCategory(String phone) {
        // The request runs on the io scheduler and the reply is handled on the main thread, so
        // onNext can update the spinner directly.
        ComCircleCategoryRequestBean requestBean = new ComCircleCategoryRequestBean(false);
        requestBean.setPhone(phone);
        requestBean.setToken("");
        ApiManager.get().getTestNetRepositoryModel().comCircleCategoryV1(requestBean)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleCategoryResultBean>() {

                    private List<String> mDataset;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComCircleCategoryResultBean circleCategoryResultBean) {
                        // ids is cleared before the code check. A reply with a non-zero code
                        // therefore leaves it empty, and submit falls back to category 1, while
                        // the spinner keeps what it already showed.
                        ids.clear();

                        if (circleCategoryResultBean.getCode() == 0) {
                            List<ComCircleCategoryResultBean.DataBean> list = circleCategoryResultBean.getData();

                            mDataset = new ArrayList<>();
                            // Names and ids are appended in the same pass, so their indexes stay
                            // aligned.
                            for (int i = 0; i < list.size(); i++) {
                                mDataset.add(list.get(i).getCategory());

                                ids.add(list.get(i).getId());
                            }
                            mNiceSpinner.attachDataSource(mDataset);
                        }

                    }


                    // Errors are ignored, and ids keeps whatever it held before.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows a progress dialog, then posts the text fields and pictures to themeContentSend
     * asynchronously; every callback path dismisses the dialog. It is called only after the submit
     * checks, so selectedList holds at least one path.
     */
    private void net(String title, String category, String content) throws IOException {
        DialogUtils.showProgressDialog(mContext, "上传中...");
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        File[] files = new File[selectedList.size()];
        String[] fileKeys = new String[selectedList.size()];
        // Each picture path becomes a File sent under the same form key "picture". Two pictures
        // give two files and two "picture" keys.
        for (int i = 0; i < selectedList.size(); i++) {
            files[i] = new File(selectedList.get(i));
            fileKeys[i] = "picture";
        }
        // There are nine fixed text fields; linkPhone, address and token are sent empty.
        OkHttpClientManager.Param params[] = new OkHttpClientManager.Param[9];
        params[0] = new OkHttpClientManager.Param("key", "YOUR_API_KEY");   //密钥
        params[1] = new OkHttpClientManager.Param("phone", phone);  //手机号
        params[2] = new OkHttpClientManager.Param("linkPhone", "");  //联系电话
        params[3] = new OkHttpClientManager.Param("command", "topic"); //命令标识
        params[4] = new OkHttpClientManager.Param("title", title);   //话题标题
        params[5] = new OkHttpClientManager.Param("category", category);   //话题分类
        params[6] = new OkHttpClientManager.Param("content", content);   //话题内容
        params[7] = new OkHttpClientManager.Param("address", "");   //地址
        params[8] = new OkHttpClientManager.Param("token", "");    //令牌


        OkHttpClientManager.postAsyn(NetConfig.url + "/themeContentSend", new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                MyLog.e(e.toString());
                DialogUtils.dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                MyLog.e(response.toString());
                // A reply whose code is not 0 is a refused post: the screen stays with its input.
                if (new Gson().fromJson(response, BaseResponseBean.class).getCode() != 0) {
                    MyToastUtils.show(mContext, "发布失败!");
                    DialogUtils.dismissDialog();
                    return;
                }
                // The success dialog cannot be cancelled, so the user leaves through its button,
                // which passes this activity to ActivityUtils.destoryActivity.
                new MyAlertDialog(mContext).builder()
                        .setCancelable(false)
                        .setMsg("发布成功,请等待管理员审核!!")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtils.newInsance().destoryActivity(PostTopic_Activity.this);
                            }
                        }).show();
                DialogUtils.dismissDialog();
            }

        }, files, fileKeys, params);


    }

}
