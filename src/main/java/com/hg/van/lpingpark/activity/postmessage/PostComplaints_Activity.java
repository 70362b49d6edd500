/*
 * Screen for filing a complaint with photos. On start it requests a signed list of complaint
 * categories and fills the spinner with their names. Tapping the add tile checks camera and
 * storage permissions before opening the picker, whose chosen paths come back through
 * onActivityResult into selectedList. The submit button checks the fields, phone format and images
 * in that order. It then posts a multipart form with every selected file to the server, and a
 * confirmed success dialog closes the screen.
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
import com.hg.van.lpingpark.utils.MD5Utils;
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
import com.syrenex.net.bean.request.TypeListRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.TypeListResultBean;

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

public class PostComplaints_Activity extends BaseActivity {

	private NiceSpinner mNiceSpinner;
	private PickRecyclerView mPickRecyclerView;
	private Pickture mPickture;
	/**
	 * Number of columns in the image grid that the picker draws inside the recycler view.
	 */
	private final int COLUMN = 3;
	private MaxLengthEditText mEditDetail;
	/**
	 * Category names in the order the server returned them; stays null until a successful type
	 * list reply arrives.
	 */
	private List<String> mAd;
	private TextView mHasnum;
	private ContainsEmojiEditText mCe_name, mCe_number;
	private String mEncodedString;
	/**
	 * Largest number of images the picker lets the user select.
	 */
	private final int MAX = 5;
	/**
	 * Paths of the chosen images, shared by the picker setup, onActivityResult and the submit
	 * check; the picker result replaces it as a whole.
	 */
	private ArrayList<String> selectedList = new ArrayList<>();
	private ContainsEmojiEditText mEditTitle;

	@Override
	protected int ContentView() {
		return R.layout.activity_postcomplaint;
	}

	@Override
	protected void initData() {
		// The category request starts here; until its reply arrives the spinner has no entries.
		getJbType();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns early, so the previous selection and grid stay as they were.
		if (resultCode != Activity.RESULT_OK)
			return;
		// The picker was opened with the current list preselected, so this result holds the full
		// new selection, not just the additions.
		selectedList = data.getStringArrayListExtra("PARAM_PICKRESULT");
		mPickRecyclerView.bind(selectedList);
	}

	@Override
	protected void initView() {
        setImmersionBar();
		setTitles("投诉举报");
		setBackButton(true);
		mNiceSpinner = (NiceSpinner) findViewById(R.id.post_complaint_nicespinner);
		mNiceSpinner.setTintColor(R.color.service_text);
		mNiceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The spinner position indexes mAd, which holds the same names in the same order
				// as the spinner's data source. Submit sends the name the spinner shows.
				SharedPreferenceUtils.putString(mContext, "complaints", mAd.get(position));
			}
		});
		mPickRecyclerView = (PickRecyclerView) findViewById(R.id.prv_complaint);
		// Three columns, at most five images and a camera entry, with the current selection marked
		// when the picker opens.
		mPickture = Pickture.with(this).column(COLUMN).max(MAX).hasCamera(true).selected(selectedList);
		mPickture.showOn(mPickRecyclerView);

		mPickRecyclerView.setOnOperateListener(new OperateListenerAdapter() {
			@Override
			public void onClickAdd() {
				// The add tile goes through the permission check rather than opening the picker
				// directly.
				checkRequiredPermission(PostComplaints_Activity.this);
			}
		});
		mEditDetail = (MaxLengthEditText) findViewById(R.id.mle_complaint_content);
		mEditTitle = (ContainsEmojiEditText) findViewById(R.id.ce_complaint);
		mCe_number = (ContainsEmojiEditText) findViewById(R.id.ce_complaint_number);
		mCe_name = (ContainsEmojiEditText) findViewById(R.id.ce_complaint_name);
		mHasnum = (TextView) findViewById(R.id.tv_complaint_number);
		mEditDetail.addTextChangedListener(contentLengthListener());
        TextView submitView = (TextView) findViewById(R.id.tv_message_set);
        submitView.setVisibility(View.VISIBLE);
		submitView.setText("提交");
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type comes from the spinner's displayed text, not from mAd.
                String jbType = mNiceSpinner.getText().toString();
                String title = mEditTitle.getText().toString().trim();
                String content = mEditDetail.getText().toString().trim();
                String name = mCe_name.getText().toString().trim();
                String number = mCe_number.getText().toString().trim();
                // Fields are trimmed first, so input made only of spaces counts as empty; the
                // first failing check shows a toast and stops the submit.
                if (TextUtils.isEmpty(content) || TextUtils.isEmpty(title) || TextUtils.isEmpty(number) || TextUtils.isEmpty(name)) {
                    MyToastUtils.show(mContext, "都干大事的人,输入框别空着~");
                    return;
                }
                // Only reached once all four fields are filled; number fails when
                // MoreUtils.isMobileNum rejects it.
                if (!MoreUtils.isMobileNum(number)) {
                    MyToastUtils.show(mContext, "输入正确的联系方式");
                    return;
                }
                if (selectedList == null || selectedList.isEmpty()) {
                    MyToastUtils.show(mContext, "都干大事的人,图片别空着~");
                    return;
                }
                try {
                    // setRequest declares IOException; here it is only printed to the stack trace.
                    setRequest(title, jbType, content, name);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
	}

	@SuppressLint("WrongConstant")
	private void checkRequiredPermission(final Activity activity) {
		int hasPermissionCamera = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
		int hasPermissionStorage = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
		// Both permissions must already be granted to open the picker at once; otherwise both are
		// requested together with request code 1.
		if (hasPermissionCamera == PackageManager.PERMISSION_GRANTED && hasPermissionStorage == PackageManager.PERMISSION_GRANTED) {
			try {
				// create opens the picker, whose result arrives in onActivityResult; any exception
				// it throws is shown as a request to enable the permissions.
				mPickture.selected(selectedList).create();
			} catch (Exception e) {
				Toast.makeText(PostComplaints_Activity.this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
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
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//选择了“始终允许”
			Toast.makeText(PostComplaints_Activity.this, "同意", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(PostComplaints_Activity.this, "拒绝", Toast.LENGTH_SHORT).show();
		}
		// Request code 1 matches the request above; only grantResults[0], the camera entry,
		// decides whether the picker opens.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				//这个是权限同意后要操作的事件！
				try {
					mPickture.selected(selectedList).create();
				} catch (Exception e) {
					Toast.makeText(PostComplaints_Activity.this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(PostComplaints_Activity.this, "请打开相机和手机存储的权限", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * @return 文字的Change
	 */
	private TextWatcher contentLengthListener() {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int length = s.length();
				// The counter shows the current length over 200, e.g. 57 characters give "57/200".
				mHasnum.setText(length + "/200");
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}

	private void getJbType() {
		TypeListRequestBean requestBean = new TypeListRequestBean();
		TypeListRequestBean.DataBean dataBean = new TypeListRequestBean.DataBean();
		dataBean.setType(1);
		// Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
		String timeNow = String.valueOf(System.currentTimeMillis() / 1000);
		requestBean.setTimestamp(timeNow);
		requestBean.setSystemId("YOUR_SYSTEM_ID");
		// sign = MD5(systemId + secret + timestamp + data), upper case
		StringBuilder builder = new StringBuilder();
		builder.append("YOUR_SYSTEM_ID");
		builder.append("YOUR_APP_SECRET");
		builder.append(timeNow);
		// The signature covers dataBean's toString form, so any change to that form changes every
		// sign sent.
		builder.append(dataBean.toString());
		// The MD5 hex digest is upper-cased before it is set on the request.
		String sign = MD5Utils.string2MD5(builder.toString()).toUpperCase();
		requestBean.setSign(sign);
		requestBean.setData(dataBean);

		// The call runs on the io scheduler and delivers on the main thread so the spinner can be
		// updated; errors are ignored, which leaves the spinner empty.
		ApiManager.get().getLwyNetRepositoryModel()
				.typeList(requestBean)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<TypeListResultBean>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(TypeListResultBean resultBean) {
						// Only status 0 fills the list; any other status leaves the spinner and
						// mAd unchanged.
						if (resultBean.getStatus() == 0) {
							List<TypeListResultBean.DataBean> data = resultBean.getData();
							List<String> stringList = new ArrayList<>();
							for (int i = 0; i < data.size(); i++) {
								stringList.add(data.get(i).getName());
							}
							mAd = new ArrayList<>();
							mAd.clear();
							mAd.addAll(stringList);
							// mAd and the spinner get the same names in the same order, so a
							// spinner position indexes mAd directly.
							mNiceSpinner.attachDataSource(stringList);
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

	private void setRequest(String title, String jbType, String content, String name) throws IOException {
		DialogUtils.showProgressDialog(mContext, "举报ing...");
		String phone = mCe_number.getText().toString().trim();
		SharedPreferenceUtils.getString(mContext, "TOKEN");
		// files and fileKeys are parallel arrays; each file is sent under the same form key, e.g.
		// three paths give three parts all named "picture".
		File[] files = new File[selectedList.size()];
		String[] fileKeys = new String[selectedList.size()];
		for (int i = 0; i < selectedList.size(); i++) {
			files[i] = new File(selectedList.get(i));
			fileKeys[i] = "picture";
		}
		MyLog.e("type=" + jbType + "title=" + title + "name" + name + "phone" + phone + "content" + content);
		// Posts to NetConfig.TEST_URL as a multipart form: the files plus five text fields, with
		// phone re-read from the number field.
		OkHttpClientManager.postAsyn(NetConfig.TEST_URL, new OkHttpClientManager.ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// A failed call only closes the progress dialog; no toast is shown and the input
				// stays.
				e.printStackTrace();
				DialogUtils.dismissDialog();
			}

			@Override
			public void onResponse(String response) {
				MyLog.e(response.toString());
				// A reply whose code is not 0 is a refused complaint: the screen stays with its input.
				if (new Gson().fromJson(response, BaseResponseBean.class).getCode() != 0) {
					MyToastUtils.show(mContext, "举报失败!");
					DialogUtils.dismissDialog();
					return;
				}
				// The success dialog cannot be cancelled, so the user has to press the confirm
				// button, which closes this screen.
				new MyAlertDialog(mContext).builder()
						.setCancelable(false)
						.setMsg("举报成功!")
						.setPositiveButton("确认", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityUtils.newInsance().destoryActivity(PostComplaints_Activity.this);
							}
						}).show();
				// The progress dialog is closed after the success dialog is shown.
				DialogUtils.dismissDialog();
			}
		}, files, fileKeys, new OkHttpClientManager.Param[]{
				new OkHttpClientManager.Param("type", jbType),
				new OkHttpClientManager.Param("title", title),
				new OkHttpClientManager.Param("name", name),
				new OkHttpClientManager.Param("phone", phone),
				new OkHttpClientManager.Param("content", content)
		});
	}
}
