/*
 * Shows the current lawyer's after-sales (refund) orders. On creation it inflates a list layout
 * and sets up a title bar whose left icon closes the screen. It then posts a request filtered by
 * lawyer id and finished-payment status. The callback passes the parsed list to renderListView,
 * which binds each order to a row. The list view field is assigned before the request starts, so
 * the callback can fill it.
 */
package qiya.tech.dada.lawyer.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.reflect.TypeToken;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.conversation.PayStatusEnum;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;
import qiya.tech.dada.lawyer.utils.Utils;

/**
 * 售后列表
 */
public class YifukuanActivity extends AppCompatActivity {
    private TitleBarLayout mTitleBar;
    private ListView order_list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain both the order_list and group_list_titlebar ids looked up below.
        setContentView(R.layout.daifukuan_fragment);
        initTitlebar();
        // Looked up before the request is sent, so renderListView never meets an unassigned field.
        order_list = findViewById(R.id.order_list);
        requestGetOrderListByStatus();
    }
    private void initTitlebar() {
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setTitle("售后", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the left back icon stays visible on this bar.
        mTitleBar.getRightIcon().setVisibility(View.GONE);
    }
    private void requestGetOrderListByStatus() {
        OkHttpUtils
                .post()
                .url(Constants.GET_LAWYER_ORDERLIST_BYTYPEANDSTATUSREFUND)
                .addParams("lawyerId", LawyerInfo.getInstance().getUserId())
                .addParams("payStatus", PayStatusEnum.PAY_FINISH.getValue()+"")
                .build()
                .execute(new JsonStringCallback<List<ProductOrderRefund>>(this, new TypeToken<BaseEntity<List<ProductOrderRefund>>>(){}.getType()) {
                    @Override
                    public void onSussess(BaseEntity<List<ProductOrderRefund>> rsp) {
                        List<ProductOrderRefund> result = rsp.getData();
                        renderListView(result);
                    }
                });
    }
    private void renderListView(List<ProductOrderRefund> result) {
        // Each call sets a fresh adapter, replacing any earlier one; convert runs once for every
        // row shown, on views that may be recycled.
        order_list.setAdapter(new CommonAdapter<ProductOrderRefund>(this, R.layout.yiwancheng_item_order, result) {
            @Override
            protected void convert(ViewHolder viewHolder, ProductOrderRefund item, int position) {
                viewHolder.setText(R.id.orderDesc_textView, item.getOrderDesc());
                // The Date is turned into epoch milliseconds before Utils.timetodate formats it.
                viewHolder.setText(R.id.createTime_textView, Utils.timetodate(item.getCreateTime().getTime()));
                // intValue drops any fraction, so an amount of 99.5 shows as ￥99.
                viewHolder.setText(R.id.payMoney_textView, "￥" + item.getMoney().intValue());
                viewHolder.setText(R.id.refund_desc_textView, "申请原因："+item.getRefundDesc());
                // The numeric refund status is mapped back to its enum, whose name labels the row.
                viewHolder.setText(R.id.refund_status_textView, RefundStatusEnum.getEnumByType(item.getRefundStatus()).getName());
                // The refusal reason shows only when the status is the refuse value and a reason
                // exists.
                if (item.getAuditrDesc() != null && RefundStatusEnum.REFUND_REFUSE.getValue() == item.getRefundStatus().intValue()) {
                    viewHolder.setText(R.id.refund_res, "拒绝理由："+item.getAuditrDesc());
                    // recycled rows may have hidden this view earlier
                    viewHolder.getView(R.id.refund_res).setVisibility(View.VISIBLE);
                } else {
                    // This covers every other status, and a refusal with a null reason.
                    viewHolder.getView(R.id.refund_res).setVisibility(View.GONE);
                }

            }
        });
    }
}
