/*
 * Fills the activity's list and total views by looking up their ids under a root view, and clears
 * both fields on unbind. The one-argument constructor uses the window's decor view as that root.
 */
package qiya.tech.dada.lawyer.profile;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qiya.tech.dada.lawyer.R;

public class LawyerIncomeDetailActivity_ViewBinding implements Unbinder {
  private LawyerIncomeDetailActivity target;

  @UiThread
  public LawyerIncomeDetailActivity_ViewBinding(LawyerIncomeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawyerIncomeDetailActivity_ViewBinding(LawyerIncomeDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.detail_listview = Utils.findRequiredViewAsType(source, R.id.detail_listview, "field 'detail_listview'", ListView.class);
    target.sum_textview = Utils.findRequiredViewAsType(source, R.id.sum_textview, "field 'sum_textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LawyerIncomeDetailActivity target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail_listview = null;
    target.sum_textview = null;
  }
}
