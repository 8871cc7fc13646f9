/*
 * Shows a lawyer's home screen with two lists of open orders, voice orders in the first and
 * image-text orders in the second, both fetched from the server. The lists are refreshed by a
 * Handler loop. The loop starts only after the lawyer profile request returns an audit status of
 * 1; any other status shows a dialog that prompts for authentication instead. Tapping an order
 * sends an order-receiving request and opens a chat or voice screen. Push broadcasts, received
 * only between onResume and onPause, refresh the lists, close the match countdown dialog, or look
 * up an order and open its conversation once the order is processing. Touch and scroll listeners
 * set flags on the outer scroll view and on both lists to coordinate nested scrolling between
 * them.
 */
package qiya.tech.dada.lawyer.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.widget.SpringView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.yyydjk.library.BannerLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import qiya.tech.dada.lawyer.PushActionEnum;
import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.chat.ChatActivity;
import qiya.tech.dada.lawyer.dialog.ConfirmDialogUtil;
import qiya.tech.dada.lawyer.dialog.CustomConfirmDialog;
import qiya.tech.dada.lawyer.dialog.RoundProgressBar;
import qiya.tech.dada.lawyer.login.EasyWebActivity;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.model.LawyerInfoBase;
import qiya.tech.dada.lawyer.model.OrderInfoVo;
import qiya.tech.dada.lawyer.profile.GlideImageLoader;
import qiya.tech.dada.lawyer.profile.LawyerRequestOneActivity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;
import qiya.tech.dada.lawyer.view.MyListView;
import qiya.tech.dada.lawyer.view.MyScrollView;
import qiya.tech.dada.lawyer.view.ScrollViewListener;

/**
 * Acts as the click listener for the three entry rows and the two "more" links, and as the touch
 * listener for the outer scroll view.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener
{

    private View mBaseView;
    TextView tv_text_more, tv_voice_more;
    private BannerLayout bannerLayout;
    /**
     * Message code for the refresh loop: each UPDATE message posts the next one 5 seconds later
     * and then reloads the lists.
     */
    public static final int UPDATE = 1;
    /**
     * Message code that requests the lawyer profile; setData posts it while no profile is cached.
     */
    public static final int UPDATEINFO = 2;
    private MyScrollView scroller;
    private SpringView springView;
    LinearLayout ll_tw, ll_yl, ll_ht;
    /**
     * list shows lawerList1 (voice orders) and list2 shows lawerList2 (image-text orders).
     */
    MyListView list, list2;
    private TextView tv_emtp1, tv_emtp2;
    private TextView tv_progress;
    ItemAdapter itemAdapter1;
    ItemAdapter itemAdapter2;
    /**
     * The match countdown dialog built by showDialog; showOrderDetail, closeOder and the
     * close-order broadcast dismiss it.
     */
    DialogPlus plus;
    /**
     * Countdown of the match dialog; it is cancelled when the order turns to processing or a
     * close-order broadcast arrives.
     */
    CountDownTimer timer;
    /**
     * The authentication prompt is kept so a second prompt is not opened while one is still
     * showing.
     */
    CustomConfirmDialog isConfirmOnDialogc;
    /**
     * Built without a Looper argument, so it runs on the Looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler()
    {//创建消息处理器对象
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // The next UPDATE is queued before setData runs, so the loop keeps going even when
                // setData returns early because the fragment is hidden or paused; only removing
                // the messages ends it.
                case UPDATE:
                    Message message = new Message();
                    message.what = UPDATE;
                    message.arg1 = 1;
                    handler.sendMessageDelayed(message, 5000);
                    setData();
                    break;
                // Last case, so no break is needed; the profile fetch returns at once when a
                // profile is already cached.
                case UPDATEINFO:
                    getLawyerInfoBase();
            }
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removes UPDATE, which ends the polling loop, and a pending UPDATEINFO, which would start it.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Registration here is paired with unregistration in onPause, so push broadcasts only reach
     * the receiver while the fragment is resumed.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter(PushActionEnum.STRAT_OERDE.getAction());
        intentFilter.addAction(PushActionEnum.NEW_OERDE.getAction());//新订单
        intentFilter.addAction(PushActionEnum.CANCEL_ALL_OERDE.getAction());
        intentFilter.addAction(PushActionEnum.CLOSE_OERDE.getAction());//订单关闭
        intentFilter.addAction(PushActionEnum.USER_OERDE.getAction());
        getActivity().registerReceiver(receiver, intentFilter);
        //获取数据并显示
        setData();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Must stay paired with registerReceiver in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState)
    {
        mBaseView = inflater.inflate(R.layout.home_fragment, container, false);
        list = mBaseView.findViewById(R.id.list1);
        list2 = mBaseView.findViewById(R.id.list2);
        tv_text_more = mBaseView.findViewById(R.id.tv_text_more);
        tv_voice_more = mBaseView.findViewById(R.id.tv_voice_more);
        bannerLayout = mBaseView.findViewById(R.id.banner);
        scroller = mBaseView.findViewById(R.id.scrollview);
        // Routes the scroll view's touches to onTouch, which sets or clears its allow-child-scroll
        // flag.
        scroller.setOnTouchListener(this);

        tv_text_more.setOnClickListener(this);
        tv_voice_more.setOnClickListener(this);

        ll_yl = mBaseView.findViewById(R.id.ll_yl);//语音快速
        ll_ht = mBaseView.findViewById(R.id.ll_ht);//律师函
        ll_tw = mBaseView.findViewById(R.id.ll_tw);//图文快速


        tv_emtp1 = mBaseView.findViewById(R.id.tv_emtp1);
        // The list shows tv_emtp1 in its place whenever its adapter has no rows.
        list.setEmptyView(tv_emtp1);

        tv_emtp2 = mBaseView.findViewById(R.id.tv_emtp2);
        list2.setEmptyView(tv_emtp2);

        ll_yl.setOnClickListener(this);
        ll_ht.setOnClickListener(this);
        ll_tw.setOnClickListener(this);


        list.setScrollView(scroller);
        list2.setScrollView(scroller);

        list.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // When the voice list comes to rest with its last row visible, both flags are
                // cleared again; onScrollChanged set them when this list's top reached the scroll
                // view's top.
                if (scrollState == SCROLL_STATE_IDLE)
                {
                    if (view.getLastVisiblePosition() == view.getCount() - 1)
                    {
                        list.setNotAllowParentScroll(false);
                        scroller.setAllowChildViewScroll(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });

        list2.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if (scrollState == SCROLL_STATE_IDLE)
                {

                    // When the image-text list comes to rest with its first row visible, both
                    // flags are cleared, as they are for the voice list at its last row.
                    if (view.getFirstVisiblePosition() == 0)
                    {
                        scroller.setAllowChildViewScroll(false);
                        list2.setNotAllowParentScroll(false);
                        scroller.requestDisallowInterceptTouchEvent(true); //通知父类也不去拦截子类的touch事件
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
            }
        });

        // Compares screen Y positions: if the top of list2, or otherwise the top of list, is
        // exactly at the scroll view's top (for example both at 200 px), that list and the
        // scroller get their flags set; if neither matches, only the scroller's flag is cleared.
        scroller.setScrollViewListener(new ScrollViewListener()
        {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY)
            {
                int[] xy1 = new int[2];
                list2.getLocationOnScreen(xy1);

                int[] xy2 = new int[2];
                scroller.getLocationOnScreen(xy2);

                if (xy1[1] == xy2[1])
                {
                    list2.setNotAllowParentScroll(true);
                    scroller.setAllowChildViewScroll(true);
                } else
                {

                    int[] xy3 = new int[2];
                    list.getLocationOnScreen(xy3);
                    if (xy3[1] == xy2[1])
                    {
                        scroller.setAllowChildViewScroll(true);
                        list.setNotAllowParentScroll(true);
                    } else
                    {
                        scroller.setAllowChildViewScroll(false);
                    }
                }

            }
        });
        // Creates both adapters; this runs before onResume, so they already exist when setData's
        // response arrives.
        initView();
        bannerLayout.setImageLoader(new GlideImageLoader());
        ArrayList<String> urls = new ArrayList<>();
        urls.add("http://res.host.example/img/banner_one.png");
        urls.add("http://res.host.example/img/banner_two.png");
        bannerLayout.setViewUrls(urls);

        bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                Intent intent = new Intent(getActivity(), EasyWebActivity.class);
                // The banner holds two images, so positions 0 and 1 each open a rules page in
                // EasyWebActivity; any other position returns without starting anything.
                if (0 == position)
                {
                    intent.putExtra("url", "http://api.host.example/user/rule.html");
                    intent.putExtra("title", "入驻律师服务规则");
                } else if (1 == position)
                {
                    intent.putExtra("url", "http://api.host.example/user/cfrule.html");
                    intent.putExtra("title", "平台违纪处罚细则");
                } else
                {
                    return;
                }
                startActivity(intent);
            }
        });

        return mBaseView;
    }

    /**
     * Cached profile, set only when the audit status is 1; setData starts no list request while it
     * is null.
     */
    LawyerInfoBase lawyerInfoBase = null;

    /**
     * Requests the profile for the current lawyerId. Status 1 caches it, starts the refresh loop
     * after 100 ms and sends the name and avatar to the IM SDK. Any other result opens the
     * authentication prompt.
     */
    private void getLawyerInfoBase()
    {
        if (lawyerInfoBase != null)
            return;
        OkHttpUtils.post().url(Constants.getLawyerInfo).addParams("lawyerId", LawyerInfo.getInstance().getUserId()).build().execute(new JsonStringCallback<LawyerInfoBase>(getActivity(), new TypeToken<BaseEntity<LawyerInfoBase>>()
        {
        }.getType())
        {
            @Override
            public void onSussess(BaseEntity<LawyerInfoBase> response)
            {
                // A destroyed fragment starts no loop.
                if (getActivity() == null)
                {
                    return;
                }
                if (response.getData() != null && response.getData().getAuditStatus() == 1)
                {
                    lawyerInfoBase = response.getData();
                    // A second info request answered as well starts no second loop.
                    handler.removeMessages(UPDATE);
                    Message message = new Message();
                    message.what = UPDATE;
                    message.arg1 = 1;
                    handler.sendMessageDelayed(message, 100);
                    V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
                    v2TIMUserFullInfo.setFaceUrl(response.getData().getHeadImg());
                    v2TIMUserFullInfo.setNickname(response.getData().getName());
                    // Both callbacks are empty, so the result of the IM profile update has no
                    // effect here.
                    V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback()
                    {
                        @Override
                        public void onError(int code, String desc)
                        {

                        }

                        @Override
                        public void onSuccess()
                        {

                        }
                    });
                } else
                {


                    // These visibilities are passed to the dialog as its cancel and
                    // go-authentication button states.
                    String content = "";
                    int cancel = View.GONE;
                    int goAuthentication = View.GONE;

                    // No profile data means nothing was submitted, so only the go-authentication
                    // button is shown.
                    if (response.getData() == null)
                    {
                        content = "您还未提交认证，提交认证审核后才能接单!";

                        goAuthentication = View.VISIBLE;
                    } else if (response.getData().getAuditStatus() == 0)
                    {
                        content = "审核认证中，审核认证成功后才能接单！ 请添加微信：sample_service";
                        cancel = View.VISIBLE;
                    } else
                    {
                        // Any other status shows the go-authentication button, but only status 2
                        // sets a message, which includes the rejection reason.
                        if (response.getData().getAuditStatus() == 2)
                        {
                            content = "认证被驳回！请添加微信：sample_service \n 驳回原因：" + response.getData().getRejectionReason();
                        }

                        goAuthentication = View.VISIBLE;
                    }

                    // While no profile is cached, each setData call fetches the profile again, so
                    // this check keeps prompts from stacking.
                    if (isConfirmOnDialogc != null && isConfirmOnDialogc.isShowing())
                        return;
                    if (getActivity() == null)
                    {
                        return;
                    }
                    // The close button only closes the dialog; the go-authentication button opens
                    // LawyerRequestOneActivity with the lawyer's id.
                    isConfirmOnDialogc = ConfirmDialogUtil.createIsConfirmOnDialogc(getActivity(), "提示", content, "关闭", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                        }
                    }, "去认证", new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    Intent intent = new Intent(getActivity(), LawyerRequestOneActivity.class);
                                    intent.putExtra("lawyerId", LawyerInfo.getInstance().getUserId());
                                    startActivity(intent);
                                }
                            }, cancel, goAuthentication
                    );


                }

            }
        });
    }

    /**
     * Both fields are replaced by each list response, and the click listeners in initView read
     * them, so a clicked position indexes the same list its adapter shows.
     */
    List<ProductOrderVo> lawerList1 = new ArrayList<>();
    List<ProductOrderVo> lawerList2 = new ArrayList<>();

    /**
     * Runs only after the profile is cached; until then it schedules a profile fetch in 300 ms and
     * returns. It also skips the request while the fragment is hidden or not resumed. Otherwise it
     * fetches HOME2 and shows the voice and image-text orders in the two adapters.
     */
    private void setData()
    {
        if (lawyerInfoBase == null)
        {
            Message message = new Message();
            message.what = UPDATEINFO;
            message.arg1 = 1;
            handler.sendMessageDelayed(message, 300);
            return;
        }

        if (!this.isVisible())
            return;
        if (!this.isResumed())
            return;
        OkHttpUtils.get().url(Constants.HOME2).build().execute(new JsonStringCallback<ProductOrderData>(getActivity(), new TypeToken<BaseEntity<ProductOrderData>>()
        {
        }.getType())
        {
            @Override
            public void onSussess(BaseEntity<ProductOrderData> response)
            {
                // Voice orders go to the first list and image-text orders to the second; the
                // fields are reassigned so later clicks index the lists the adapters hold.
                lawerList1 = response.getData().getVoice();
                lawerList2 = response.getData().getImageText();
                itemAdapter1.setData(lawerList1);
                itemAdapter2.setData(lawerList2);


            }

            @Override
            public void onAfter(int id)
            {
                super.onAfter(id);
            }
        });

    }

    /**
     * Sets up both adapters over the initially empty lists; tapping an item starts orderReceiving
     * with the order at that position.
     */
    private void initView()
    {
        itemAdapter1 = new ItemAdapter(getContext(), lawerList1);
        itemAdapter1.setItemClickListener(new ItemAdapter.ItemClickListener()
        {
            @Override
            public void onClick(int pos)
            {
                orderReceiving(lawerList1.get(pos));
            }
        });
        list.setAdapter(itemAdapter1);
        itemAdapter1.notifyDataSetChanged();
        list.setDividerHeight(20);

        itemAdapter2 = new ItemAdapter(getContext(), lawerList2);
        itemAdapter2.setItemClickListener(new ItemAdapter.ItemClickListener()
        {
            @Override
            public void onClick(int pos)
            {
                orderReceiving(lawerList2.get(pos));
            }
        });
        list2.setAdapter(itemAdapter2);
        list2.setDividerHeight(20);

        itemAdapter1.notifyDataSetChanged();


        // Each touch on either list resizes both lists to their full content height; returning
        // false lets the list still handle the touch.
        list.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                setListViewHeightBasedOnChildren(list, itemAdapter1);
                setListViewHeightBasedOnChildren(list2, itemAdapter2);

                return false;
            }
        });

        list2.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                setListViewHeightBasedOnChildren(list, itemAdapter1);
                setListViewHeightBasedOnChildren(list2, itemAdapter2);

                return false;
            }
        });

    }

    /**
     * countdownSeconds is the countdown length. secondsLeft holds the seconds remaining in the
     * current countdown.
     */
    private int countdownSeconds = 120, secondsLeft = 120;

    /**
     * Shows the match dialog with a round progress bar and a seconds label that count down. During
     * the countdown the order is polled, and when it runs out the match is cancelled on the
     * server.
     */
    private void showDialog(ProductOrderVo productOrderVo)
    {
        DialogPlusBuilder plusBuilder = DialogPlus.newDialog(getActivity());
        ViewHolder viewHolder = new ViewHolder(R.layout.dialog_match_user);
        plusBuilder.setGravity(Gravity.CENTER).setContentBackgroundResource(R.color.dialog_bg).setContentHolder(viewHolder);
        plusBuilder.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(@NonNull DialogPlus dialog, @NonNull View view)
            {
                switch (view.getId())
                {
                    case R.id.btn_cancel:
                        break;
                }
            }
        });
        // The progress views are read from the holder's inflated view after the dialog is created
        // and shown.
        plus = plusBuilder.create();

        plus.show();
        View customView = plusBuilder.getHolder().getInflatedView();
        tv_progress = customView.findViewById(R.id.tv_progress);
        RoundProgressBar roundProgressBar = customView.findViewById(R.id.roundProgressBar1);
        roundProgressBar.setProgress(100);

        // Resets the count so a dialog opened again starts from the full length.
        secondsLeft = countdownSeconds;
        // Ticks once per second for countdownSeconds, which is 120 s with the default.
        timer = new CountDownTimer(countdownSeconds * 1000, 1 * 1000)
        {
            public void onTick(long millisUntilFinished)
            {
                if (secondsLeft > 1)
                {
                    // Remaining percentage, for example 60 left of 120 gives 50.
                    roundProgressBar.setProgress((secondsLeft * 100) / countdownSeconds);
                    tv_progress.setText(secondsLeft + "S");
                    // Polls the order every fourth second, starting at once since 120 is
                    // divisible by 4. The guard keeps secondsLeft from dropping below 1.
                    if (secondsLeft % 4 == 0)
                    {
                        showOrderDetail(productOrderVo.getOrderNo());
                    }
                    secondsLeft--;
                }

            }

            // Runs only if the countdown is not cancelled first; closeOder then dismisses the
            // dialog once the server confirms.
            public void onFinish()
            {
                closeOder(productOrderVo.getOrderNo());
            }
        }.start();

    }

    /**
     * Fetches the order. Only when its caseStatus is "processing" does it stop the countdown,
     * close the dialog and build a one-to-one ChatInfo with the user id, order number and lawyer
     * name. Two voice sources open LawerVoicveActivity and two quick-consult sources open
     * ChatActivity; any other source opens nothing, though the countdown is still stopped.
     */
    private void showOrderDetail(String orderNo)
    {
        OkHttpUtils.get().url(Constants.SHOW_ORDER_DETAIL).addParams("orderNo", orderNo).build().execute(new JsonStringCallback<OrderInfoVo>(getActivity(), new TypeToken<BaseEntity<OrderInfoVo>>()
        {
        }.getType())
        {
            @Override
            public void onSussess(BaseEntity<OrderInfoVo> response)
            {
                if ("processing".equals(response.getData().getOrder().getCaseStatus()))
                {
                    if (timer != null)
                    {
                        timer.cancel();
                    }
                    if (plus != null && plus.isShowing())
                    {
                        plus.dismiss();
                    }

                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    chatInfo.setId(response.getData().getOrder().getUserId());
                    chatInfo.setOrderNo(response.getData().getOrder().getOrderNo());
                    chatInfo.setChatName(response.getData().getLawyerInfo().getName());
                    Intent intent;
                    // The boxed order source is unboxed once so it can be compared with each enum
                    // value by int.
                    int orderSource = response.getData().getOrder().getOrderSource().intValue();
                    if (orderSource == OrderSourceEnum.LV_YUYINKUANWEN.getValue().intValue() || orderSource == OrderSourceEnum.YUYINKUANWEN.getValue().intValue())
                    {
                        intent = new Intent(getActivity(), LawerVoicveActivity.class);
                        intent.putExtra("chatInfo", chatInfo);
                        // FLAG_ACTIVITY_NEW_TASK is added to the intent before the activity is
                        // started.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } else if (orderSource == OrderSourceEnum.KUAISUZIXUN.getValue().intValue() || orderSource == OrderSourceEnum.LV_KUAISUZIXUN.getValue().intValue())
                    {
                        intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("chatInfo", chatInfo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Posts the cancel-match request with the lawyer's userId and the order number; the dialog is
     * dismissed only in the success callback.
     */
    private void closeOder(String orderNo)
    {
        OkHttpUtils.post().url(Constants.CHANCEL_MATCH).addParams("userId", LawyerInfo.getInstance().getUserId()).addParams("orderNo", orderNo).build().execute(new JsonStringCallback(getActivity(), new TypeToken<BaseEntity>()
        {
        }.getType())
        {
            @Override
            public void onSussess(BaseEntity response)
            {
                if (plus != null)
                {
                    plus.dismiss();
                }
            }
        });
    }

    /**
     * New-order and cancel-all broadcasts reload the lists. Close-order also stops the countdown
     * and closes the dialog first. Of the registered actions, start-order and user-order reach the
     * last branch, which treats the "msg" extra as an order number.
     */
    BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (PushActionEnum.NEW_OERDE.getAction().equals(intent.getAction()) || PushActionEnum.CANCEL_ALL_OERDE.getAction().equals(intent.getAction()))
            {
                setData();
            } else if (PushActionEnum.CLOSE_OERDE.getAction().equals(intent.getAction()))
            {
                if (timer != null)
                {
                    timer.cancel();
                }
                if (plus != null)
                {
                    plus.dismiss();
                }
                setData();
            } else
            {
                showOrderDetail(intent.getStringExtra("msg"));
            }
        }
    };


    /**
     * On ACTION_DOWN the scroll view's allow-child-scroll flag is cleared and on ACTION_UP it is
     * set; other actions leave it unchanged. Returning false lets the ScrollView still process the
     * event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {

        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                scroller.setAllowChildViewScroll(false);
                break;
            case MotionEvent.ACTION_UP:
                scroller.setAllowChildViewScroll(true);
                break;
        }
        return false;
    }


    /**
     * Sends the lawyerId and the order number to ORDERRECEIVING; the response body is not read. On
     * success it opens LawerVoicveActivity only for the YUYINKUANWEN source and ChatActivity for
     * every other source. Unlike showOrderDetail, no chat name is set.
     */
    public void orderReceiving(ProductOrderVo productOrderVo)
    {
        OkHttpUtils.get().url(Constants.ORDERRECEIVING).addParams("orderNo", productOrderVo.getOrderNo()).addParams("lawyerId", LawyerInfo.getInstance().getUserId()).build().execute(new JsonStringCallback<ProductOrderData>(getActivity(), new TypeToken<BaseEntity<ProductOrderData>>()
        {
        }.getType())
        {
            @Override
            public void onSussess(BaseEntity<ProductOrderData> response)
            {

                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId(productOrderVo.getUserId());
                chatInfo.setOrderNo(productOrderVo.getOrderNo());
                Intent intent = null;
                if (productOrderVo.getOrderSource() == OrderSourceEnum.YUYINKUANWEN.getValue().intValue())
                {
                    intent = new Intent(getActivity(), LawerVoicveActivity.class);
                } else
                {
                    intent = new Intent(getActivity(), ChatActivity.class);
                }
                intent.putExtra("chatInfo", chatInfo);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * The voice row and its "more" link open OrderListTabActivity filtered by the YUYINKUANWEN
     * source, the image-text pair filter by KUAISUZIXUN, and ll_ht filters by LV_WENSHU; each
     * source value is passed as a string.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_yl:
            case R.id.tv_voice_more:
                startActivity(OrderListTabActivity.getStartIntent(getActivity(), OrderSourceEnum.YUYINKUANWEN.getValue().toString()));
                break;
            case R.id.ll_tw:
            case R.id.tv_text_more:
                startActivity(OrderListTabActivity.getStartIntent(getActivity(), OrderSourceEnum.KUAISUZIXUN.getValue().toString()));
                break;
            case R.id.ll_ht:
                startActivity(OrderListTabActivity.getStartIntent(getActivity(), OrderSourceEnum.LV_WENSHU.getValue().toString()));
                break;
        }
    }

    /**
     * Sets the list's height to the height of all its rows so it can display every row inside the
     * scroll view. The listAdapter parameter is not used; the adapter is read from the list
     * itself. For example, three rows of 150 px with a 20 px divider give 450 + 20 × 2 = 490.
     */
    public static void setListViewHeightBasedOnChildren(MyListView listView, ItemAdapter listAdapter)
    {
        //获取ListView对应的Adapter
        ItemAdapter listAdapter2 = (ItemAdapter) listView.getAdapter();

        // A list with no adapter is left at its current size.
        if (listAdapter2 == null)
        {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter2.getCount(); i < len; i++)
        {
            //listAdapter2.getCount()返回数据项的数目
            View listItem = listAdapter2.getView(i, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();

        }

        // The list keeps its existing LayoutParams object and only its height is changed before it
        // is applied again.
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度

        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter2.getCount() - 1));
        listView.setLayoutParams(layoutParams);
    }
}
