/*
 * Binds AdminSearchAct's four view fields by resource id and nulls them again on unbind.
 */
package com.dalvadex.sychat.ui.chat.setting.admin.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class AdminSearchAct_ViewBinding implements Unbinder {
  private AdminSearchAct target;

  public AdminSearchAct_ViewBinding(AdminSearchAct target) {
    // Resolves the views under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AdminSearchAct_ViewBinding(AdminSearchAct target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name identifies
    // the view in the error when it does not.
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.lv_contacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'lv_contacts'", ListView.class);
  }

  @Override
  public void unbind() {
    AdminSearchAct target = this.target;
    // A second unbind fails at once instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.iv_del = null;
    target.tv_cancel = null;
    target.lv_contacts = null;
  }
}
