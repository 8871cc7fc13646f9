/*
 * ButterKnife binding for LawyerRequestOneActivity, created by ButterKnife.bind after
 * setContentView. The constructor looks up each annotated view by id under a source view, casts it
 * to the field's type and assigns it. unbind clears those fields again and may be called only
 * once.
 */
package qiya.tech.dada.lawyer.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qiya.tech.dada.lawyer.R;

public class LawyerRequestOneActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a second unbind is detected.
   */
  private LawyerRequestOneActivity target;

  /**
   * Searches from the activity's decor view, so it must run after the content view is set.
   */
  @UiThread
  public LawyerRequestOneActivity_ViewBinding(LawyerRequestOneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: findRequiredViewAsType throws when the id is absent or the view has
   * another type, naming the field in its message.
   */
  @UiThread
  public LawyerRequestOneActivity_ViewBinding(LawyerRequestOneActivity target, View source) {
    this.target = target;

    target.select_relam_layout = Utils.findRequiredViewAsType(source, R.id.select_relam_layout, "field 'select_relam_layout'", LinearLayout.class);
    target.relam_list_string_textView = Utils.findRequiredViewAsType(source, R.id.relam_list_string_textView, "field 'relam_list_string_textView'", TextView.class);
    target.next_btn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_btn'", Button.class);
    target.zhizhao_imageView = Utils.findRequiredViewAsType(source, R.id.zhizhao_imageView, "field 'zhizhao_imageView'", ImageView.class);
    target.nianshen_imageView = Utils.findRequiredViewAsType(source, R.id.nianshen_imageView, "field 'nianshen_imageView'", ImageView.class);
    target.lawyer_name_editView = Utils.findRequiredViewAsType(source, R.id.lawyer_name_editView, "field 'lawyer_name_editView'", EditText.class);
    target.lawyer_id_no_editText = Utils.findRequiredViewAsType(source, R.id.lawyer_id_no_editText, "field 'lawyer_id_no_editText'", EditText.class);
    target.lawyer_zhizhao_no_editText = Utils.findRequiredViewAsType(source, R.id.lawyer_zhizhao_no_editText, "field 'lawyer_zhizhao_no_editText'", EditText.class);
    target.city_name_spinner = Utils.findRequiredViewAsType(source, R.id.city_name_spinner, "field 'city_name_spinner'", Spinner.class);
    target.zhizhao_lvsuo_editText = Utils.findRequiredViewAsType(source, R.id.zhizhao_lvsuo_editText, "field 'zhizhao_lvsuo_editText'", EditText.class);
    target.zhizhao_years_spinner = Utils.findRequiredViewAsType(source, R.id.zhizhao_years_spinner, "field 'zhizhao_years_spinner'", Spinner.class);
    target.audit_status_TextView = Utils.findRequiredViewAsType(source, R.id.audit_status_TextView, "field 'audit_status_TextView'", TextView.class);
  }

  /**
   * Nulls the target first and then every bound field, releasing the views; a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    LawyerRequestOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.select_relam_layout = null;
    target.relam_list_string_textView = null;
    target.next_btn = null;
    target.zhizhao_imageView = null;
    target.nianshen_imageView = null;
    target.lawyer_name_editView = null;
    target.lawyer_id_no_editText = null;
    target.lawyer_zhizhao_no_editText = null;
    target.city_name_spinner = null;
    target.zhizhao_lvsuo_editText = null;
    target.zhizhao_years_spinner = null;
    target.audit_status_TextView = null;
  }
}
