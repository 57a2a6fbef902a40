/*
 * Finds the avatar, role and name views by id in an admin row's view and assigns them to the
 * MemsListView fields. It fails if any id is absent. unbind() clears the three fields and the
 * holder reference.
 */
package com.dalvadex.sychat.ui.chat.fragment.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;

public class MemsListView_ViewBinding implements Unbinder {
  private MemsListView target;

  public MemsListView_ViewBinding(MemsListView target, View source) {
    this.target = target;

    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundAngleFImageView.class);
    target.tv_tp = Utils.findRequiredViewAsType(source, R.id.tv_tp, "field 'tv_tp'", TextView.class);
    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
  }

  @Override
  public void unbind() {
    MemsListView target = this.target;
    // Once target is nulled, any later unbind() call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head = null;
    target.tv_tp = null;
    target.tv_nm = null;
  }
}
