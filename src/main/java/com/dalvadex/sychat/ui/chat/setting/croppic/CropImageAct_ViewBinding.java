/*
 * Connects CropImageAct's four bound fields to their views by resource id. The one-argument
 * constructor searches the window's decor view. findRequiredViewAsType uses the field description
 * to report a missing or wrongly typed view. unbind clears the fields and the target.
 */
package com.dalvadex.sychat.ui.chat.setting.croppic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.githang.clipimage.ClipImageView;
import com.dalvadex.sychat.R;

public class CropImageAct_ViewBinding implements Unbinder {
  private CropImageAct target;

  public CropImageAct_ViewBinding(CropImageAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public CropImageAct_ViewBinding(CropImageAct target, View source) {
    this.target = target;

    target.mClipImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mClipImageView'", ClipImageView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    CropImageAct target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClipImageView = null;
    target.tv_cancel = null;
    target.tv_ok = null;
    target.tv_tip = null;
  }
}
