/*
 * Collects a registration form for one activity and posts it to the server. initView reads the
 * activity id, user id and zhdqglActiveType from the launching Intent. It then shows either
 * company and post fields (type 3) or a union name spinner (any other type). initData starts
 * getUnionList, whose reply fills the paired unionList and ghList and the spinner's choices, while
 * the sex popup writes sex and the image picker writes headImage. The submit button runs isNull
 * first and calls addEnroll only when every check passes; addEnroll signs and posts the fields and
 * closes the screen after a success dialog.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.soltatia.editspinner.lteditspinner.DataTest;
import cn.soltatia.editspinner.lteditspinner.LTEditSpinner;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Constant;
import com.hg.van.lpingpark.utils.ImageLoaderUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.view.SpinerPopWindow;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.LUEDetailsSubmitRequestBean;
import com.syrenex.net.bean.request.UnionNameRequetBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.UnionNameResultBean;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动报名
 * */
public class LUEDetailsApply_Activity extends BaseActivity implements View.OnClickListener {
    private LTEditSpinner et_lue_details_apply_union_name;
    private EditText editText_name;
    private RelativeLayout rl_layout;
    private RelativeLayout ll_close_keyboard;
    /**
     * Rebuilt by getSpinerPopWindow on each tap of the sex field, so it holds the list and target
     * of the most recent call.
     */
    private SpinerPopWindow<String> mSpinerPopWindow;
    private ImageView iv_lue_details_apply_img;
    private TextView tv_lue_details_apply_sex;
    private TextView tv_lue_details_appl_submit;
    private LinearLayout ll_lue_details_apply_union_station;
    private EditText et_lue_details_apply_name,et_lue_details_apply_age,et_lue_details_apply_social;
    private EditText et_lue_details_apply_id_number,et_lue_details_apply_phone;
    private EditText et_lue_details_apply_union_station,et_lue_details_apply_union_enterprise_name;
    /**
     * sex stays empty until the popup sets "1" for 男 or "2" otherwise; headImage stays empty until
     * an image is picked; id and userId stay null if the Intent lacks them.
     */
    private String sex = "",id,userId,headImage = "";
    /**
     * Built together with ghList from the same server reply, so index i of each list refers to the
     * same union; isNull relies on that pairing.
     */
    private List<DataTest> unionList;
    /**
     * Names only, used for the exact-match check in isNull; it stays null until a successful union
     * list reply arrives, and until then every non-type-3 submit fails with the wrong-name toast.
     */
    private List<String> ghList;
    private List<UnionNameResultBean.DataBean> beanList;
    private TextView tv_lue_details_apply_union_name;
    /**
     * Read from the Intent with default 0; the value 3 switches the visible fields, the validation
     * rules and the payload.
     */
    private int zhdqglActiveType;
    //选择图片封装及回调函数
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    /**
     * Holds the URIs returned by the picker; only the first is read, since maxSelectable is 1.
     */
    List<Uri> mSelected;
    private Bitmap photo;
    /**
     * Written by the spinner click listener and again by isNull, so the value sent is the one
     * matching the typed name at submit time.
     */
    private String unionId = "";

    @Override
    protected int ContentView() {
        return R.layout.activity_lue_details_appl;
    }

    @Override
    protected void initData() {
        getUnionList("");
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("我的报名");
        setBackButton(true);
        Intent intent = getIntent();
        // Missing extras leave id and userId null and the type at 0, which shows the union name
        // layout.
        if (intent != null) {
            id = intent.getStringExtra("id");
            userId = intent.getStringExtra("userId");
            zhdqglActiveType = intent.getIntExtra("zhdqglActiveType",0);
        }
        tv_lue_details_apply_union_name = (TextView) findViewById(R.id.tv_lue_details_apply_union_name);
        et_lue_details_apply_union_station = (EditText) findViewById(R.id.et_lue_details_apply_union_station);
        et_lue_details_apply_union_enterprise_name = (EditText) findViewById(R.id.et_lue_details_apply_union_enterprise_name);
        ll_lue_details_apply_union_station = (LinearLayout) findViewById(R.id.ll_lue_details_apply_union_station);
        et_lue_details_apply_name = (EditText) findViewById(R.id.et_lue_details_apply_name);
        et_lue_details_apply_union_name = (LTEditSpinner) findViewById(R.id.et_lue_details_apply_union_name);
        // This inner EditText holds the typed or picked union name that isNull checks.
        editText_name = et_lue_details_apply_union_name.getLtes_editText();
        tv_lue_details_apply_sex = (TextView) findViewById(R.id.tv_lue_details_apply_sex);
        tv_lue_details_apply_sex.setOnClickListener(this);
        et_lue_details_apply_age = (EditText) findViewById(R.id.et_lue_details_apply_age);
        et_lue_details_apply_social = (EditText) findViewById(R.id.et_lue_details_apply_social);
        et_lue_details_apply_phone = (EditText) findViewById(R.id.et_lue_details_apply_phone);
        et_lue_details_apply_id_number = (EditText) findViewById(R.id.et_lue_details_apply_id_number);
        iv_lue_details_apply_img = (ImageView) findViewById(R.id.iv_lue_details_apply_img);
        iv_lue_details_apply_img.setOnClickListener(this);

        ll_close_keyboard = (RelativeLayout) findViewById(R.id.ll_close_keyboard);
        ll_close_keyboard.setOnClickListener(this);
        tv_lue_details_appl_submit = (TextView) findViewById(R.id.tv_lue_details_appl_submit);
        tv_lue_details_appl_submit.setOnClickListener(this);

        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        rl_layout.setOnClickListener(this);

        // Type 3 asks for company name and post instead of a union, and the label text is changed
        // to match the field that stays visible.
        if(zhdqglActiveType == 3){
            ll_lue_details_apply_union_station.setVisibility(View.VISIBLE);
            et_lue_details_apply_union_enterprise_name.setVisibility(View.VISIBLE);
            et_lue_details_apply_union_name.setVisibility(View.GONE);
            tv_lue_details_apply_union_name.setText("企业名称：");
        }else{
            ll_lue_details_apply_union_station.setVisibility(View.GONE);
            et_lue_details_apply_union_enterprise_name.setVisibility(View.GONE);
            et_lue_details_apply_union_name.setVisibility(View.VISIBLE);
            tv_lue_details_apply_union_name.setText("工会名称：");
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lue_details_apply_sex:
                //弹出下拉菜单
                ArrayList<String> sexKey = new ArrayList<>();
                sexKey.add("男");
                sexKey.add("女");
                // A fresh two-item popup is built on each tap; choosing an entry sets both the
                // shown text and the sex code through the "sex" branch.
                getSpinerPopWindow(sexKey, tv_lue_details_apply_sex,"sex");
                // Matching the popup width to the field lines the list up under the tapped text.
                mSpinerPopWindow.setWidth(tv_lue_details_apply_sex.getWidth());
                mSpinerPopWindow.showAsDropDown(tv_lue_details_apply_sex);
                break;
            case R.id.tv_lue_details_appl_submit:
                // isNull shows its own toast and returns true on the first failed check, so
                // nothing is sent in that case.
                if(isNull()){return;}
                addEnroll();
                break;
            case R.id.iv_lue_details_apply_img:
                // Opens the picker for one image with camera capture allowed; a captured photo is
                // stored through the FileProvider authority given here, and the result comes back
                // to onActivityResult under CODE_GALLERY_REQUEST.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .gridExpectedSize (200)
                        .restrictOrientation (ActivityInfo. SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale (0.85f)
                        .theme (R.style.Matisse_Dracula)
                        .imageEngine( new GlideEngine())
                        .capture(true)
                        . showSingleMediaType( true)
                        .captureStrategy(new CaptureStrategy(true , "com.hg.van.lpingpark.fileprovider" ))
                        .forResult(CODE_GALLERY_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the previous preview and headImage unchanged.
        if (resultCode != RESULT_OK) {
            return ;
        }

        if (requestCode == CODE_GALLERY_REQUEST) {
            mSelected = Matisse.obtainResult(data);
            // The URI is decoded twice, once for the preview and once for the string; if decoding
            // fails, getBitmapFromUri yields null for both calls.
            iv_lue_details_apply_img.setImageBitmap(getBitmapFromUri(mSelected.get(0)));
            headImage = ImageLoaderUtils.bitmaptoString(getBitmapFromUri(mSelected.get(0)), this);
        }
    }

    /**
     * Decodes the full image through the content resolver; any exception is logged with the URI
     * and turned into a null result instead of being thrown.
     */
    private Bitmap getBitmapFromUri(Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "目录为："+uri);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * isType chooses what a click does: "union_name" writes the picked text into the EditText,
     * "sex" maps the text to a code and shows it, and any other value only closes the popup.
     */
    private void getSpinerPopWindow(final List<String> list, final View textView, final String isType) {
        mSpinerPopWindow = new SpinerPopWindow<String>(LUEDetailsApply_Activity.this, list, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSpinerPopWindow.dismiss();
                if ("union_name".equals(isType)){
                    ((EditText) textView).setText(list.get(position));
                } else if ("sex".equals(isType)){
                    // For example, picking position 1 from ["男", "女"] gives "女", which is not 男,
                    // so sex becomes "2".
                    if ("男".equals(list.get(position))) {
                        sex = "1";
                    } else {
                        sex = "2";
                    }
                    ((TextView) textView).setText(list.get(position));
                }
            }
        });
    }

    /**
     * Returns true when the form must not be sent. It checks in order: name; then company name and
     * post for type 3, or union name for other types; then sex; then phone presence and format.
     * For non-type-3 forms it also sets unionId as a side effect.
     */
    private boolean isNull(){
        if(TextUtils.isEmpty(et_lue_details_apply_name.getText().toString())){
            showToast("姓名不能为空");
            return true;
        }
        if(zhdqglActiveType == 3){
            if(TextUtils.isEmpty(et_lue_details_apply_union_enterprise_name.getText().toString())){
                showToast("企业名称不能为空");
                return true;
            }
            if(TextUtils.isEmpty(et_lue_details_apply_union_station.getText().toString())){
                showToast("岗位不能为空");
                return true;
            }
        }else{
            if(TextUtils.isEmpty(editText_name.getText().toString())){
                showToast("工会名称不能为空");
                return true;
            }
            // The typed name must equal a server name exactly, so a partial or differently spaced
            // name fails here.
            if(ghList == null || !ghList.contains(editText_name.getText().toString())){
                showToast("工会名称填写错误");
                return true;
            }
            // The index found in ghList picks the matching entry of unionList; if the text equals
            // ghList.get(2), unionId becomes unionList.get(2).getId(). With duplicate names,
            // indexOf returns the first match.
            unionId = unionList.get(ghList.indexOf(editText_name.getText().toString())).getId();
        }
        // This reads the displayed sex text, which the popup sets at the same time as the sex
        // code.
        if(TextUtils.isEmpty(tv_lue_details_apply_sex.getText().toString())){
            showToast("请选择性别");
            return true;
        }
        if(TextUtils.isEmpty(et_lue_details_apply_phone.getText().toString())) {
            showToast("请输入手机号码");
            return true;
        }
        // Format checking is left to Constant.isPhone; the empty check above gives the separate
        // message for a missing number.
        if(!Constant.isPhone(et_lue_details_apply_phone.getText().toString())){
            showToast("请输入正确的手机号码");
            return true;
        }
        return false;
    }

    //报名提交
    private void addEnroll() {
        // Company name and post are sent only for type 3, and unionId only for other types.
        LUEDetailsSubmitRequestBean requestBean = new LUEDetailsSubmitRequestBean();
        LUEDetailsSubmitRequestBean.DataBean dataBean = new LUEDetailsSubmitRequestBean.DataBean();
        dataBean.setActivityId(id);
        dataBean.setUserId(userId);
        try {
            // Name, company name and post are URL-encoded as UTF-8 before signing, while phone, ID
            // number and social security number are sent as typed.
            dataBean.setName(URLEncoder.encode(et_lue_details_apply_name.getText().toString(), "UTF-8"));
            if(zhdqglActiveType == 3){
                dataBean.setCompanyName(URLEncoder.encode(et_lue_details_apply_union_enterprise_name.getText().toString(), "UTF-8"));
                dataBean.setPost(URLEncoder.encode(et_lue_details_apply_union_station.getText().toString(), "UTF-8"));
            }else{
                dataBean.setUnionId(unionId);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        dataBean.setPhone(et_lue_details_apply_phone.getText().toString());
        dataBean.setIdCard(et_lue_details_apply_id_number.getText().toString());
        dataBean.setSocialSecurity(et_lue_details_apply_social.getText().toString());
        // An empty age is sent as 1; otherwise the text is parsed as a decimal integer.
        if(TextUtils.isEmpty(et_lue_details_apply_age.getText().toString())){
            dataBean.setAge(1);
        }else{
            dataBean.setAge(Integer.parseInt(et_lue_details_apply_age.getText().toString()));
        }
        dataBean.setGender(sex);
        dataBean.setHeadImage(headImage);
        // Seconds since the epoch, truncated: 1234567 ms becomes "1234".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        requestBean.setTimestamp(timestamp);
        requestBean.setSystemId("YOUR_SYSTEM_ID");
        // The sign is the upper-case MD5 of system id, sign key, timestamp and the sorted JSON of
        // dataBean. Every data field must therefore be set before this line, because a field
        // changed afterwards would not be covered by the sign.
        requestBean.setSign((MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SIGN_KEY" + timestamp + Constant.getSortJson(dataBean))).toUpperCase());
        requestBean.setData(dataBean);
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the dialog and toasts can touch views.
        ApiManager.get()
                .getTestLpgkNetRepositoryModel()
                .addEnroll(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseBean bean) {
                        // Status 0 means success; the dialog cannot be closed by tapping outside,
                        // so its button is the way out, and that button also closes this screen.
                        if (bean.getStatus() == 0){
                            final NiceDialog niceDialog = NiceDialog.init();
                            niceDialog.setLayoutId(R.layout.dialog_submit_data)
                                    .setConvertListener(new ViewConvertListener() {
                                        @Override
                                        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                            holder.setOnClickListener(R.id.bt_dialog_submit, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The activity is finished before the dialog is
                                                    // dismissed; the dialog is shown on this activity's
                                                    // fragment manager.
                                                    finish();
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    })//dialog内容
                                    .setWidth(266)
                                    .setShowBottom(false)
                                    .setOutCancel(false)
                                    .show(LUEDetailsApply_Activity.this.getSupportFragmentManager());
                        }else{
                            // Any other status shows the server's own message.
                            showToast(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures show a generic network message and leave
                        // the form filled in for a retry.
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取工会列表
    private void getUnionList(String name) {
        // Requests unions matching name; initData passes an empty string. The request is signed
        // the same way as in addEnroll.
        UnionNameRequetBean requestBean = new UnionNameRequetBean();

        UnionNameRequetBean.DataBean dataBean = new UnionNameRequetBean.DataBean();
        dataBean.setName(name);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        requestBean.setTimestamp(timestamp);
        requestBean.setSystemId("YOUR_SYSTEM_ID");
        requestBean.setSign((MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SIGN_KEY" + timestamp + Constant.getSortJson(dataBean))).toUpperCase());
        requestBean.setData(dataBean);
        ApiManager.get()
                .getTestLpgkNetRepositoryModel()
                .getUnionList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UnionNameResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UnionNameResultBean bean) {
                        // Only a code of 0 with a non-empty list replaces beanList, unionList and
                        // ghList; any other reply keeps the old lists, which are null before the
                        // first success.
                        if (bean.getCode() == 0){
                            if (bean != null && bean.getData() != null && bean.getData().size() > 0){
                                beanList = bean.getData();
                                unionList = new ArrayList<>();
                                ghList = new ArrayList<>();
                                for (UnionNameResultBean.DataBean item : bean.getData()){
                                    unionList.add(new DataTest(item.getId(),item.getName()));
                                    ghList.add(item.getName());
                                }
                                // Clicking a suggestion sets unionId at once, though isNull
                                // recomputes it from the text before submit.
                                et_lue_details_apply_union_name.initData(unionList, new LTEditSpinner.OnESItemClickListener() {
                                    @Override
                                    public void onItemClick(Object itemBean) {
                                        DataTest bean = (DataTest) itemBean;
                                        unionId = bean.getId();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure leaves ghList unchanged, so non-type-3 submits keep failing
                        // validation until a reply succeeds.
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
