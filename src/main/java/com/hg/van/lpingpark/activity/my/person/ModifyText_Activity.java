/*
 * Edits one personal-profile field, chosen by the integer extra "modifyType" (1 phone, 2 real
 * name, 3 nickname, 4 company), and sends the whole profile to the server with only that field
 * replaced. ContentView reads the current profile values from the intent extras before the layout
 * is inflated. initView then shows the matching input and attaches a submit listener that reuses
 * those stored values for every other field. For type 4 the company list is loaded asynchronously
 * and filters a dropdown as the user types. A server code of 0 brings up a confirmation dialog
 * whose button leaves the screen.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.CompanyAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.hg.van.lpingpark.view.myedit.ContainsEmojiEditText;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.PersonalDateUpdateRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.CompanyListResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 文件描述：修改个人资料页面
 */
public class ModifyText_Activity extends BaseActivity {
    /**
     * Selects the edited field: 1 to 4 as handled in initView. Any other value sets no title and
     * no submit listener.
     */
    private int mModifyType;
    /**
     * These fields hold the profile as it was when the screen opened. postPersonnalText gets them
     * unchanged for every field except the one being edited.
     */
    private String mNickName;
    private String mRealName;
    private String mSex;
    private String mPhone;
    private String mPicture;
    private String mCompany;
    private TextView mTv_modify_set;
    /**
     * Stays null until getCompanyList gets a code-100 reply, and is null for good if that call
     * fails. The company text watcher checks it for that reason.
     */
    CompanyAdapter adapter;
    List<String> companyList;
    ContainsEmojiEditText mEdit_company;
    private ListView mLvCompany;

    @Override
    protected int ContentView() {
        // Read here rather than in initView so the fields are set before initView builds listeners
        // that capture them.
        Bundle extras = getIntent().getExtras();
        mModifyType = extras.getInt("modifyType");
        mNickName = extras.getString("nickName");
        mRealName = extras.getString("realName");
        mSex = extras.getString("sex");
        mPhone = extras.getString("phone");
        mPicture = extras.getString("picture");
        mCompany = extras.getString("company");
        return R.layout.activity_modify_text;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initView() {
        mTv_modify_set = (TextView) findViewById(R.id.tv_message_set);
        mTv_modify_set.setVisibility(View.VISIBLE);
        mTv_modify_set.setText("提交");
        // Each listener below also rejects blank input with a toast, so an empty field never
        // reaches postPersonnalText.
        mTv_modify_set.setClickable(false);
        ContainsEmojiEditText mEdit_linkphone = (ContainsEmojiEditText) findViewById(R.id.edit_linkphone);
        ContainsEmojiEditText mEdit_realname = (ContainsEmojiEditText) findViewById(R.id.edit_realname);
        ContainsEmojiEditText mEdit_nickname = (ContainsEmojiEditText) findViewById(R.id.edit_nickname);
        mEdit_company = (ContainsEmojiEditText) findViewById(R.id.edit_company);
        setBackButton(true);
        setImmersionBar();
        mLvCompany = (ListView) findViewById(R.id.lv_company);
        switch (mModifyType) {
            case 1:
                setTitles("修改手机号");
                mEdit_linkphone.setVisibility(View.VISIBLE);
                // The shared watcher only toggles the submit button's clickability and underline.
                // Types 1 to 3 all use it, while type 4 uses its own watcher below.
                mEdit_linkphone.addTextChangedListener(watcher);

                mTv_modify_set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String linkPhone = mEdit_linkphone.getText().toString().trim();
                        if (TextUtils.isEmpty(linkPhone)) {
                            MyToastUtils.show(mContext, "修改手机号不能为空!");
                        } else {
                            // Only linkPhone comes from the input. For example, for a new number
                            // it sends nickName, that number, realName, sex, picture and company
                            // exactly as they came in the extras.
                            postPersonnalText(mNickName,linkPhone,mRealName,mSex,mPicture,mCompany);
                        }

                    }
                });

                break;
            case 2:
                setTitles("修改姓名");
                mEdit_realname.setVisibility(View.VISIBLE);
                mEdit_realname.addTextChangedListener(watcher);
                mTv_modify_set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String realName = mEdit_realname.getText().toString().trim();
                        if (TextUtils.isEmpty(realName)) {
                            MyToastUtils.show(mContext, "修改姓名不能为空!");
                        } else {
                            postPersonnalText(mNickName,mPhone,realName,mSex,mPicture,mCompany);
                        }
                    }
                });
                break;
            case 3:
                setTitles("修改昵称");
                mEdit_nickname.setVisibility(View.VISIBLE);
                mEdit_nickname.addTextChangedListener(watcher);
                mTv_modify_set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String nickName = mEdit_nickname.getText().toString().trim();
                        if (TextUtils.isEmpty(nickName)) {
                            MyToastUtils.show(mContext, "修改昵称不能为空!");
                        } else {
                            postPersonnalText(nickName,mPhone,mRealName,mSex,mPicture,mCompany);
                        }
                    }
                });
                break;
            case 4:
                setTitles("修改所在公司");
                // Started before the field is shown. Until the reply arrives the adapter is null
                // and typing does not filter.
                getCompanyList();
                mEdit_company.setVisibility(View.VISIBLE);
                mTv_modify_set.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String company = mEdit_company.getText().toString().trim();
                        if (TextUtils.isEmpty(company)) {
                            MyToastUtils.show(mContext, "修改企业不能为空!");
                        } else {
                            postPersonnalText(mNickName,mPhone,mRealName,mSex,mPicture,company);
                        }
                    }
                });
                break;
        }
        // Attached whatever the modify type is, because mEdit_company is always looked up. The
        // dropdown is visible only while the company field has focus.
        mEdit_company.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mLvCompany.setVisibility(View.VISIBLE);
                } else {
                    mLvCompany.setVisibility(View.GONE);
                }
            }
        });
        mEdit_company.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing re-shows the list even after an item click hid it.
                mLvCompany.setVisibility(View.VISIBLE);
                // 公司列表尚未加载完成时不过滤
                if (adapter != null) {
                    // Filters the adapter's company names by the full current text, not just the
                    // changed span s.
                    adapter.getFilter().filter(mEdit_company.getText().toString());//文本框动态显示
                }
                if (s.length() > 0) {
                    mTv_modify_set.setClickable(true);
                    mTv_modify_set.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                }else {
                    mTv_modify_set.setClickable(false);
                    mTv_modify_set.getPaint().setFlags(0);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /*让ListView具备单击效果，添加Item点击事件*/
        mLvCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items can only exist once getCompanyList has set the adapter, so adapter is
                // non-null whenever this runs. Selecting an item fills the field, which fires the
                // text watcher again and re-enables submit.
                String item = adapter.getItem(position);
                mEdit_company.setText(item);
                // Moves the cursor to the end of the inserted company name, e.g. to index 6 for a
                // six-character name.
                mEdit_company.setSelection(item.length());
                mLvCompany.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Edittext监听
     */
    private TextWatcher watcher = new TextWatcher() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void afterTextChanged(Editable s) {
            Log.e("TAG", "[TextWatcher][afterTextChanged]" + s);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Log.e("TAG", "[TextWatcher][beforeTextChanged]" + s + " start"
                    + start + "count" + count + "after" + after);

        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // 有输入时提交按钮可点击并加下划线
            if (s.length() > 0) {
                // Adds an underline as a visual sign that submit is enabled; flags 0 removes it
                // again.
                mTv_modify_set.setClickable(true);
                mTv_modify_set.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            } else {
                mTv_modify_set.setClickable(false);
                mTv_modify_set.getPaint().setFlags(0);
            }
            Log.e("TAG", "[TextWatcher][onTextChanged]" + s + " start" + start
                    + "count" + count + "before" + before);
        }

    };

    /**
     * 修改个人数据
     * @param nickName
     * @param linkPhone
     * @param realName
     * @param sex
     * @param picture
     * @param company
     */
    private void postPersonnalText(String nickName, String linkPhone, String realName, String sex, String picture, String company) {
        // The dialog is dismissed on every callback path below, so a failed request does not leave
        // it on screen.
        DialogUtils.showProgressDialog(mContext, "修改ing...");
        // The account's login phone from SharedPreferences, kept apart from linkPhone, which is
        // the editable contact number.
        String phoneNum = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        PersonalDateUpdateRequestBean requestBean = new PersonalDateUpdateRequestBean();
        requestBean.setNickName(nickName);
        requestBean.setCompany(company);
        requestBean.setLinkPhone(linkPhone);
        requestBean.setRealName(realName);
        requestBean.setSex(sex);
        requestBean.setPicture(picture);
        requestBean.setPhone(phoneNum);
        requestBean.setToken("");
        // The network call runs on the io scheduler and the callbacks come back on the main
        // thread, so the UI can be touched directly inside them.
        ApiManager.get().getTestNetRepositoryModel()
                .personalDataUpdate(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseBean baseResponseBean) {
                        MyLog.e(baseResponseBean.getCode() + "");
                        int code = baseResponseBean.getCode();
                        // Only code 0 counts as success. Any other code just closes the progress
                        // dialog without a message and the screen stays open.
                        if (code == 0){
                            new MyAlertDialog(mContext).builder().setTitle("更改成功!")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Closes this screen only after the user confirms the
                                            // success dialog.
                                            onBackPressed();
                                        }
                                    }).show();
                        }
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.e(e + "");
                        // Network or parsing failures show a generic toast. The user stays on the
                        // screen and can submit again.
                        MyToastUtils.show(mContext, "网络请求失败!");
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        DialogUtils.dismissDialog();
                    }
                });
    }

    /**
     * 公司 下拉列表
     */
    private void getCompanyList() {
        // Called only for modify type 4. Its result feeds the company dropdown shown under
        // mEdit_company.
        ApiManager.get().getLpgkNetRepositoryModel2()
                .getCompanyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CompanyListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CompanyListResultBean companyListResultBean) {
                        // This endpoint treats code 100 as success, unlike the code 0 checked in
                        // postPersonnalText. Other codes leave the adapter null.
                        if (companyListResultBean.getCode() == 100) {
                            companyList = companyListResultBean.getCompanyList();
                            adapter = new CompanyAdapter(mContext, companyList);
                            mLvCompany.setAdapter(adapter);
                        }
                    }

                    // Errors are ignored. The list stays empty and the company field still accepts
                    // free text.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



}
