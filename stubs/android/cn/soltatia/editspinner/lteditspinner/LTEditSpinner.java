// Stand-in for cn.soltatia.editspinner.lteditspinner.LTEditSpinner (LTEditSpinner): an editable text with a
// drop-down of the entries whose text contains what is typed, built from the layouts and ids of the library's R.
package cn.soltatia.editspinner.lteditspinner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class LTEditSpinner<T> extends RelativeLayout {
    private final EditText mEditText;
    private final PopupWindow mPopup;
    private final ListView mListView;
    private final List<T> mItems = new ArrayList<>();
    private final List<T> mShown = new ArrayList<>();
    private OnESItemClickListener<T> mListener;
    private boolean mPicking;

    public interface OnESItemClickListener<Y> {
        void onItemClick(Y item);
    }

    public LTEditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ltes_layout_lt_edit_spinner, this, true);
        mEditText = (EditText) findViewById(R.id.ltes_editText);
        mListView = (ListView) inflater.inflate(R.layout.ltes_layout_spinner_list, null).findViewById(R.id.ltes_list);
        mPopup = new PopupWindow(mListView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        mPopup.setOutsideTouchable(true);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = mShown.get(position);
                mPicking = true;
                mEditText.setText(item.toString());
                mEditText.setSelection(mEditText.length());
                mPicking = false;
                mPopup.dismiss();
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mPicking) {
                    showList(s.toString());
                }
            }
        });
        mEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(mEditText.getText().toString());
            }
        });
        findViewById(R.id.ltes_imagebutton_open_spinner).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList("");
            }
        });
    }

    public EditText getLtes_editText() {
        return mEditText;
    }

    public LTEditSpinner initData(List<T> items, OnESItemClickListener<T> listener) {
        mItems.clear();
        mItems.addAll(items);
        mListener = listener;
        return this;
    }

    private void showList(String text) {
        mShown.clear();
        for (T item : mItems) {
            if (item.toString().contains(text)) {
                mShown.add(item);
            }
        }
        if (mShown.isEmpty()) {
            mPopup.dismiss();
            return;
        }
        mListView.setAdapter(new ArrayAdapter<>(getContext(), R.layout.ltes_layout_spinner_list_item,
                R.id.ltes_textview_name, mShown));
        if (!mPopup.isShowing() && getWindowToken() != null) {
            mPopup.setWidth(getWidth());
            mPopup.showAsDropDown(this);
        }
    }
}
