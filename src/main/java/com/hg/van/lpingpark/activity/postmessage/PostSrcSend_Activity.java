/*
 * Collects a listing (category, title, detail, contact number, address, price and up to three
 * pictures) and posts it to the server as a multipart upload. initData loads the category names
 * with the stored phone and token, then fills mAd and the spinner. The picture grid is driven by
 * Pickture: tapping add first passes a camera and storage permission check, and the picks come
 * back through onActivityResult into selectedList. The submit button validates the inputs before
 * setRequest sends the text fields and every selected file. On success a dialog appears whose
 * button closes this screen.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.ActivityUtils;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MoreUtils;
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

//闲置资源
public class PostSrcSend_Activity extends BaseActivity {
    /**
     * COLUMN sets how many columns the picture grid has. MAX caps a listing at three pictures.
     */
    private final int COLUMN = 3;
    private final int MAX = 3;
    private NiceSpinner mNiceSpinner;
    private PickRecyclerView mPickRecyclerView;
    /**
     * Paths of the chosen pictures. The picker's result replaces this list as a whole, and both
     * the submit check and setRequest read it. It starts empty, so submit is refused until at
     * least one picture is picked.
     */
    private ArrayList<String> selectedList = new ArrayList<>();
    private MaxLengthEditText mEditDetail;
    private ContainsEmojiEditText mEditTitle;
    private Pickture mPickture;
    private TextView mHasnum;
    /**
     * Category names in the same order the spinner shows them. The field is set only when a
     * category reply has code 0.
     */
    private List<String> mAd;
    private ContainsEmojiEditText mCe_number;
    private ContainsEmojiEditText mCe_address;
    private ContainsEmojiEditText mCe_price;

    @Override
    protected int ContentView() {
        return R.layout.activity_postmessage;
    }

    @Override
    protected void initData() {
        String user_phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        getParticipateCategory(user_phone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the earlier selection and the grid unchanged. An accepted pick
        // swaps in the new list, and bind redraws the grid from it.
        if (resultCode == RESULT_OK) {
            selectedList = data.getStringArrayListExtra("PARAM_PICKRESULT");
            mPickRecyclerView.bind(selectedList);
        }
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("发布闲置资源");
        setBackButton(true);

        mNiceSpinner = (NiceSpinner) findViewById(R.id.srcsend_nicespinner);
        mNiceSpinner.setTintColor(R.color.service_text);
        mNiceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mAd, which holds the same names in the same order as the
                // spinner. The submit handler sends the name the spinner shows.
                SharedPreferenceUtils.putString(mContext, "srcsend_ad", mAd.get(position));
            }
        });

        mPickRecyclerView = (PickRecyclerView) findViewById(R.id.prv_srcsend);
        // The current selection is passed in so that reopening the picker shows the earlier picks
        // as already chosen. hasCamera adds a camera tile to the grid.
        mPickture = Pickture.with(this)
                .column(COLUMN)
                .max(MAX)
                .hasCamera(true)
                .selected(selectedList);
        mPickture.showOn(mPickRecyclerView);

        // Add taps go through the permission check instead of opening the picker directly, so the
        // picker only opens once camera and storage access are granted.
        mPickRecyclerView.setOnOperateListener(new OperateListenerAdapter() {
            @Override
            public void onClickAdd() {
                checkRequiredPermission(PostSrcSend_Activity.this);
            }
        });

        mEditDetail = (MaxLengthEditText) findViewById(R.id.mle_srcsend_content);
        mEditTitle = (ContainsEmojiEditText) findViewById(R.id.ce_srcsend);
        mCe_number = (ContainsEmojiEditText) findViewById(R.id.ce_number);
        mCe_address = (ContainsEmojiEditText) findViewById(R.id.ce_address);
        mHasnum = (TextView) findViewById(R.id.tv_srcsend_number);
        mCe_price = (ContainsEmojiEditText) findViewById(R.id.ce_price);

        // Keeps the counter under the detail box in step with every edit.
        mEditDetail.addTextChangedListener(contentLengthListener());
        TextView textView = (TextView) findViewById(R.id.tv_message_set);
        textView.setVisibility(View.VISIBLE);
        textView.setText("提交");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category is the one the spinner shows.
                String src_ad = mNiceSpinner.getText().toString();
                String src_detail = mEditDetail.getText().toString().trim();
                String src_title = mEditTitle.getText().toString().trim();
                String number = mCe_number.getText().toString().trim();
                String address = mCe_address.getText().toString().trim();
                String price = mCe_price.getText().toString().trim();
                // Checks run in this order: the four required fields, then the contact number's
                // format, then at least one picture. Price is not checked, so an empty price is
                // sent as an empty string. For example, if every field is filled but no picture is
                // picked, the picture toast appears and nothing is sent.
                if (!TextUtils.isEmpty(src_detail) && !TextUtils.isEmpty(src_title) && !TextUtils.isEmpty(number) && !TextUtils.isEmpty(address)) {
                    if (!(MoreUtils.isMobileNum(number))) {
                        MyToastUtils.show(mContext, "输入正确的联系方式");
                        return;
                    }
                    if (selectedList == null || selectedList.isEmpty()) {
                        MyToastUtils.show(mContext, "都干大事的人,图片别空着~");
                        return;
                    }
                    try {
                        setRequest(src_title, src_ad, src_detail, number, address, price);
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
     * Opens the picker at once when both permissions are already granted. Otherwise it asks for
     * both with request code 1 and leaves the next step to onRequestPermissionsResult. If the
     * picker throws, a toast asks the user to enable the permissions.
     */
    @SuppressLint("WrongConstant")
    private void checkRequiredPermission(final Activity activity) {
        int CAMERApermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int READpermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (CAMERApermission == PackageManager.PERMISSION_GRANTED && READpermission == PackageManager.PERMISSION_GRANTED) {
            try {
                mPickture.selected(selectedList).create();
            } catch (Exception e) {
                Toast.makeText(this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
            }
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request delivers no results and counts as refused.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "同意", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "拒绝", Toast.LENGTH_SHORT).show();
        }
        // Only request code 1 from checkRequiredPermission resumes the pick. The first result
        // entry, which is the camera permission, decides whether the picker opens.
        if (requestCode == 1) {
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

    /**
     * Shows the detail text's current length over 200. For example, 45 characters display as
     * "45/200". The 200 here is only display text.
     */
    private TextWatcher contentLengthListener() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                mHasnum.setText(length + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * Sends the category request with the false flag, the phone and the stored token. The work
     * runs on an IO thread and the result comes back on the main thread, so onNext can update the
     * spinner. Replies with a nonzero code and failed requests leave the spinner and mAd as they
     * were.
     */
    private void getParticipateCategory(String phone) {
        ThemeCategoryListRequestBean requestBean = new ThemeCategoryListRequestBean(false);
        requestBean.setPhone(phone);
        requestBean.setToken(SharedPreferenceUtils.getString(mContext, "TOKEN"));
        ApiManager.get().getTestNetRepositoryModel().themeCategoryList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ThemeCategoryListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ThemeCategoryListResultBean value) {
                        if (value.getCode() == 0) {
                            List<ThemeCategoryListResultBean.DataBean> data = value.getData();
                            List<String> categoryNames = new ArrayList<>();
                            // Names are copied in the server's order, so a spinner position is
                            // also the matching index in mAd.
                            for (int i = 0; i < data.size(); i++) {
                                categoryNames.add(data.get(i).getCategoryName());
                            }
                            mAd = new ArrayList<>();
                            mAd.clear();
                            mAd.addAll(categoryNames);
                            mNiceSpinner.attachDataSource(categoryNames);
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
     * 发布闲置资源
     */
    private void setRequest(String title, String category, String content, String linkPhone, String address, String price) throws IOException {
        // The progress dialog is dismissed on each way out: in onError, on a refused reply, and
        // after the success dialog is shown.
        DialogUtils.showProgressDialog(mContext, "发布ing...");
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        // files and fileKeys are parallel arrays of equal length, one entry per selected path, each
        // tagged "picture". With two images there are two files and two "picture" tags.
        File[] files = new File[selectedList.size()];
        String[] fileKeys = new String[selectedList.size()];
        // Each path string is wrapped as a File without checking that it exists. For example,
        // three picks give three files.
        for (int i = 0; i < selectedList.size(); i++) {
            files[i] = new File(selectedList.get(i));
            fileKeys[i] = "picture";
        }
        // The form fields go with the files. Category is the spinner's visible text, and the phone
        // and token are the stored login values rather than the typed contact number.
        OkHttpClientManager.Param[] params = {
                new OkHttpClientManager.Param("key", "YOUR_API_KEY"),
                new OkHttpClientManager.Param("phone", phone),
                new OkHttpClientManager.Param("linkPhone", linkPhone),
                new OkHttpClientManager.Param("command", "srcSend"),
                new OkHttpClientManager.Param("title", title),
                new OkHttpClientManager.Param("category", category),
                new OkHttpClientManager.Param("content", content),
                new OkHttpClientManager.Param("address", address),
                new OkHttpClientManager.Param("token", token),
                new OkHttpClientManager.Param("price", price)
        };
        // Posts to the themeContentSend endpoint under NetConfig.url, with the files, their
        // parallel keys and the form fields, as one request.
        OkHttpClientManager.postAsyn(NetConfig.url + "/themeContentSend", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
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
                // The success dialog cannot be cancelled, so its button, which closes this screen
                // through ActivityUtils, is the only way out. A second submit is therefore not
                // possible after success.
                new MyAlertDialog(mContext)
                        .builder()
                        .setCancelable(false)
                        .setMsg("发布成功!等待管理员审核!")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtils.newInsance().destoryActivity(PostSrcSend_Activity.this);
                            }
                        })
                        .show();
                DialogUtils.dismissDialog();
            }
        }, files, fileKeys, params);
    }
}
