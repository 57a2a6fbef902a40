/*
 * Fills MemsFrament's list and cancel-icon fields by finding their ids in the inflated view, so
 * each lookup fails if the id is missing. unbind() nulls both fields and drops the fragment
 * reference.
 */
package com.dalvadex.sychat.ui.chat.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class MemsFrament_ViewBinding implements Unbinder {
  private MemsFrament target;

  public MemsFrament_ViewBinding(MemsFrament target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", RecyclerView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    MemsFrament target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_list = null;
    target.iv_cancel = null;
  }
}
