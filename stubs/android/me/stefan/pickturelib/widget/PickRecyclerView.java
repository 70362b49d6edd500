// Stand-in for me.stefan.pickturelib.widget.PickRecyclerView (Pickture): a grid of thumbnails of the bound list
// of files, each with a delete mark, plus an "add" tile while fewer than max are picked. Deleting removes the
// path from the bound list itself.
package me.stefan.pickturelib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import me.stefan.pickturelib.interf.OperateListenerAdapter;

public class PickRecyclerView extends RecyclerView {
    private static final int TYPE_PICTURE = 0;
    private static final int TYPE_ADD = 1;

    private ArrayList<String> mPaths = new ArrayList<>();
    private int mMax = 9;
    private OperateListenerAdapter mListener;

    public PickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 3));
        setAdapter(new GridAdapter());
    }

    public void setup(int column, int max) {
        ((GridLayoutManager) getLayoutManager()).setSpanCount(column);
        mMax = max;
        getAdapter().notifyDataSetChanged();
    }

    public void bind(ArrayList<String> paths) {
        mPaths = paths;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnOperateListener(OperateListenerAdapter listener) {
        mListener = listener;
    }

    private class GridAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            return mPaths.size() < mMax ? mPaths.size() + 1 : mPaths.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < mPaths.size() ? TYPE_PICTURE : TYPE_ADD;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
            FrameLayout cell = new FrameLayout(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            cell.setPadding(pad, pad, pad, pad);
            if (viewType == TYPE_ADD) {
                TextView add = new TextView(context);
                add.setText("+");
                add.setTextSize(32);
                add.setTextColor(Color.DKGRAY);
                add.setGravity(Gravity.CENTER);
                add.setBackgroundColor(Color.LTGRAY);
                cell.addView(add, new FrameLayout.LayoutParams(-1, -1));
            } else {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(Color.LTGRAY);
                cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
                TextView delete = new TextView(context);
                delete.setText("×");
                delete.setTextColor(Color.WHITE);
                delete.setGravity(Gravity.CENTER);
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.RED);
                delete.setBackgroundDrawable(circle);
                int size = pad * 5;
                cell.addView(delete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            }
            cell.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            ViewGroup cell = (ViewGroup) holder.itemView;
            if (getItemViewType(position) == TYPE_ADD) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClickAdd();
                        }
                    }
                });
                return;
            }
            Glide.with(getContext()).load(new File(mPaths.get(position))).centerCrop().into((ImageView) cell.getChildAt(0));
            cell.getChildAt(1).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = holder.getAdapterPosition();
                    if (index >= 0 && index < mPaths.size()) {
                        mPaths.remove(index);
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
