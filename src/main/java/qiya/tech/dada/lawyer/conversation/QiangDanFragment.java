/*
 * Shows orders of one type from the server in a pull-to-refresh list and lets the lawyer claim one
 * by tapping it. setData fills lawerList1 and the adapter. A tap sends the order number and the
 * logged-in lawyer's id, and a successful reply opens a one-to-one chat with the order's user in
 * LawerVoicveActivity or ChatActivity, chosen by order source. showDialog runs a countdown that
 * polls showOrderDetail, which opens the same screens once the case status is "processing"; if
 * time runs out first, closeOder cancels the match. The fields plus and timer, set by showDialog,
 * are shared with those callbacks.
 */
package qiya.tech.dada.lawyer.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.chat.ChatActivity;
import qiya.tech.dada.lawyer.dialog.RoundProgressBar;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.model.OrderInfoVo;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;

public class QiangDanFragment extends Fragment {

    /**
     * Holds the orders currently shown. Each successful load replaces it rather than appending to
     * it, and taps resolve their position against it, so it must be the same list the adapter was
     * last given.
     */
    List<ProductOrderVo> lawerList1=new ArrayList<>();

    ItemAdapter itemAdapter1;

    private String type;
    private SpringView springView;
    CountDownTimer timer;

    private ListView order_list;
    private TextView tv_progress;
    /**
     * Full length of the countdown dialog in seconds, and also the divisor for the progress
     * percentage.
     */
    private int countdownSeconds=120;

    /**
     * Seconds still shown in the dialog. It is reset to countdownSeconds when a dialog opens and
     * lowered by one per tick.
     */
    private int secondsLeft=120;




    /**
     * The countdown dialog. closeOder dismisses it on success, and showOrderDetail dismisses it
     * when the order starts processing.
     */
    DialogPlus plus;






    /**
     * The type is sent as the orderType query parameter on every list request. It is kept in the
     * arguments too, for the no-argument constructor the system uses when it recreates the fragment.
     */
    public QiangDanFragment(){
    }

    /**
     * Stores the type in a fresh Bundle under "type"; onCreateView reads it back from there.
     */
    public QiangDanFragment(String type){
        this.type=type;
        setArguments(new Bundle());
        getArguments().putString("type", type);

    }


        /**
         * Fetches every order of this fragment's type in one request and hands the result to the
         * adapter. Pull-down refresh and pull-up load-more both call it, so load-more reloads the
         * same full list instead of adding a page.
         */
        private void setData(){


            OkHttpUtils.get().url(Constants.GETORDERBYTYPEAll).addParams("orderType", getType()).build().execute(new JsonStringCallback<List<ProductOrderVo>>(getContext(), new TypeToken<BaseEntity<List<ProductOrderVo>>>() {
            }.getType()) {
                @Override
                public void onSussess(BaseEntity<List<ProductOrderVo>> response) {
                    // The response list replaces lawerList1 before it goes to the adapter, which
                    // keeps tapped positions aligned with the rows shown.
                    lawerList1=response.getData();
                    itemAdapter1.setData(lawerList1);


                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    // Runs once the request has ended, so the header or footer animation stops
                    // whether or not the load succeeded.
                    springView.onFinishFreshAndLoad();
                }
            });



        }



       /**
        * Claims the order for the logged-in lawyer. Only on a successful response does it build a
        * one-to-one ChatInfo for the order's user, carrying the order number, and start the screen
        * that matches the order source.
        */
       public void orderReceiving(final ProductOrderVo productOrderVo){

            OkHttpUtils.get().url(Constants.ORDERRECEIVING).addParams("orderNo",productOrderVo.getOrderNo()).addParams("lawyerId", LawyerInfo.getInstance().getUserId()).build().execute(new JsonStringCallback<ProductOrderData>(getActivity(), new TypeToken<BaseEntity<ProductOrderData>>() {
            }.getType()) {
                @Override
                public void onSussess(BaseEntity<ProductOrderData> response) {

                    ChatInfo chatInfo=new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    chatInfo.setId(productOrderVo.getUserId());
                    chatInfo.setOrderNo(productOrderVo.getOrderNo());

                    Intent intent=null;
                    // Orders whose source equals the YUYINKUANWEN value go to LawerVoicveActivity;
                    // every other source opens ChatActivity.
                    if(productOrderVo.getOrderSource()==OrderSourceEnum.YUYINKUANWEN.getValue().intValue()){
                          intent = new Intent(getActivity(), LawerVoicveActivity.class);
                    }else{
                          intent = new Intent(getActivity(), ChatActivity.class);
                    }
                    intent.putExtra("chatInfo", chatInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);

                }
            });
        }




    /**
     * Shows a countdown dialog of countdownSeconds (120) while waiting on the order. It polls the order
     * status as it counts down. When the timer runs out, it cancels the match through closeOder.
     */
    private void showDialog(final ProductOrderVo data){

                final DialogPlusBuilder builder = DialogPlus.newDialog(getActivity());


        final ViewHolder viewHolder = new ViewHolder(R.layout.dialog_match_user);

        builder.setGravity(Gravity.CENTER)
                .setContentBackgroundResource(R.color.dialog_bg)
                .setContentHolder(viewHolder);




                builder.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.btn_cancel:
                                break;

                            default:
                                break;
                        }
                    }
                });
                plus= builder.create();
                plus.show();

                // The dialog is created and shown first. The progress text and ring are then
                // looked up in the holder's inflated layout and kept for the timer.
                View holderView=builder.getHolder().getInflatedView();
                tv_progress =holderView.findViewById(R.id.tv_progress);
        final RoundProgressBar roundProgressBar = holderView.findViewById(R.id.roundProgressBar1);
        // The ring starts full; each tick then sets it to the remaining share.
        roundProgressBar.setProgress(100);

        // Resets the counter so every dialog starts from the full countdownSeconds.
        secondsLeft=countdownSeconds;
        // counts down once per second, polling the order status every 4 seconds
        timer=new CountDownTimer((secondsLeft) * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // At 1 the tick does nothing more, so the lowest values it can show are
                        // "2S" and a progress of 2*100/120, which integer division makes 1.
                        if (secondsLeft > 1) {

                            // Progress is the remaining share in percent, for example 60 left of
                            // 120 gives 50.
                            roundProgressBar.setProgress(secondsLeft * 100 / countdownSeconds);

                            tv_progress.setText(secondsLeft + "S");
                            // Polls the order when secondsLeft is a multiple of 4: 120, 116, 112 and so on,
                            // which is every 4 seconds.
                            if(secondsLeft%4==0){
                                // Each poll is a separate request. A processing reply closes this
                                // dialog and opens the chat.
                                showOrderDetail(data);
                            }

                            secondsLeft--;


                        }


                    }

                    public void onFinish() {


                      // Reached after the full 120 seconds unless showOrderDetail cancelled the
                      // timer first. The match for this order is then cancelled on the server.
                      closeOder(data.getOrderNo());


                    }

                }.

                        start();
            }






            /**
             * Posts the lawyer's user id and the order number to cancel the match. The dialog is
             * dismissed only when that request succeeds, and the null check covers a call made
             * before any dialog exists.
             */
            private void closeOder(String orderNo){

        OkHttpUtils.post().
                url(Constants.CHANCEL_MATCH).addParams("userId", LawyerInfo.getInstance().getUserId()).
                addParams("orderNo",orderNo).build().execute(new JsonStringCallback(getActivity(), new TypeToken<BaseEntity>() {
        }.getType()) {
            @Override
            public void onSussess(BaseEntity response) {
                if(plus!=null){
                    plus.dismiss();
                }
            }
        });


            }

            /**
             * Works like the ProductOrderVo overload below but takes only the order number. It
             * also relies on timer and plus having been set by showDialog.
             */
            private  void showOrderDetail(String orderNo){
                OkHttpUtils.get().url(Constants.SHOW_ORDER_DETAIL).addParams("orderNo",orderNo).build().execute(new JsonStringCallback<OrderInfoVo>(getActivity(), new TypeToken<BaseEntity<OrderInfoVo>>() {
                 }.getType()) {
                 @Override
                 public void onSussess(BaseEntity<OrderInfoVo> response) {



                    // Putting the literal first keeps a null caseStatus from throwing. Any status
                    // other than "processing" leaves the countdown running until the next poll.
                    if("processing".equals(response.getData().getOrder().getCaseStatus())){



                        // The timer is cancelled before anything else so that no later tick polls
                        // again and onFinish cannot cancel a match that is now under way.
                        timer.cancel();
                        plus.dismiss();
                        ChatInfo chatInfo=new ChatInfo();
                        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                        chatInfo.setId(response.getData().getOrder().getUserId());
                        chatInfo.setOrderNo(response.getData().getOrder().getOrderNo());
                        // The chat title comes from the response's lawyerInfo name; the tap path
                        // in orderReceiving does not set one.
                        chatInfo.setChatName(response.getData().getLawyerInfo().getName());

                        Intent intent=null;
                        if(response.getData().getOrder().getOrderSource()==OrderSourceEnum.YUYINKUANWEN.getValue().intValue()){
                               intent= new Intent(getActivity(), LawerVoicveActivity.class);
                        }else{
                               intent= new Intent(getActivity(), ChatActivity.class);
                        }
                        intent.putExtra("chatInfo", chatInfo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);

                    }
                 }
             });
            }

    /**
     * Called by the countdown ticks. It fetches the order's detail and, once the case status is
     * "processing", stops the countdown, closes the dialog and opens the voice or chat screen
     * chosen by order source.
     */
    private  void showOrderDetail(final ProductOrderVo data){
        OkHttpUtils.get().url(Constants.SHOW_ORDER_DETAIL).addParams("orderNo",data.getOrderNo()).build().execute(new JsonStringCallback<OrderInfoVo>(getActivity(), new TypeToken<BaseEntity<OrderInfoVo>>() {
        }.getType()) {
            @Override
            public void onSussess(BaseEntity<OrderInfoVo> response) {



                if("processing".equals(response.getData().getOrder().getCaseStatus())){



                    timer.cancel();
                    plus.dismiss();
                    ChatInfo chatInfo=new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    chatInfo.setId(response.getData().getOrder().getUserId());
                    chatInfo.setOrderNo(response.getData().getOrder().getOrderNo());
                    chatInfo.setChatName(response.getData().getLawyerInfo().getName());

                    Intent intent=null;
                    if(response.getData().getOrder().getOrderSource()==OrderSourceEnum.YUYINKUANWEN.getValue().intValue()){
                        intent= new Intent(getActivity(), LawerVoicveActivity.class);
                    }else{
                        intent= new Intent(getActivity(), ChatActivity.class);
                    }
                    intent.putExtra("chatInfo", chatInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);

                }
            }
        });
    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores type from the arguments so a recreated fragment still requests the right
        // orders.
        type = getArguments().getString("type");

        View v = inflater.inflate(R.layout.fuwuliebiao_fragment, container, false);



            //咨询
            order_list = v.findViewById(R.id.order_list);

        TextView tv_emptyView=v.findViewById(R.id.tv_emtp);
            order_list.setEmptyView(tv_emptyView);
            itemAdapter1 = new ItemAdapter(getContext(), lawerList1);
            order_list.setAdapter(itemAdapter1);
            order_list.setDividerHeight(20);
            itemAdapter1.notifyDataSetChanged();

            itemAdapter1.setItemClickListener(new ItemAdapter.ItemClickListener() {
                @Override
                public void onClick(int position) {          //点击 item


                   // The tapped position indexes lawerList1, the list last passed to the adapter.
                   orderReceiving(lawerList1.get(position));


                }


            });

        springView = v.findViewById(R.id.springView);
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {

               setData();
            }

            @Override
            public void onLoadmore() {

                setData();
            }
        });

        setData();


        return  v;

    }



    @Override
    public void onResume() {
        super.onResume();


    }



    public String getType() {
        return type;
    }

}
