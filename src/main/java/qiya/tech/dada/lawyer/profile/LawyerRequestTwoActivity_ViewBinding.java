/*
 * Connects LawyerRequestTwoActivity's annotated fields to views in its layout. The constructor
 * looks up each required view by id in the given root and assigns it straight to the activity's
 * package-private field. unbind nulls every field and drops the activity reference, so a second
 * unbind throws. Binding has to happen before the activity touches any of these fields, which is
 * why onCreate binds right after setContentView.
 */
package qiya.tech.dada.lawyer.profile;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.classichu.lineseditview.LinesEditView;

import qiya.tech.dada.lawyer.R;

public class LawyerRequestTwoActivity_ViewBinding implements Unbinder {
  private LawyerRequestTwoActivity target;

  @UiThread
  public LawyerRequestTwoActivity_ViewBinding(LawyerRequestTwoActivity target) {
    // With no root given, the window's decor view is used, so every id in the content layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawyerRequestTwoActivity_ViewBinding(LawyerRequestTwoActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the stated type. Otherwise it throws, and
    // the description string names the field in the message.
    target.xieyi = Utils.findRequiredViewAsType(source, R.id.xieyi, "field 'xieyi'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    target.header_imageView = Utils.findRequiredViewAsType(source, R.id.header_imageView, "field 'header_imageView'", ImageView.class);
    target.tuwen_yixiaoshi_editText = Utils.findRequiredViewAsType(source, R.id.tuwen_yixiaoshi_editText, "field 'tuwen_yixiaoshi_editText'", EditText.class);
    target.tuwen_erxiaoshi_editText = Utils.findRequiredViewAsType(source, R.id.tuwen_erxiaoshi_editText, "field 'tuwen_erxiaoshi_editText'", EditText.class);
    target.yuyin_sanshifen_editText = Utils.findRequiredViewAsType(source, R.id.yuyin_sanshifen_editText, "field 'yuyin_sanshifen_editText'", EditText.class);
    target.yuyin_liushifen_editText = Utils.findRequiredViewAsType(source, R.id.yuyin_liushifen_editText, "field 'yuyin_liushifen_editText'", EditText.class);
    target.hetong_wenshu_editText = Utils.findRequiredViewAsType(source, R.id.hetong_wenshu_editText, "field 'hetong_wenshu_editText'", EditText.class);
    target.wechat_hao_editText = Utils.findRequiredViewAsType(source, R.id.wechat_hao_editText, "field 'wechat_hao_editText'", EditText.class);
    target.zhifubao_zhanghao_editText = Utils.findRequiredViewAsType(source, R.id.zhifubao_zhanghao_editText, "field 'zhifubao_zhanghao_editText'", EditText.class);
    target.lawyer_intro_linesEditView = Utils.findRequiredViewAsType(source, R.id.lawyer_intro_linesEditView, "field 'lawyer_intro_linesEditView'", LinesEditView.class);
    target.submit_btn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LawyerRequestTwoActivity target = this.target;
    // A null target means unbind already ran; this guard turns a repeated call into an immediate
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so the binding no longer holds the
    // activity.
    this.target = null;

    target.xieyi = null;
    target.agree = null;
    target.header_imageView = null;
    target.tuwen_yixiaoshi_editText = null;
    target.tuwen_erxiaoshi_editText = null;
    target.yuyin_sanshifen_editText = null;
    target.yuyin_liushifen_editText = null;
    target.hetong_wenshu_editText = null;
    target.wechat_hao_editText = null;
    target.zhifubao_zhanghao_editText = null;
    target.lawyer_intro_linesEditView = null;
    target.submit_btn = null;
  }
}
