/*
 * Connects RmSearchMemAct's four view fields to the views with matching ids in a view tree, and
 * unbind sets them back to null. The one-argument constructor searches the activity's decor view,
 * and each lookup fails when its view is missing or has the wrong type.
 */
package com.dalvadex.sychat.ui.chat.setting.mem;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class RmSearchMemAct_ViewBinding implements Unbinder {
  private RmSearchMemAct target;

  public RmSearchMemAct_ViewBinding(RmSearchMemAct target) {
    // The whole window is searched, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RmSearchMemAct_ViewBinding(RmSearchMemAct target, View source) {
    this.target = target;

    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.lv_contacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'lv_contacts'", ListView.class);
  }

  @Override
  public void unbind() {
    RmSearchMemAct target = this.target;
    // A second unbind call throws because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.iv_del = null;
    target.tv_cancel = null;
    target.lv_contacts = null;
  }
}
