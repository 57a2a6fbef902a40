/*
 * Puts the views of CreateLocAct's layout into its fields; CreateLocAct keeps the Unbinder and
 * unbinds once. Each field is looked up by id in source and cast to the field's type. unbind sets
 * each field back to null and can run only once.
 */
package com.dalvadex.sychat.ui.func.location;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.amap.api.maps.MapView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

/**
 * Binds the views of CreateLocAct's layout to its fields; unbind() releases them again.
 */
public class CreateLocAct_ViewBinding implements Unbinder {
  private CreateLocAct target;

  public CreateLocAct_ViewBinding(CreateLocAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.lvAddress = Utils.findRequiredViewAsType(source, R.id.lvAddress, "field 'lvAddress'", ListView.class);
    // The field mapView is bound to the id map, not to an id of its own name.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
  }

  @Override
  public void unbind() {
    CreateLocAct target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this object no longer refers to the activity even before the fields are
    // cleared.
    this.target = null;

    // Clearing the fields drops the activity's hold on the views once it no longer needs them.
    target.iv_left = null;
    target.tv_right = null;
    target.iv_right = null;
    target.tv_title = null;
    target.lvAddress = null;
    target.mapView = null;
    target.iv_location = null;
    target.ll_search = null;
    target.ll_bg = null;
    target.et_content = null;
  }
}
