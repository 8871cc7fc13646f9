// Small working replacement for base-adapter's MultiItemTypeAdapter: a ListView adapter whose rows are drawn by the
// first registered ItemViewDelegate that accepts the item (register them before setAdapter).
package com.zhy.adapter.abslistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class MultiItemTypeAdapter<T> extends BaseAdapter {
    private final Context mContext;
    private final List<T> mDatas;
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
        return this;
    }

    @Override
    public int getViewTypeCount() {
        // With no delegate registered this gives 0, unlike base-adapter, which falls back to
        // BaseAdapter's single view type.
        return mDelegates.size();
    }

    @Override
    public int getItemViewType(int position) {
        int i = 0;
        // When no delegate accepts the item, this runs past the end of the list and throws
        // IndexOutOfBoundsException, where base-adapter throws IllegalArgumentException.
        while (!mDelegates.get(i).isForViewType(mDatas.get(position), position)) {
            i++;
        }
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewDelegate<T> delegate = mDelegates.get(getItemViewType(position));
        ViewHolder holder = convertView == null
                ? new ViewHolder(LayoutInflater.from(mContext).inflate(delegate.getItemViewLayoutId(), parent, false))
                : (ViewHolder) convertView.getTag();
        delegate.convert(holder, mDatas.get(position), position);
        return holder.getConvertView();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
