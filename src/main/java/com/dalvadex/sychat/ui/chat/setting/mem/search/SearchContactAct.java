/*
 * Searches the local contacts as the user types. Every edit of the search field runs
 * daalDataAction, which refills sList from ContactDao.getContactsByChar and notifies the
 * ContactSearchAdapter that draws that same list. A tapped row comes back through
 * MyContactListener, which opens FriendInfoAct with the contact's oid and closes this screen. The
 * delete icon empties the field, and the watcher then empties the result list.
 */
package com.dalvadex.sychat.ui.chat.setting.mem.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.base.BaseAct;
import com.dalvadex.sychat.ui.chat.setting.mem.search.view.ContactSearchAdapter;
import com.dalvadex.sychat.ui.fri.FriendInfoAct;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.contact.ContactDao;
import com.zenbetec.sydal.model.contact.ContactModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class SearchContactAct extends BaseAct implements View.OnClickListener {

	@BindView(R.id.et_search)
	EditText et_search;

	@BindView(R.id.iv_del)
	ImageView iv_del;

	@BindView(R.id.tv_cancel)
	TextView tv_cancel;

	@BindView(R.id.lv_contacts)
	ListView lv_contacts;

	/**
	 * 联系人列表
	 */
	List<ContactModel> sList;
	/**
	 * 联系人摘要
	 */
	ContactSearchAdapter adapter;

	/**
	 * Only afterTextChanged does any work, so the query runs once per edit, on every keystroke.
	 * The delete icon is hidden with INVISIBLE, which keeps its layout space.
	 */
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			daalDataAction(s.toString());
			if (s.length() == 0) {
				iv_del.setVisibility(View.INVISIBLE);
			} else {
				iv_del.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_contact_search);
		// Binding has to happen before initView, because initView uses the bound views and they
		// are null until then.
		ButterKnife.bind(this, this);
		initView();
	}

	void initView() {
		// The adapter receives this list instance itself. daalDataAction therefore clears and
		// refills it in place and never reassigns it, so the adapter keeps seeing the current
		// rows.
		sList = new ArrayList<>();
		adapter = new ContactSearchAdapter(mContext, sList, new MyContactListener());
		lv_contacts.setAdapter(adapter);
		et_search.addTextChangedListener(watcher);
		tv_cancel.setOnClickListener(this);
		iv_del.setOnClickListener(this);
	}

	/********************* override method ********************/

	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.iv_del) {
			// Setting empty text fires afterTextChanged, which clears the results and hides this
			// icon again.
			et_search.setText("");
		} else if (vId == R.id.tv_cancel) {
			finish();
		}
	}

	/********************* public method ********************/
	public void daalDataAction(String strsearch) {
		// An empty or blank query shows no rows rather than every contact.
		if (StringUtils.isEmpty(strsearch)) {
			sList.clear();
			adapter.notifyDataSetChanged();
		} else {
			sList.clear();
			List<ContactModel> conList = ContactDao.getContactsByChar(AppConfig.getDb(), strsearch);
			// A null or empty result from the DAO leaves the list cleared, so the old matches
			// disappear.
			if (conList != null && conList.size() > 0) {
				sList.addAll(conList);
			}
			adapter.notifyDataSetChanged();
		}

	}

	/********************* private class ********************/
	private class MyContactListener implements ContactSearchAdapter.IMyContactListener {

		@Override
		public void onItemClick(int position, String strTitle) {
			// The position came from a row bound earlier, so it is checked against the current
			// size in case the list changed in the meantime.
			if (sList != null && sList.size() > 0 && sList.size() > position) {
				ContactModel cm = sList.get(position);
				Intent intent = new Intent(mContext, FriendInfoAct.class);
				intent.putExtra("oid", cm.getOid());
				mContext.startActivity(intent);
				// Finishing after the launch keeps this search screen off the back stack.
				finish();
			}
		}

	}
}
