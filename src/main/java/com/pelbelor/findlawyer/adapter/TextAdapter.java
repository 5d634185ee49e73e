/*
 * Single-choice text list. mSelected holds the chosen position and is -1 before any tap. getView
 * paints that row with the selected background and every other row with the item selector. A tap
 * stores the row's position, redraws the list so the highlight moves, and then tells the optional
 * listener.
 */
package com.pelbelor.findlawyer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 文字单选列表：点中的一行换成 selectedBackground 背景，其余行用 itemSelector 背景，并回调 onItemClick。
 */
public class TextAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mTexts;
    private int mSelectedBackground;
    private int mItemSelector;
    private float mTextSize = 14;
    private int mSelected = -1;
    private OnItemClickListener mListener;

    public TextAdapter(Context context, List<String> texts, int selectedBackground, int itemSelector) {
        mContext = context;
        mTexts = texts;
        mSelectedBackground = selectedBackground;
        mItemSelector = itemSelector;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setTextSize(float textSize) {
        mTextSize = textSize;
    }

    @Override
    public int getCount() {
        return mTexts.size();
    }

    @Override
    public Object getItem(int position) {
        return mTexts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
        }
        view.setText(mTexts.get(position));
        view.setTextSize(mTextSize);
        // The background is set on every draw, not only for new views, because a recycled view may
        // still carry the highlight from another row.
        view.setBackgroundResource(position == mSelected ? mSelectedBackground : mItemSelector);
        // The listener is attached on each draw so that the captured position matches the row the
        // recycled view now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with row 1 highlighted, tapping row 3 sets mSelected to 3. The
                // redraw then gives row 3 the selected background and gives row 1 the selector
                // again.
                mSelected = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });
        return view;
    }
}
