/*
 * Finds the four views of AddSearchConAct by id inside a source view and stores them in the
 * activity's fields; each lookup is required and fails if its view is missing. unbind clears those
 * fields and may run only once.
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

public class AddSearchConAct_ViewBinding implements Unbinder {
  private AddSearchConAct target;

  public AddSearchConAct_ViewBinding(AddSearchConAct target) {
    // With no source given, views are looked up in the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddSearchConAct_ViewBinding(AddSearchConAct target, View source) {
    this.target = target;

    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.lv_contacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'lv_contacts'", ListView.class);
  }

  @Override
  public void unbind() {
    AddSearchConAct target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.iv_del = null;
    target.tv_cancel = null;
    target.lv_contacts = null;
  }
}
