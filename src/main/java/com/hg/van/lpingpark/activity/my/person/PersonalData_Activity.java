/*
 * Shows the signed-in user's profile, lets the user edit it, and handles logout. getPersonalData
 * fetches the profile on an IO thread and fills the views on the main thread. It also saves roleId
 * and the editable fields to SharedPreferences and puts them as extras on the shared edit Intent.
 * Omclick routes row taps: roleId decides whether a row may be edited. Text rows open
 * ModifyText_Activity, the sex row posts through postPersonnalText2, and the avatar row goes from
 * gallery or camera to the crop screen, then setImageToHeadView, then the setHeadIconRequest
 * upload, which refreshes the profile. One file name, built once in initView, is shared by the
 * camera capture, the crop output and the saved avatar, so those steps must keep using the same
 * IMAGE_FILE_NAME.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.login_register.Login_Activity;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.ActivityUtils;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.OkHttpClientManager;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.hg.van.lpingpark.view.toppop.BottomMenuDialog;
import com.squareup.okhttp.Request;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.syrenex.net.ApiManager;
import com.syrenex.net.NetConfig;
import com.syrenex.net.bean.request.PersonalDataRequestBean;
import com.syrenex.net.bean.request.PersonalDateUpdateRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.PersonalDataResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 个人中心
 */

public class PersonalData_Activity extends BaseActivity {

    /**
     * getPersonalData runs from onStart, onResume and initData, so the profile is fetched again every time
     * this screen returns to the foreground, including after an edit screen or the camera or crop
     * screens close.
     */
    @Override
    protected void onStart() {
        getPersonalData();
        super.onStart();
    }

    @Override
    public void onResume() {
        // onResume always follows onStart when the screen comes back, so each return sends the
        // profile request twice. Both responses write the same views and preferences, so the
        // second one only repeats the first.
        getPersonalData();
        super.onResume();
    }

    /**
     * 获取网络数据，更新UI
     */
    @Override
    protected void initData() {
        getPersonalData();
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_personaldata;
    }

    @Override
    protected void initView() {

        setTitles(R.string.g_rzl);
        setBackButton(true);
        setImmersionBar();

        mRlTx = (RelativeLayout) findViewById(R.id.rl_tx);
        mIvTxiang = (ImageView) findViewById(R.id.iv_txiang);
        mTvIdNumber = (TextView) findViewById(R.id.tv_id_person);      //用户账户

        mTvNamed = (TextView) findViewById(R.id.tv_named);            //昵称
        mTvCompany = (TextView) findViewById(R.id.tv_company);

        mTvSix = (TextView) findViewById(R.id.tv_six);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvGongsi = (TextView) findViewById(R.id.tv_gongsi);        //公司名称
        mTvTelNumber = (TextView) findViewById(R.id.tv_telnumber);  //联系电话
        mRlXgmm = (RelativeLayout) findViewById(R.id.rl_xgmm);      //修改密码
        mRlShdz = (RelativeLayout) findViewById(R.id.rl_shdz);      //收货地址
        intent.setClass(this, ModifyText_Activity.class);
        // The name is computed once per activity instance. Every capture, crop and save made while
        // this screen stays alive reuses it, so a newer photo overwrites the previous temporary
        // file instead of adding a new one.
        IMAGE_FILE_NAME = getPhotoFileName();
        // This path is the /test copy that setImageToHeadView writes and then uploads. The camera
        // and crop files sit directly under the storage root under the same name, so this path and
        // the save location in setImageToHeadView must change together.
        HeadPortrait_PATH = Environment.getExternalStorageDirectory() + "/test/" + IMAGE_FILE_NAME; //头像保存路径

    }

    /**
     * 点击事件
     */
    public void Omclick(View view) {
        switch (view.getId()) {
            case R.id.bt_tc://退出登录
                // The dialog cannot be dismissed by tapping outside it. The negative listener is
                // empty, so only the positive button leads to logout.
                new MyAlertDialog(mContext).builder()
                        .setTitle("退出登录")
                        .setCancelable(false)
                        .setMsg("确认退出?")
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        })
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Written only on 确认, so choosing Cancel keeps the login.
                                SharedPreferenceUtils.putBoolean(mContext, "BACK_PERSON", false);
                                String pm = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");

                                // With no stored phone number, confirming does nothing else: the alias,
                                // activities, preferences and cookies are all left as they are.
                                if (TextUtils.isEmpty(pm)) {
                                    return;
                                }
                                // The push alias is the number formed by the last four characters
                                // of the stored phone number. For example, a number ending in 0042
                                // gives the substring "0042" and the alias 42, because parseInt
                                // drops leading zeros. The stored value must have at least four
                                // characters, all of them digits. Otherwise substring or parseInt
                                // throws, and none of the clearing steps below run.
                                String substring = pm.substring(pm.length() - 4, pm.length());
                                int alias = Integer.parseInt(substring);
                                MyLog.e("" + pm);
                                JPushInterface.deleteAlias(mContext, alias);    //删除推送的别名

                                //清除缓存
                                ActivityUtils.newInsance().destoryAllActivity();    //销毁所有
                                SharedPreferenceUtils.clearSp(getApplication());    //清除数据
                                // The sync manager is created before CookieManager is used, which
                                // the older cookie APIs of this WebView SDK expect.
                                // removeAllCookie then drops the web session along with the local
                                // login data.
                                CookieSyncManager.createInstance(mContext);
                                CookieManager.getInstance().removeAllCookie();      //清除所有Cookie
                                // The login screen is started from mContext with no extra flags.
                                // Returning to it relies on the earlier destoryAllActivity call
                                // and on the cleared preferences.
                                startActivity(new Intent(mContext, Login_Activity.class));
                            }
                        })
                        .show();

                break;
            case R.id.rl_xgmm://修改密码
                // Only roleId 5 and 6 are refused a password change. Every other row below allows
                // editing only for roleId 1. roleId comes from the value getPersonalData last saved.
                if (SharedPreferenceUtils.getInt(mContext, "roleId") == 5 || SharedPreferenceUtils.getInt(mContext, "roleId") == 6) {
                    new MyAlertDialog(PersonalData_Activity.this).builder()
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMsg("为保证安全，您的个人资料由管理员统一管理，若需修改，请联系管理员")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                } else {
                    MoreUtils.goActivity(this, ModifyActivity.class);
                }
                break;
            case R.id.rl_shdz://收货地址
                // The shipping address row is the one row that opens for every role, with no
                // roleId check.
                MoreUtils.goActivity(this, ShippingAddress_Activity.class);
                break;
            case R.id.rl_nc:    //昵称
                if (SharedPreferenceUtils.getInt(mContext, "roleId") == 1) {
                    // Each edit row sets its own modifyType before starting the shared Intent: 3
                    // for nickname, 1 for the contact phone row, 2 for real name, and 4 for
                    // company. ModifyText_Activity tells the rows apart only by this value. Since
                    // the Intent is reused, the value must be written on every tap.
                    intent.putExtra("modifyType", 3);
                    // onActivityResult has no case for request code 100, so the edit screen's
                    // result is ignored. The new value shows up because onStart and onResume call
                    // getPersonalData again when this screen comes back.
                    startActivityForResult(intent, 100);
                } else {
                    new MyAlertDialog(PersonalData_Activity.this).builder()
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMsg("为保证安全，您的个人资料由管理员统一管理，若需修改，请联系管理员")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
                break;

            case R.id.rl_xb:                    //处理性别item
                if (SharedPreferenceUtils.getInt(mContext, "roleId") == 1) {
                    // The field is reassigned on each tap. The menu listeners call dismiss through
                    // the field, so they always close the dialog that was just built.
                    bottomMenuDialog = new BottomMenuDialog.Builder(mContext)
                            .setTitle("选择性别")
                            .addMenu("男", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The other fields are taken from the values getPersonalData cached, so
                                    // the update resends the last fetched nickname, real name and
                                    // picture unchanged. The link phone sent is the cached contact
                                    // phone under "mPhone".
                                    String nickName = SharedPreferenceUtils.getString(mContext, "nickName");
                                    String realName = SharedPreferenceUtils.getString(mContext, "mRealName");
                                    String phone = SharedPreferenceUtils.getString(mContext, "mPhone");
                                    String picture = SharedPreferenceUtils.getString(mContext, "mPicture");
                                    postPersonnalText2(nickName, phone, realName, "男", picture);
                                    // The label changes right away, before the server answers, and
                                    // is not reverted if the update fails. The next
                                    // getPersonalData call replaces it with whatever the server
                                    // actually stored.
                                    mTvSix.setText("男");
                                    bottomMenuDialog.dismiss();
                                }
                            })
                            .addMenu("女", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String nickName = SharedPreferenceUtils.getString(mContext, "nickName");
                                    String realName = SharedPreferenceUtils.getString(mContext, "mRealName");
                                    String phone = SharedPreferenceUtils.getString(mContext, "mPhone");
                                    String picture = SharedPreferenceUtils.getString(mContext, "mPicture");
                                    postPersonnalText2(nickName, phone, realName, "女", picture);
                                    mTvSix.setText("女");
                                    bottomMenuDialog.dismiss();
                                }
                            }).create();
                    bottomMenuDialog.show();
                } else {
                    new MyAlertDialog(PersonalData_Activity.this).builder()
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMsg("为保证安全，您的个人资料由管理员统一管理，若需修改，请联系管理员")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
                break;
            case R.id.rl_sjhm:
                if (SharedPreferenceUtils.getInt(mContext, "roleId") == 1) {
                    intent.putExtra("modifyType", 1);
                    startActivityForResult(intent, 100);
                } else {
                    new MyAlertDialog(PersonalData_Activity.this).builder()
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMsg("为保证安全，您的个人资料由管理员统一管理，若需修改，请联系管理员")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
                break;

            case R.id.rl_zsxm:
                if (SharedPreferenceUtils.getInt(mContext, "roleId") == 1) {
                    intent.putExtra("modifyType", 2);
                    startActivityForResult(intent, 100);
                } else {
                    new MyAlertDialog(PersonalData_Activity.this).builder()
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMsg("为保证安全，您的个人资料由管理员统一管理，若需修改，请联系管理员")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
                break;
            case R.id.rl_gs:
                // The company-name row is read-only for every role. getPersonalData also clears
                // its text on each refresh, so this row never shows a server value.
                MyToastUtils.show(this, "公司名称不能更改!");
                break;

            case R.id.rl_company:  //所在公司跳转
                if (SharedPreferenceUtils.getInt(mContext, "roleId") == 1) {
                    intent.putExtra("modifyType", 4);
                    startActivityForResult(intent, 100);
                } else {
                    new MyAlertDialog(PersonalData_Activity.this).builder()
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMsg("为保证安全，您的个人资料由管理员统一管理，若需修改，请联系管理员")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
                break;

            case R.id.rl_tx://处理头像header，从相册相机
                // Like the text rows, the avatar can be changed only by roleId 1.
                if (SharedPreferenceUtils.getInt(mContext, "roleId") == 1) {
                    bottomMenuDialog = new BottomMenuDialog.Builder(mContext)
                            .setTitle("更换头像")
                            .addMenu("从手机相册选择", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    choseHeadImageFromGallery();
                                    bottomMenuDialog.dismiss();
                                }
                            })
                            .addMenu("拍一张", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    choseHeadImageFromCameraCapture();
                                    bottomMenuDialog.dismiss();
                                }
                            }).create();
                    bottomMenuDialog.show();
                } else {
                    new MyAlertDialog(PersonalData_Activity.this).builder()
                            .setCancelable(false)
                            .setTitle("提示")
                            .setMsg("为保证安全，您的个人资料由管理员统一管理，若需修改，请联系管理员")
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .show();
                }
                break;
        }
    }


    /**
     * These three request codes let onActivityResult tell the gallery, camera and crop results
     * apart. The permission request below uses its own code, 1, which is delivered to
     * onRequestPermissionsResult instead.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * The crop screen is asked for a 150 by 150 output, and cropRawPhoto also fixes the aspect
     * ratio at 1:1. These are static and not final, so any instance that changed them would change
     * them for all instances.
     */
    private static int output_X = 150, output_Y = 150;   //图片裁剪大小
    private String IMAGE_FILE_NAME;
    private String HeadPortrait_PATH;
    /**
     * Holds the last cropped bitmap returned in the crop result's "data" extra. The same bitmap is
     * shown in the header view and written to the /test file.
     */
    private Bitmap photo;
    //========Dialog==========
    private BottomMenuDialog bottomMenuDialog;

    private ImageView mIvTxiang;
    private RelativeLayout mRlTx;
    private RelativeLayout mRlXgmm, mRlShdz;
    /**
     * This Intent is shared by the nickname, phone, real name and company rows. Its target class
     * (ModifyText_Activity) is set in initView, and getPersonalData's onNext fills in the current profile
     * extras, so before the first profile response the rows open the edit screen without them.
     * Only "modifyType" is overwritten per row, and every other extra carries over from the last
     * response.
     */
    private Intent intent = new Intent();
    private TextView mTvIdNumber, mTvNamed, mTvCompany, mTvSix,
            mTvName, mTvGongsi, mTvTelNumber;

    /**
     * 调用系统能拍照的activity，拍照后的图片保存到imageFile中
     */
    private File imageFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera, gallery or crop screen returns here without calling super. For any
        // other result code, the switch runs and super is called at the end.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case CODE_GALLERY_REQUEST:
                // The gallery result must carry data, because getData is read without a null
                // check. The picked content Uri goes straight to the crop screen.
                cropRawPhoto(data.getData());
                break;

            case CODE_CAMERA_REQUEST:
                // imageFile was set in choseHeadImageFromCameraCapture before the camera started.
                // This branch rebuilds the same Uri for it, so a camera result that arrives before
                // any capture call has no file to point at.
                if (MoreUtils.hasSdcard()) {
                    Uri uri;
                    //判读版本是否在7.0以上
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(
                                this, "com.hg.van.lpingpark.fileprovider", imageFile);
                    } else {
                        uri = Uri.fromFile(imageFile);
                    }
                    cropRawPhoto(uri);
                } else {
                    Toast.makeText(this, "没有sd卡", Toast.LENGTH_SHORT).show();
                }
                break;
            case CODE_RESULT_REQUEST:
                // The crop result can come back without data. In that case neither the header view
                // nor the temporary file is touched.
                if (data != null) {
                    setImageToHeadView(data); //设置获取的头像
                    // The file deleted here is the capture or crop file at the storage root. The
                    // PNG under /test, which setHeadIconRequest has just queued for upload, is a
                    // different file and is left in place.
                    File thisImage = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    if (thisImage.exists() && !thisImage.isDirectory()) {
                        //删除拍照生成的临时文件
                        thisImage.delete();
                    }
                }
                break;
        }
        // Results for request code 100 from the edit screens also reach this point. They match no
        // case and fall through to super.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从相册获取
     */
    private void choseHeadImageFromGallery() {
        Intent intentFromGallery = new Intent();
        // 设置文件类型
        intentFromGallery.setType("image/*");
        // ACTION_PICK with an image MIME type lets the user choose one image. The result arrives
        // under CODE_GALLERY_REQUEST with a content Uri in data.
        intentFromGallery.setAction(Intent.ACTION_PICK);
        startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
    }

    /**
     * This request code is the only one onRequestPermissionsResult handles itself. Every other
     * code is passed to super.
     */
    private int REQUEST_TAKE_PHOTO_PERMISSION = 1;


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == REQUEST_TAKE_PHOTO_PERMISSION) {
            // grantResults can be empty if the permission request was interrupted, so the length
            // is checked before reading the first entry. Only the CAMERA permission was requested,
            // so index 0 is that permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The capture method runs again and checks the permission again. Because it is now
                // granted, it goes straight to the camera.
                choseHeadImageFromCameraCapture();
            } else {
                Toast.makeText(mContext, "你拒绝了权限，该功能不可用\n可在应用设置里授权拍照哦", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 拍一张 保存到指定的文件夹目录；
     */
    private void choseHeadImageFromCameraCapture() {
        // The target file is set before the permission check. If permission has to be requested
        // first, the retry in onRequestPermissionsResult assigns the same path again.
        imageFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);

        // 返回值：如果应用具有此权限，返回 PERMISSION_GRANTED，否则返回 PERMISSION_DENIED
        int cameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);

        //如果没有权限则请求权限
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous. Nothing else happens here, and the flow continues in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_TAKE_PHOTO_PERMISSION);
        } else {
            // This local Intent hides the shared edit Intent field, so the camera request does not
            // touch the edit extras.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = null;
            //判读版本是否在7.0以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //使用FileProvider.getUriForFile(Context,String,File)得到Uri对象
                uri = FileProvider.getUriForFile(
                        this, "com.hg.van.lpingpark.fileprovider", imageFile);
            } else {
                uri = Uri.fromFile(imageFile);
            }
            // With no SD card, no output Uri is given, and the camera keeps its image to itself.
            // The CODE_CAMERA_REQUEST branch then shows the no-SD-card toast instead of cropping.
            if (MoreUtils.hasSdcard()) {
                //指定照片保存路径（SD卡）
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(intent, CODE_CAMERA_REQUEST);
        }
    }

    /**
     * 裁剪图片，再上传
     *
     * @param uri
     */
    public void cropRawPhoto(Uri uri) {


        // The crop step is an implicit intent. If no installed app handles this action,
        // startActivityForResult throws ActivityNotFoundException instead of returning a result.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //指定裁剪宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_X);
        intent.putExtra("outputY", output_Y);

        // With return-data set, the crop app puts the cropped Bitmap in the "data" extra, which is
        // where setImageToHeadView reads it. The output Uri below is not read back.
        intent.putExtra("return-data", true);

        // The content Uri made by FileProvider on Android 7.0 and later can only be opened by the
        // crop app if these grant flags are set.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);


        // A crop that honours the output writes to the camera's temporary file, never over the
        // picked picture. The avatar itself comes from return-data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
        startActivityForResult(intent, CODE_RESULT_REQUEST);

    }

    @Override
    protected void onDestroy() {
        // No cleanup is done here. The network subscriptions made by this screen are not disposed
        // when it is destroyed.
        super.onDestroy();
    }

    /**
     * 处理裁剪之后的图片（如头像、签名）
     *
     * @param picdata
     */
    private void setImageToHeadView(Intent picdata) {
        // If the crop result has no extras, nothing is shown, saved or uploaded.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            photo = extras.getParcelable("data");
            mIvTxiang.setImageBitmap(photo);
            File file = new File(Environment.getExternalStorageDirectory() + "/test");
            // mkdir returns false when /test already exists, and that result is ignored, so
            // repeated saves work the same as the first one.
            file.mkdir();//创建文件夹

            File f = new File(Environment.getExternalStorageDirectory() + "/test", IMAGE_FILE_NAME);

            try {
                FileOutputStream fos = new FileOutputStream(f);
                // PNG is lossless, so Bitmap.compress ignores the quality value of 90. The file
                // content is PNG whatever the file name ends with.
                photo.compress(Bitmap.CompressFormat.PNG, 90, fos);
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // HeadPortrait_PATH names the same file as f, since both are the storage root plus
            // /test plus IMAGE_FILE_NAME. If that file was not written, a toast is shown, but the
            // upload below is still attempted.
            File file1 = new File(HeadPortrait_PATH);
            if(!file1.exists()){
                MyToastUtils.show(mContext,"文件不存在!");
                MyLog.e("文件不存在");
            }
            //设置头像请求
            try {
                // The literal "picture" is passed as urlParams along with the file. Any
                // IOException from building the request is only printed.
                setHeadIconRequest(file1, "picture");
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
    }


    /**
     * 请求网络，展示用户信息；刷新用数据
     */
    private void getPersonalData() {
        // The stored phone number identifies the account. An empty value is still sent, and so is
        // an empty token.
        String pm = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        PersonalDataRequestBean personalDataRequestBean = new PersonalDataRequestBean();
        personalDataRequestBean.setPhone(pm);
        personalDataRequestBean.setToken(SharedPreferenceUtils.getString(mContext, "TOKEN"));

        // The request runs on an IO thread, and results are observed on the main thread so onNext
        // can update the views. The Disposable is ignored, so the request is not cancelled if the
        // screen closes.
        ApiManager.get().getTestNetRepositoryModel().personalData(personalDataRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonalDataResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PersonalDataResultBean person) {
                            String nickName = person.getNickName();
                            String realName = person.getRealName();
                            String sex = person.getSex();
                            String picture = person.getPicture();
                            String phone = person.getPhone();
                            String company = person.getCompany();
                            int roleId = person.getRoleId();
                               // roleId is saved on every response. Omclick reads it to decide
                               // which rows can be edited, and until the first response arrives it
                               // holds whatever was stored before.
                               SharedPreferenceUtils.putInt(mContext, "roleId", roleId);

                            // The target class is set again here, and all six profile extras are
                            // refreshed, so the next edit row opens with the latest server values.
                            intent.setClass(PersonalData_Activity.this, ModifyText_Activity.class);
                            intent.putExtra("nickName", nickName);       //昵称
                            intent.putExtra("realName", realName);
                            intent.putExtra("sex", sex);
                            intent.putExtra("phone", phone);
                            intent.putExtra("picture", picture);
                            intent.putExtra("company", company);
                            mTvGongsi.setText("");
                            // The account line shows the stored login phone number, not the
                            // contact phone from the response.
                            mTvIdNumber.setText(pm);
                            // These four cached values are what the sex menu sends back with the
                            // new sex. They are read under the keys nickName, mRealName, mPhone
                            // and mPicture.
                            SharedPreferenceUtils.putString(mContext,"nickName" , nickName);
                            SharedPreferenceUtils.putString(mContext,"mRealName" , realName);
                            SharedPreferenceUtils.putString(mContext,"mPhone" , phone);
                            SharedPreferenceUtils.putString(mContext,"mPicture" , picture);


                            if (TextUtils.isEmpty(nickName)) {
                                mTvNamed.setText("点击编辑昵称");
                            } else {
                                mTvNamed.setText(nickName);                              //显示昵称
                            }


                            if (TextUtils.isEmpty(sex)) {
                                mTvSix.setText("点击选择性别");
                            } else {
                                mTvSix.setText(sex);
                            }

                            // Unlike the other fields, real name has no placeholder text, so an
                            // empty value leaves the row blank.
                            mTvName.setText(realName);                              //现实名字
                            if (TextUtils.isEmpty(phone)) {
                                mTvTelNumber.setText("点击编辑联系电话");
                            } else {
                                mTvTelNumber.setText(phone);
                            }

                            if (!TextUtils.isEmpty(picture)) {
                                // Glide is given the application context, so the load is not tied
                                // to this activity's lifecycle. When picture is empty, the header
                                // keeps whatever image it last showed.
                                Glide.with(getApplicationContext()).load(picture).into(mIvTxiang);
                                Log.i("头像地址", " url== " + picture);
                            }
                            if (TextUtils.isEmpty(company)) {
                                mTvCompany.setText("点击编辑所在公司");
                            } else {
                                mTvCompany.setText(company);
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
     * 上传个人信息数据
     * subscribeOn:设置上游对象发生的线程
     * observeOn：设置下游对象发生的线程
     * 说白了，就是需要异步。
     *
     * @param nickName
     * @param linkPhone
     * @param realName
     * @param sex
     */
    private void postPersonnalText2(String nickName, String linkPhone, String realName, String sex, final String picture) {
        // The progress dialog is dismissed in onNext, onError and onComplete. A successful call
        // therefore dismisses it twice, once in onNext and once in onComplete.
        DialogUtils.showProgressDialog(mContext, "修改ing...");

        // pm is the account's login number, while linkPhone is the contact phone being saved. Both
        // go into the same request.
        String pm = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");

        final PersonalDateUpdateRequestBean personalDateUpdateRequestBean = new PersonalDateUpdateRequestBean();
        personalDateUpdateRequestBean.setNickName(nickName);
        personalDateUpdateRequestBean.setLinkPhone(linkPhone);
        personalDateUpdateRequestBean.setRealName(realName);
        personalDateUpdateRequestBean.setSex(sex);
        personalDateUpdateRequestBean.setPicture(picture);
        personalDateUpdateRequestBean.setPhone(pm);
        // This update sends an empty token string. postPersonnalText, which is otherwise the same,
        // sends the stored TOKEN.
        personalDateUpdateRequestBean.setToken("");

        ApiManager.get().getTestNetRepositoryModel().personalDataUpdate(personalDateUpdateRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseBean response) {
                        // Only the response code is logged. No success check or profile refresh
                        // follows, so the screen relies on the label already set by the caller.
                        MyLog.e("" + response.getCode());
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.e("" + e);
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
     * 上传个人信息数据
     */
    private void postPersonnalText(String nickName, String linkPhone, String realName, String sex, final String picture) {

        // This is the same update as postPersonnalText2, except that the token comes from the
        // stored TOKEN preference.
        DialogUtils.showProgressDialog(mContext, "修改ing...");


        String pm = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");

        PersonalDateUpdateRequestBean personalDateUpdateRequestBean = new PersonalDateUpdateRequestBean();
        personalDateUpdateRequestBean.setNickName(nickName);
        personalDateUpdateRequestBean.setLinkPhone(linkPhone);
        personalDateUpdateRequestBean.setRealName(realName);
        personalDateUpdateRequestBean.setSex(sex);
        personalDateUpdateRequestBean.setPicture(picture);
        personalDateUpdateRequestBean.setPhone(pm);
        personalDateUpdateRequestBean.setToken(token);

        ApiManager.get().getTestNetRepositoryModel().personalDataUpdate(personalDateUpdateRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseBean response) {
                        MyLog.e("" + response.getCode());
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyLog.e("" + e);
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
     * 提交头像
     */
    private void setHeadIconRequest(File file, String urlParams) throws IOException {
        // The upload is a multipart post to NetConfig.HEAD_URL carrying the file and five form
        // params. The command is fixed as "upPicture", and the contact phone is sent empty.
        DialogUtils.showProgressDialog(mContext, "上传中...");

        String pm = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        String command = "upPicture";
        String linkPhone = "";

        String key = "YOUR_API_KEY";

        OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[]{
                new OkHttpClientManager.Param("key", key),
                new OkHttpClientManager.Param("phone", pm),
                new OkHttpClientManager.Param("linkPhone", linkPhone),
                new OkHttpClientManager.Param("command", command),
                new OkHttpClientManager.Param("token", token),
        };
        OkHttpClientManager.postAsyn(
                NetConfig.HEAD_URL,
                new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // A failed upload only logs the error and closes the progress dialog. The
                        // header keeps the locally cropped bitmap, even though the server still
                        // has the old picture.
                        e.printStackTrace();
                        DialogUtils.dismissDialog();
                        MyLog.e(request.toString() + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        MyLog.e(response.toString());
                        // After a response, the profile is fetched again, so the header is
                        // reloaded from the picture address the server now reports.
                        getPersonalData(); //请求网络，展示用户信息；刷新用数据
                        DialogUtils.dismissDialog();
                    }
                }, file, urlParams, params);
    }


    /**
     * 使用系统当前日期加以调整作为照片的名称
     *
     * @return
     */
    private String getPhotoFileName() {
        // This is called once, from initView, so every photo taken while this screen instance is
        // alive reuses the timestamp from when the screen was created.
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, so names take the form IMG_yyyy-MM-dd_HH-mm-ss.jpg,
        // with second precision in the device's default time zone. Shared storage refuses colons.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH-mm-ss");
        return dateFormat.format(date) + ".jpg";
    }

}
