/*
 * Fetches the signed-in lawyer's orders for one status and binds them to a ListView, choosing the
 * row layout and the button behaviour by that status. requestMyOrdersByStatus sends the request,
 * and its success hook passes the parsed list, with the same status, to initListView. initListView
 * compares the status with PAY_WAIT, PAY_SUCCESS and PAY_FINISH and installs one CommonAdapter
 * whose convert fills each row through the shared helpers displayMoney and showHeader. A status
 * matching none of the three leaves the list's current adapter in place.
 */
package qiya.tech.dada.lawyer.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.huawei.secure.android.common.util.LogsUtil;
import com.tencent.qcloud.tim.tuikit.live.utils.GlideEngine;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.conversation.OrderSourceEnum;
import qiya.tech.dada.lawyer.conversation.PayStatusEnum;
import qiya.tech.dada.lawyer.dialog.ConfirmDialogUtil;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;
import qiya.tech.dada.lawyer.utils.Utils;

public class CommonProfile
{
    public static void payAgain(Context context, ProductOrderBase order)
    {
    }

    public static void requestMyOrdersByStatus(Context context, ListView order_list, int payStatus)
    {
        //列表显示我的订单及订单状态返回
        LogsUtil.e("dsy", "requestMyOrdersByStatus");
        // A GET with query parameters orderStatus and lawyerId. The status goes as its decimal
        // string, built by "" + payStatus, so 2 is sent as "2".
        OkHttpUtils.get()
                .url(Constants.GET_LAWYER_ORDER_BY_USER_STATUS)
                .addParams("orderStatus", "" + payStatus)
                .addParams("lawyerId", LawyerInfo.getInstance().getUserId())
                .build()
                .execute(new JsonStringCallback<List<ProductOrderBase>>(context, new TypeToken<BaseEntity<List<ProductOrderBase>>>(){}.getType())
                {
                    @Override
                    public void onSussess(BaseEntity<List<ProductOrderBase>> listBaseEntity) {
                        List<ProductOrderBase> productOrderBaseList = listBaseEntity.getData();
                        // Runs only after the response has arrived, so the ListView keeps its old
                        // content until then. payStatus is passed on so initListView picks the
                        // layout that matches the request.
                        initListView(context, order_list, productOrderBaseList, payStatus);
                    }
                });
    }

    /**
     * The three status checks are separate ifs, and each branch that matches replaces the list's
     * adapter. Calling this again with a new list or status therefore rebinds the whole list.
     */
    private static void initListView(Context context, ListView order_list, List<ProductOrderBase> productOrderBaseList, int orderStatus)
    {
        // Pending rows get only text, money and the header image, and no click listeners.
        if (orderStatus == PayStatusEnum.PAY_WAIT.getValue())
        {
            //待支付
            order_list.setAdapter(new CommonAdapter<ProductOrderBase>(context, R.layout.daifukuan_item_order, productOrderBaseList)
            {
                @Override
                protected void convert(ViewHolder holder, ProductOrderBase productOrderBase, int position) {

                    holder.setText(R.id.orderDesc_textView, productOrderBase.getOrderDesc());
                    // Utils.timetodate receives epoch milliseconds, so every order must carry a
                    // non-null create time or this line throws.
                    holder.setText(R.id.createTime_textView, Utils.timetodate(productOrderBase.getCreateTime().getTime()));
                    holder.setText(R.id.payMoney_textView, displayMoney(productOrderBase));
                    showHeader(holder, productOrderBase.getLawyerHeaderImg());
                    if (productOrderBase.getPayStatus().intValue() == PayStatusEnum.PAY_WAIT.getValue()) {
                    }
                }

            });
        }
        // Paid rows use their own layout. Only orders that pass the source checks and also report
        // PAY_SUCCESS get button listeners.
        if (orderStatus == PayStatusEnum.PAY_SUCCESS.getValue())
        {
            //已支付
            order_list.setAdapter(new CommonAdapter<ProductOrderBase>(context, R.layout.yifukuan_item_order, productOrderBaseList)
            {
                @Override
                protected void convert(ViewHolder holder, ProductOrderBase productOrderBase, int position)
                {
                    holder.setText(R.id.orderDesc_textView, productOrderBase.getOrderDesc());
                    holder.setText(R.id.createTime_textView, Utils.timetodate(productOrderBase.getCreateTime().getTime()));
                    holder.setText(R.id.payMoney_textView, displayMoney(productOrderBase));

                    showHeader(holder, productOrderBase.getLawyerHeaderImg());

                    // Order source is checked before pay status. A DASHANG or GUANSISUSONG order
                    // therefore never gets the button listeners attached below. A reused row
                    // shows the panel and its history button again first.
                    holder.getView(R.id.yifukuan_layout).setVisibility(View.VISIBLE);
                    holder.getView(R.id.message_history_btn).setVisibility(View.VISIBLE);
                    if (productOrderBase.getOrderSource() == OrderSourceEnum.DASHANG.getValue())
                    {
                        //特殊处理和律师聊天的时候，打赏的价格
                        LinearLayout yifukuan_layout = holder.getView(R.id.yifukuan_layout);
                        // Hides the whole paid panel for this row. The reset earlier in convert
                        // makes it visible again when the view is reused for another order.
                        yifukuan_layout.setVisibility(View.GONE);
                    }
                    else if (productOrderBase.getOrderSource() == OrderSourceEnum.GUANSISUSONG.getValue())
                    {
                        //官司诉讼
                        Button message_history_btn = holder.getView(R.id.message_history_btn);
                        message_history_btn.setVisibility(View.GONE);
                    }
                    else if (productOrderBase.getPayStatus().intValue() == PayStatusEnum.PAY_SUCCESS.getValue())
                    {
                        //正常支付状态
                        holder.setOnClickListener(R.id.message_history_btn, new View.OnClickListener(){
                            // position is captured from convert and is zero-based, so tapping the
                            // fourth row shows "3 message_history_btn".
                            @Override
                            public void onClick(View v) {
                                //查看聊天记录
                                ToastUtil.toastShortMessage(position + " message_history_btn");
                            }
                        });
                        holder.setOnClickListener(R.id.close_order_btn, new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                //结束聊天
                                ProductOrderBase orderBase = productOrderBaseList.get(position);
                            }
                        });
                    }
                }
            });
        }
        // Completed rows use the completed-order layout, and in this branch only the history
        // button gets a listener.
        if (orderStatus == PayStatusEnum.PAY_FINISH.getValue())
        {
            //已完成订单
            order_list.setAdapter(new CommonAdapter<ProductOrderBase>(context, R.layout.yiwancheng_item_order, productOrderBaseList)
            {
                @Override
                protected void convert(ViewHolder holder, ProductOrderBase productOrderBase, int position)
                {
                    holder.setText(R.id.orderDesc_textView, productOrderBase.getOrderDesc());
                    holder.setText(R.id.createTime_textView, Utils.timetodate(productOrderBase.getCreateTime().getTime()));
                    holder.setText(R.id.payMoney_textView, displayMoney(productOrderBase));

                    showHeader(holder, productOrderBase.getLawyerHeaderImg());

                    // Only DASHANG is special-cased here. Every other source, including
                    // GUANSISUSONG, falls through to the pay-status check. A reused row shows the
                    // panel again first.
                    holder.getView(R.id.yiwancheng_layout).setVisibility(View.VISIBLE);
                    if (productOrderBase.getOrderSource() == OrderSourceEnum.DASHANG.getValue())
                    {
                        //特殊处理和律师聊天的时候，打赏的价格
                        LinearLayout yiwancheng_layout = holder.getView(R.id.yiwancheng_layout);
                        // Hides the completion panel for this row. The reset earlier in convert
                        // restores it when the view is reused.
                        yiwancheng_layout.setVisibility(View.GONE);
                    }
                    else if (productOrderBase.getPayStatus().intValue() == PayStatusEnum.PAY_FINISH.getValue())
                    {
                        //正常支付状态
                        holder.setOnClickListener(R.id.message_history_btn, new View.OnClickListener() {
                            // As in the paid branch, the toast shows the zero-based row index
                            // taken from convert.
                            @Override
                            public void onClick(View v) {
                                //查看聊天记录
                                ToastUtil.toastShortMessage(position + " message_history_btn");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The header is loaded only for a non-empty URL. Otherwise the image view shows the layout's
     * default icon, also in a reused row.
     */
    private static void showHeader(ViewHolder holder, String url)
    {
        ImageView headerImageView = holder.getView(R.id.lawyer_header_imageView);
        if (!TextUtils.isEmpty(url))
        {
            // A non-empty URL is loaded as a circular image into the row's header view.
            GlideEngine.loadCircleImage(headerImageView, url);
        }
        else
        {
            // Clearing first cancels any Glide request still pending from this view's previous
            // order, so a late load cannot replace the default icon.
            Glide.with(headerImageView).clear(headerImageView);
            headerImageView.setImageResource(R.drawable.default_user_icon);
        }
    }

    private static String displayMoney(ProductOrderBase productOrderBase)
    {
        // Returns an empty string when the amount is null, so the text view shows nothing instead
        // of failing.
        BigDecimal money = productOrderBase.getMoney();
        if (money != null)
        {
            // intValue drops the fraction toward zero: 19.90 shows as ￥19 and 0.99 as ￥0.
            return "￥" + money.intValue();
        }
        return "";
    }

    private static void showJieshuOrderDialog(Context context, ListView order_list, ProductOrderBase orderBase, int position)
    {
        ConfirmDialogUtil.createDialog(context, "提示", "结束订单前，请确认律师已经完成服务。",
                "取消", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        LogsUtil.i("dsy", "cancel click");
                    }
                },
                "确认", new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        LogsUtil.i("dsy", "confirm click");
                    }
                });
    }

    private static void requestOrderFinishApi(Context context, ListView order_list, ProductOrderBase order, int position)
    {
        // POSTs the order number as a form field. The reply's data is parsed into a raw Map.
        OkHttpUtils.post()
                .url(Constants.ORDER_FINISH)
                .addParams("orderNo", order.getOrderNo())
                .build()
                .execute(new JsonStringCallback<Map>(context, new TypeToken<BaseEntity<Map>>(){}.getType()){
                    @Override
                    public void onSussess(BaseEntity<Map> entity) {
                    }
                });
    }

    private static void requestCheckRefundRequestApi(String tag, Context context, ProductOrderBase order) {
    }

    private static void requestQueryAppraisalApi(String orderNo, Context context, ProductOrderBase order) {
    }

}
