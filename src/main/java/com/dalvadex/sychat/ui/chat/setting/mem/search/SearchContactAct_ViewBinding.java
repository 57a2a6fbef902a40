/*
 * Binds the activity's four views by id from its decor view into its fields, and clears them again
 * in unbind.
 */
package com.dalvadex.sychat.ui.chat.setting.mem.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvadex.sychat.R;

public class SearchContactAct_ViewBinding implements Unbinder {
    private SearchContactAct target;

    public SearchContactAct_ViewBinding(SearchContactAct target) {
        // With no view given, the lookups are made in the activity's whole window hierarchy.
        this(target, target.getWindow().getDecorView());
    }

    public SearchContactAct_ViewBinding(SearchContactAct target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout change shows up here at bind time.
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
        target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        target.lv_contacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'lv_contacts'", ListView.class);
    }

    @Override
    public void unbind() {
        SearchContactAct target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_search = null;
        target.iv_del = null;
        target.tv_cancel = null;
        target.lv_contacts = null;
    }
}
