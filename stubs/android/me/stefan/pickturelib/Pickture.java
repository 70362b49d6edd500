// Stand-in for me.stefan.pickturelib.Pickture (Pickture): shows the picked files on a PickRecyclerView and opens
// PickActivity, which adds pictures through the system picker and returns the paths in PARAM_PICKRESULT.
package me.stefan.pickturelib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import me.stefan.pickturelib.widget.PickRecyclerView;

public class Pickture {
    public static final String PARAM_PICKRESULT = "PARAM_PICKRESULT";
    static final String EXTRA_MAX = "pickture_max";
    static final String EXTRA_CAMERA = "pickture_camera";
    private static final int REQUEST_CODE = 0x999;

    private final Context mContext;
    private int mColumn = 3;
    private int mMax = 9;
    private boolean mHasCamera;
    private ArrayList<String> mSelected = new ArrayList<>();

    private Pickture(Context context) {
        mContext = context;
    }

    public static Pickture with(Context context) {
        return new Pickture(context);
    }

    public Pickture column(int column) {
        mColumn = column;
        return this;
    }

    public Pickture max(int max) {
        mMax = max;
        return this;
    }

    public Pickture hasCamera(boolean hasCamera) {
        mHasCamera = hasCamera;
        return this;
    }

    public Pickture selected(List<String> selected) {
        mSelected = selected instanceof ArrayList ? (ArrayList<String>) selected : new ArrayList<>(selected);
        return this;
    }

    public void showOn(PickRecyclerView view) {
        view.setup(mColumn, mMax);
        view.bind(mSelected);
    }

    public void create() {
        Intent intent = new Intent(mContext, PickActivity.class)
                .putExtra(EXTRA_MAX, mMax)
                .putExtra(EXTRA_CAMERA, mHasCamera)
                .putStringArrayListExtra(PARAM_PICKRESULT, mSelected);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE);
    }
}
