/*
 * Draws one order row in the income list: description, formatted creation time, amount as a whole
 * number and a payment tag. The row is picked for items with no month label.
 */
package qiya.tech.dada.lawyer.profile;

import android.text.TextUtils;

import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.abslistview.base.ItemViewDelegate;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.utils.Utils;

public class IncomeDetailItemDelagate implements ItemViewDelegate<ProductOrderBase> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.income_detail_item;
    }

    @Override
    public boolean isForViewType(ProductOrderBase item, int position) {
        // This is the exact opposite of IncomeMonthItemDelagate's test, so every item matches
        // exactly one of the two delegates.
        if(TextUtils.isEmpty(item.getMonth()))
        return true;
        else
            return false;
    }

    @Override
    public void convert(ViewHolder holder, ProductOrderBase productOrderBase, int position) {
        holder.setText(R.id.order_desc_textView,productOrderBase.getOrderDesc());
        // The timestamp passed to Utils.timetodate is the long that getTime() returns from the
        // creation time.
        holder.setText(R.id.createTime_textView, Utils.timetodate(productOrderBase.getCreateTime().getTime()));
        // intValue drops any fractional part, so an amount of 12.9 would show as "12".
        holder.setText(R.id.payMoney_textView,""+productOrderBase.getMoney().intValue());
        // A null pay type marks the row as a refund. A value of 1 shows "(支付宝)", and any other
        // value shows "(微信支付)".
        if (productOrderBase.getPayType() == null) {
            holder.setText(R.id.pay_methond_textView,"(退款)");
        }else {
            if(productOrderBase.getPayType().intValue()==1){
                holder.setText(R.id.pay_methond_textView,"(支付宝)");
            }else {
                holder.setText(R.id.pay_methond_textView,"(微信支付)");
            }
        }
    }
}
