/*
 * Draws the month header rows in the income list. A row is picked when its month text is
 * non-empty, as with the headers built in LawyerIncomeDetailActivity.convertMapToList.
 */
package qiya.tech.dada.lawyer.profile;

import android.text.TextUtils;

import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import qiya.tech.dada.lawyer.R;

public class IncomeMonthItemDelagate implements ItemViewDelegate<ProductOrderBase> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.income_detail_month_item;
    }

    @Override
    public boolean isForViewType(ProductOrderBase item, int position) {
        if(TextUtils.isEmpty(item.getMonth()))
            return false;
        else
            return true;
    }

    @Override
    public void convert(ViewHolder holder, ProductOrderBase productOrderBase, int position) {
        // The text shown is the month number followed by "月", for example "5月".
        holder.setText(R.id.month_desc_textView,productOrderBase.getMonth());
    }
}
