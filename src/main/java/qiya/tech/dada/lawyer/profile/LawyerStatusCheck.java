/*
 * Checks whether the lawyer's profile record exists on the server and what state its review is in,
 * then shows a matching dialog. The dialog can offer to open LawyerRequestOneActivity so the
 * lawyer can fill in or change the information. A single POST to Constants.LAWYER_DETAIL with the
 * current lawyer's user id drives everything. The click listeners built before that request are
 * shared with the response callback, which picks one of three dialogs from the returned data.
 */
package qiya.tech.dada.lawyer.profile;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import qiya.tech.dada.lawyer.dialog.ConfirmDialogUtil;
import qiya.tech.dada.lawyer.login.LawyerInfo;
import qiya.tech.dada.lawyer.model.BaseEntity;
import qiya.tech.dada.lawyer.utils.Constants;
import qiya.tech.dada.lawyer.utils.JsonStringCallback;

public class LawyerStatusCheck {
    private static void requestShowMaterialApi(Context context){
        // The body is empty. This listener is passed as the cancel action of every dialog here,
        // and also as the confirm action of the pending-review dialog.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // Used for the rejection dialog's 修改 button. Unlike the listener in the no-data branch, it
        // passes the user id as the lawyerId extra.
        View.OnClickListener confirmListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, LawyerRequestOneActivity.class);
                intent.putExtra("lawyerId", LawyerInfo.getInstance().getUserId());
                context.startActivity(intent);
            }
        };
        OkHttpUtils.post()
                .url(Constants.LAWYER_DETAIL)
                .addParams("lawyerId",LawyerInfo.getInstance().getUserId())
                .build()
                .execute(new JsonStringCallback<Map>(context, new TypeToken<BaseEntity<Map>>() {
                }.getType()) {
                    @Override
                    public void onSussess(BaseEntity<Map> response) {
                        // No data means no profile has been submitted. This branch builds its own
                        // listener, which opens the form without a lawyerId extra.
                        if(response.getData()==null){
                            View.OnClickListener confirmListener=new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent=new Intent(context, LawyerRequestOneActivity.class);
                                    context.startActivity(intent);
                                }
                            };
                            ConfirmDialogUtil.createDialog(context,"提示","您还没有提交律师信息",
                                    "取消",cancelListener,"马上填写",confirmListener);
                        }else{
                            Map map=(Map)response.getData().get("lawyerInfo");
                            // auditStatus 0 with an empty rejectionReason shows the under-review
                            // dialog, and 0 with a reason shows the rejection dialog with that
                            // reason as its text. Any other status shows no dialog at all.
                            int auditStatus=(Integer)map.get("auditStatus");
                            String rejectionReason=(String)map.get("rejectionReason");
                            if(auditStatus==0){
                                if(TextUtils.isEmpty(rejectionReason)){
                                    ConfirmDialogUtil.createDialog(context,"提示","您提交的信息正在审核中，请稍等。"
                                            ,"取消",cancelListener,"确定",cancelListener);
                                }else{
                                    ConfirmDialogUtil.createDialog(context,"审核未通过",rejectionReason
                                            ,"取消",cancelListener,"修改",confirmListener);

                                }

                            }

                        }


                    }
                });
    }
}
