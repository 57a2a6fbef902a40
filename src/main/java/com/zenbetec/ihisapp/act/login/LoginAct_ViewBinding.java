/*
 * Binds LoginAct's view fields for ButterKnife: each of the nine views is looked up by id in a
 * source view, checked against the expected widget type and stored in the activity's
 * package-private field. A missing or wrongly typed view fails at binding time and names the field
 * in the error. unbind() clears every field and the target so the views can be released.
 */
package com.zenbetec.ihisapp.act.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbetec.ihisapp.R;

public class LoginAct_ViewBinding implements Unbinder {
  private LoginAct target;

  public LoginAct_ViewBinding(LoginAct target) {
    // Without an explicit source, the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public LoginAct_ViewBinding(LoginAct target, View source) {
    this.target = target;

    target.ll_phone_login = Utils.findRequiredViewAsType(source, R.id.ll_phone_login, "field 'll_phone_login'", LinearLayout.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_phone_code = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'et_phone_code'", EditText.class);
    target.tv_get_code_phone = Utils.findRequiredViewAsType(source, R.id.tv_get_code_phone, "field 'tv_get_code_phone'", TextView.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
    target.tv_user_protocol = Utils.findRequiredViewAsType(source, R.id.tv_user_protocol, "field 'tv_user_protocol'", TextView.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.iv_agree = Utils.findRequiredViewAsType(source, R.id.iv_agree, "field 'iv_agree'", ImageView.class);
    target.ll_agree = Utils.findRequiredViewAsType(source, R.id.ll_agree, "field 'll_agree'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LoginAct target = this.target;
    // A second unbind() throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_phone_login = null;
    target.et_phone = null;
    target.et_phone_code = null;
    target.tv_get_code_phone = null;
    target.tv_login = null;
    target.tv_user_protocol = null;
    target.tv_version = null;
    target.iv_agree = null;
    target.ll_agree = null;
  }
}
