/*
 * Shows the signed-in lawyer's orders with the PAY_FINISH pay status in one list screen. onCreate
 * inflates the layout, looks up the ListView, sets up the title bar and then sends the request.
 * Its success callback hands the parsed orders to renderListView, which binds them with a
 * CommonAdapter over the daifukuan_item_order row layout. order_list has to be assigned before the
 * request goes out, because the callback writes to it.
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

public class DaifukuanActivity extends AppCompatActivity  {
    /**
     * Set in onCreate, and written to only from the request's success callback.
     */
    private ListView order_list;
    private TitleBarLayout mTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.daifukuan_fragment);
        super.onCreate(savedInstanceState);
        order_list = findViewById(R.id.order_list);

        initTitlebar();

        requestGetOrderListByStatus();
    }


    private void initTitlebar(){
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.setTitle("已完成", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.setLeftIcon(R.drawable.gray_left);
        // The back arrow closes the activity, and hiding the right icon leaves only that arrow and
        // the title.
        mTitleBar.setOnLeftClickListener(v -> finish());
        mTitleBar.getRightIcon().setVisibility(View.GONE);
    }

    private void requestGetOrderListByStatus() {
        //获取律师订单列表api
        OkHttpUtils.post()
                .url(Constants.GET_LAWYER_ORDERLIST_BYTYPEANDSTATUS)
                .addParams("lawyerId", LawyerInfo.getInstance().getUserId())
                .addParams("payStatus", ""+PayStatusEnum.PAY_FINISH.getValue())
                .build()
                .execute(new JsonStringCallback<List<ProductOrderBase>>(this,
                        new TypeToken<BaseEntity<List<ProductOrderBase>>>(){}.getType())
                {
                    @Override
                    public void onSussess(BaseEntity<List<ProductOrderBase>> entity) {
                        List<ProductOrderBase> productOrderBaseList = entity.getData();
                        renderListView(productOrderBaseList);
                    }
                });

    }

    private void renderListView(List<ProductOrderBase> productOrderBaseList) {
        // Each response builds a new adapter over the returned list rather than updating an
        // existing one.
        order_list.setAdapter(new CommonAdapter<ProductOrderBase>(DaifukuanActivity.this, R.layout.daifukuan_item_order, productOrderBaseList) {

            @Override
            protected void convert(ViewHolder holder, ProductOrderBase productOrderBase, int position) {
                holder.setText(R.id.orderDesc_textView, productOrderBase.getOrderDesc());
                // Every order needs a non-null create time, since its epoch milliseconds are read
                // directly here.
                holder.setText(R.id.createTime_textView, Utils.timetodate(productOrderBase.getCreateTime().getTime()));
                // There is no null check on the amount here, so each order must carry a money
                // value. intValue truncates it, so 88.50 shows as ￥88.
                holder.setText(R.id.payMoney_textView, "￥"+productOrderBase.getMoney().intValue());
            }
        });
    }
}
