/*
 * Binds one post row in a circle list and lets the user delete the post. setData fills the theme,
 * the shortened publisher, the like count, the review count and the release time. It loads the
 * picture from topImgUrl plus the picture path, and shows the delete icon only for rows the server
 * marks as deletable. Confirming a delete builds a request whose command depends on the id's sign,
 * shows a progress dialog, and calls the circle-delete service on the io scheduler, with results
 * handled on the main thread. The list itself is not changed here, so setTopImgUrl and setAdapter
 * must be called before setData for the picture URL and the success event to work.
 */
package com.hg.van.lpingpark.holder;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.utils.Constant;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.CircleDeleteRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.ComCircleListResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class Topic_Hodler extends BaseViewHolder<ComCircleListResultBean.DataBean> {

    private final ImageView mIvItemCircle;
    private final TextView mTvCircleItemTitle;
    private final int mViewType;
    private final ImageView mIvItemHead;
    private final TextView mTvCommitName;
    private final TextView mTvCircle;
    private final ImageView mIvTitel;
    private final TextView tv_xw;
    private final TextView tv_fabulous_number;
    private final TextView tv_enrolment_number;
    private final TextView tv_time;
    private final TextView tv_name;
    private RecyclerArrayAdapter mAdapter;
  /**
   * This base URL is put in front of every picture path; if setTopImgUrl was not called before
   * setData, Java string concatenation puts the text "null" in front of the path.
   */
  public   String topImgUrl;

    /**
     * The adapter is only checked for null after a successful delete: without it, no deletion
     * event is posted even though the server accepted the delete.
     */
    public void setAdapter(RecyclerArrayAdapter adapter) {
        mAdapter = adapter;
    }

    public void setTopImgUrl(String topImgUrl) {
        this.topImgUrl = topImgUrl;
    }

    private List<Integer> mHeights = new ArrayList<Integer>();
    private final ImageView mIv_delete;

    public Topic_Hodler(ViewGroup parent, int viewType) {
        super(parent, R.layout.item_circle);
        mViewType = viewType;
        mIvItemCircle = $(R.id.iv_item_circle);
        mTvCircleItemTitle = $(R.id.tv_circle_item_title);
        mIvItemHead = $(R.id.iv_item_head);
        mTvCommitName = $(R.id.tv_commit_name);
        mTvCircle = $(R.id.tv_star);
        mIvTitel = $(R.id.iv_xw);
        tv_xw = $(R.id.tv_xw);
        tv_fabulous_number = $(R.id.tv_fabulous_number);
        tv_enrolment_number = $(R.id.tv_enrolment_number);
        tv_time = $(R.id.tv_time);
        tv_name = $(R.id.tv_name);
        mIv_delete = $(R.id.iv_delete);
    }

    @Override
    public void setData(final ComCircleListResultBean.DataBean data) {
        super.setData(data);
        // Read at bind time only for the log lines; deleteCicleItem reads the number again when it
        // builds the request.
        String phone = SharedPreferenceUtils.getString(getContext(), "PHONE_NUMBER");

        tv_xw.setText(data.getTheme());
        String publisher = data.getPublisher();
        tv_name.setText(Constant.CutOut(publisher));
        // Appending an empty string turns the counts into text, so setText gets a CharSequence and
        // not an int.
        tv_fabulous_number.setText(data.getCounter() + "");
        tv_enrolment_number.setText(data.getReviewCount() + "");
        tv_time.setText(data.getReleaseTime() + "");

        String picture = data.getPicture();
        MyLog.e(picture);
        Log.i("图片地址==", topImgUrl + data.getPicture());
        // With skipMemoryCache(true) and DiskCacheStrategy.NONE, Glide fetches the picture again
        // on every bind, so scrolling back downloads it again; a failed load shows test_01, not
        // the placeholder.
        Glide.with(getContext()).load(topImgUrl + data.getPicture()).override(210, 150).centerCrop().placeholder(R.drawable.morentupian).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.test_01).into(mIvTitel);
        // An empty path or a path of just "#" means there is no picture; the second load replaces
        // the first in the same view and shows the bundled splash image.
        if(picture.isEmpty()||picture.equals("#")){
        Glide.with(getContext()).load(R.mipmap.splash_new).override(210, 150).dontAnimate().centerCrop().placeholder(R.drawable.morentupian).error(R.drawable.morentupian).into(mIvTitel);
        }

        //删除动态
        if (data.getDelete() == 1) {
            mIv_delete.setVisibility(View.VISIBLE);
            MyLog.e("publisher:" + publisher + "phone" + phone);
            mIv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MyAlertDialog(getContext()).builder()
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MyLog.e("publisher:" + publisher + "phone" + phone + "  id" + data.getId());

                                }
                            })
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteCicleItem(data.getId(), data);
                                }
                            })
                            .setTitle("删除动态")
                            .setCancelable(false)
                            .setMsg("删除之后将不再显示,确认删除?").show();
                }
            });
        } else {
            // Holders are recycled, so hiding the icon and clearing its listener is needed:
            // otherwise a row bound after a deletable one would keep a visible icon whose listener
            // deletes the earlier post.
            mIv_delete.setVisibility(View.GONE);
            mIv_delete.setOnClickListener(null);
        }
    }

    //删除动态
    private void deleteCicleItem(int id, ComCircleListResultBean.DataBean dataBean) {
        String phone = SharedPreferenceUtils.getString(getContext(), "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(getContext(), "TOKEN");
        CircleDeleteRequestBean circleDeleteRequestBean = new CircleDeleteRequestBean(false);

        // A negative id selects "company", and zero or a positive id selects "topic"; for example,
        // id -3 sends "company" and id 42 sends "topic". The id itself is sent unchanged.
        if (id < 0) {
            circleDeleteRequestBean.setCommand("company");
        } else {
            circleDeleteRequestBean.setCommand("topic");
        }
        circleDeleteRequestBean.setId(id);
        circleDeleteRequestBean.setPhone(phone);
        circleDeleteRequestBean.setToken(token);
        Log.i("删除==", "position=" + getDataPosition() + "  id=" + id);
        // The dialog opened here is closed in both branches of onNext, in onError and in
        // onComplete, so it closes whatever the outcome.
        DialogUtils.showProgressDialog(getContext(), "删除中....");
        ApiManager.get().getTestNetRepositoryModel().comCircleDelete(circleDeleteRequestBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponseBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponseBean baseResponseBean) {

                // On code 0 the row is not removed here. A "deletActive" MessageEvent carrying
                // the post's id is posted on EventBus, and every list drops its row with that id.
                if (baseResponseBean.getCode() == 0) {
                    // The toast is shown before the adapter check, so it appears even when no
                    // deletion event is posted.
                    MyToastUtils.show(getContext(), "删除成功!");
                    Log.i("删除==", "position=" + getDataPosition() + "  id=" + id);
                    if (null != mAdapter) {
                        MessageEvent messageEvent = new MessageEvent("deletActive");
                        messageEvent.setObj1(id);
                        EventBus.getDefault().post(messageEvent);
                    }
                    DialogUtils.dismissDialog();
                } else {
                    // A non-zero code only closes the dialog: no toast and no event, so the row
                    // stays in place.
                    DialogUtils.dismissDialog();
                }
            }

            @Override
            public void onError(Throwable e) {

                DialogUtils.dismissDialog();
            }

            @Override
            public void onComplete() {

                DialogUtils.dismissDialog();
            }
        });
    }
}
