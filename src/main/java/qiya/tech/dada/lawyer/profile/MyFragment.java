/*
 * Builds the profile tab. It inflates the layout, binds each row and button to one shared click
 * handler, fills in the lawyer's name and avatar from LawyerInfo, and fetches order totals from
 * the server. onClick routes by view id to the two order screens, the income screen, settings,
 * feedback, the profile form, two web pages, a group-join dialog and a logout dialog. Logout goes
 * through TUIKit first, then ends the app session whether that call succeeds or fails.
 */
package qiya.tech.dada.lawyer.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.huawei.secure.android.common.util.LogsUtil;
import com.tencent.qcloud.tim.tuikit.live.utils.GlideEngine;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import qiya.tech.dada.lawyer.BaseActivity;
import qiya.tech.dada.lawyer.DemoApplication;
import qiya.tech.dada.lawyer.R;
import qiya.tech.dada.lawyer.dialog.ConfirmDialogUtil;
import qiya.tech.dada.lawyer.login.EasyWebActivity;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;

public class MyFragment extends BaseFragment implements View.OnClickListener{

    private View view;
    private ImageView logoutBtn;
    private LinearLayout daifukuanZone;
    private LinearLayout yifukuanZone;
    private LinearLayout yiWanchengZone;
    private LinearLayout lawerRenzhengZone;
    private LinearLayout jiaruQunLiaoZone;
    private LinearLayout header_name_layout;
    private LinearLayout system_setting_layout;
    private LinearLayout suggest_layout;
    private ImageView header_imageView;
    private TextView name_textView;
    private TextView size_texView;
    private TextView sum_textView;
    private TextView yh;
    private TextView ys;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.my_fragment,container, false);
        daifukuanZone=view.findViewById(R.id.daifukuan_btn);
        yifukuanZone=view.findViewById(R.id.yifukuan_btn);
        yiWanchengZone=view.findViewById(R.id.yiwancheng_btn);
        logoutBtn=view.findViewById(R.id.logout_imgbtn);
        lawerRenzhengZone=view.findViewById(R.id.lawer_renzheng_zone);
        jiaruQunLiaoZone=view.findViewById(R.id.jiaru_qunliao_zone);
        suggest_layout=view.findViewById(R.id.suggest_layout);
        system_setting_layout=view.findViewById(R.id.system_setting_layout);
        header_name_layout=view.findViewById(R.id.header_name_layout);
        header_imageView=view.findViewById(R.id.header_imageView);
        name_textView=view.findViewById(R.id.name_textView);
        size_texView=view.findViewById(R.id.size_textView);
        sum_textView=view.findViewById(R.id.sum_textview);
        yh = view.findViewById(R.id.yh);
        ys = view.findViewById(R.id.ys);
        // The fragment itself listens to all eleven clickable views, and onClick has one case for
        // each of those ids.
        ys.setOnClickListener(this);
        yh.setOnClickListener(this);
        daifukuanZone.setOnClickListener(this);
        yifukuanZone.setOnClickListener(this);
        yiWanchengZone.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        lawerRenzhengZone.setOnClickListener(this);
        jiaruQunLiaoZone.setOnClickListener(this);
        suggest_layout.setOnClickListener(this);
        system_setting_layout.setOnClickListener(this);
        header_name_layout.setOnClickListener(this);

        // Runs after the lookups because it writes into header_imageView and name_textView. It
        // also starts the totals request, whose callback fills sum_textView and size_texView.
        initView();

        return view;
    }

    private void initView() {

        String name = LawyerInfo.getInstance().getName();
        String avatar = LawyerInfo.getInstance().getAvatar();
        // With no avatar, the image view keeps what the layout gives it. The name is set whatever
        // its value.
        if (!TextUtils.isEmpty(avatar)) {
            GlideEngine.loadCircleImage(header_imageView, avatar);
        }
        name_textView.setText(name);
        requestGetLawyerSum();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.daifukuan_btn:
                Intent daifukuanIntent = new Intent();
                daifukuanIntent.setClass(getContext(), DaifukuanActivity.class);
                startActivity(daifukuanIntent);
                break;
            // Tapping the name header and tapping the certification row both lead to the same
            // profile form.
            case R.id.header_name_layout:
                showLawerRenzhengDialog();
                break;
            case R.id.jiaru_qunliao_zone:
                showJiruQunliaoDialog();
                break;
            case R.id.lawer_renzheng_zone:
                showLawerRenzhengDialog();
                break;
            case R.id.logout_imgbtn:
                showLogoutDialog();
                break;
            case R.id.suggest_layout:
                startActivity(new Intent(getActivity(),SuggestionActivity.class));
                break;
            case R.id.system_setting_layout:
                startActivity(new Intent(getActivity(),SettingActivity.class));
                break;
            // yh and ys open the same in-app web screen with url and title extras; they differ
            // only in the page loaded.
            case R.id.yh:
                Intent userIntent = new Intent(getActivity(), EasyWebActivity.class);
                userIntent.putExtra("url", "http://api.service.example/user/RegisAgreement.html");
                userIntent.putExtra("title", "协议");
                startActivity(userIntent);
                break;
            case R.id.yifukuan_btn:
                Intent yifukuanIntent = new Intent();
                yifukuanIntent.setClass(getContext(),YifukuanActivity.class);
                startActivity(yifukuanIntent);
                break;
            case R.id.yiwancheng_btn:
                // The third order zone leads to income details rather than to an order list.
                Intent incomeIntent = new Intent();
                incomeIntent.setClass(getContext(),LawyerIncomeDetailActivity.class);
                startActivity(incomeIntent);
                break;
            case R.id.ys:
                Intent ysIntent = new Intent(getActivity(), EasyWebActivity.class);
                ysIntent.putExtra("url", "http://api.service.example/user/privacyPolicy.html");
                ysIntent.putExtra("title", "协议");
                startActivity(ysIntent);
                break;

        }
    }

    /**
     * Asks for confirmation before logging out. Cancel only writes a log line.
     */
    private void showLogoutDialog() {
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogsUtil.i("dsy","cancel click");
            }
        };
        // On confirm, the IM session is logged out first. The local logout runs in both callbacks,
        // so a failed IM logout shows a toast with its code and description but still ends the app
        // session.
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出登录
                TUIKit.logout(new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        logout();
                    }

                    @Override
                    public void onError(String module, final int code, final String desc) {
                        ToastUtil.toastLongMessage("logout fail: " + code + "=" + desc);
                        logout();
                    }

                    // Shared by both callbacks. getActivity() is null-checked because a fragment
                    // that is no longer attached returns null there when the async callback
                    // arrives.
                    private void logout() {
                        BaseActivity.logout(DemoApplication.instance());
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                LogsUtil.i("dsy","confirm click");
            }
        };
        ConfirmDialogUtil.createDialog(getActivity(),"提示","是否要退出登录",
                "取消",cancelListener,"确认",confirmListener);
    }

    /**
     * Opens the profile form straight away, with no dialog, passing the current user id as the
     * lawyerId extra.
     */
    private void showLawerRenzhengDialog() {
        Intent intent=new Intent(getActivity(), LawyerRequestOneActivity.class);
        intent.putExtra("lawyerId", LawyerInfo.getInstance().getUserId());
        startActivity(intent);
    }
    /**
     * Both buttons only write a log line, so the dialog just shows its message and offers nothing
     * else.
     */
    private void showJiruQunliaoDialog() {
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogsUtil.i("dsy","cancel click");
            }
        };
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogsUtil.i("dsy","confirm click");
            }
        };
        ConfirmDialogUtil.createDialog(getActivity(),"提示","您好，若要免费加入律师群\n请添加微信：sample_support\n客服会为您即时服务",
                "离开",cancelListener,"确认",confirmListener);
    }

    /**
     * Fetches the lawyer's totals. The callback expects a data map with integer entries named sum
     * and size.
     */
    private void requestGetLawyerSum(){
        OkHttpUtils.post()
                .url(Constants.GET_LAWYER_SUM)
                .addParams("lawyerId", LawyerInfo.getInstance().getUserId())
                .build()
                .execute(new JsonStringCallback<Map<String,Integer>>(getActivity(), new TypeToken<BaseEntity<Map<String,Integer>>>() {
                        }.getType()) {
                            @Override
                            public void onSussess(BaseEntity<Map<String,Integer>> response) {
                                Map<String, Integer> data = response.getData();
                                LogsUtil.e("dsy requestGetOrderListByMonthGroup", data.toString());
                                // Sum gets a leading yuan sign and size is shown as plain text;
                                // for example, sum 1200 and size 5 display as ￥1200 and 5. A
                                // missing key yields null, which the concatenation prints as null.
                                Integer sum = data.get("sum");
                                Integer size = data.get("size");
                                sum_textView.setText("￥"+sum);
                                size_texView.setText(size+"");

                            }

                        }
                );
    }

}
