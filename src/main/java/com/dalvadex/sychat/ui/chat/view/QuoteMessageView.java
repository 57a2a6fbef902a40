/*
 * Binds one chat-list row for a message that quotes an earlier message. fillData shows or hides
 * the timestamp and paints the row background, then hands off to showMsg. showMsg picks the left
 * or right layout, fills the main body as text or audio, and shows the one quote panel whose tp
 * matches the quoted message. For quoted auto-replies it also shows a like/unlike bar. The bar's
 * state is stored in RobotReplyDao and sent through replyUsefulOrUseless, with the static
 * pendingVotes set blocking a second vote while a request is in flight. Taps on links, pictures,
 * videos and addresses are debounced through isClicking and cancelClick.
 */
package com.dalvadex.sychat.ui.chat.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sychat.R;
import com.dalvadex.sychat.R2;
import com.dalvadex.sychat.abs.ActionCallbackListener;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.dalvadex.sychat.ui.chat.utils.ChatFHeadUtil;
import com.dalvadex.sychat.ui.chat.utils.LinkUtils;
import com.dalvadex.sychat.ui.chat.utils.ViewHolderUtils;
import com.dalvadex.sychat.ui.func.MsgConViewAct;
import com.dalvadex.sychat.ui.utils.DateUtil;
import com.dalvadex.sychat.ui.utils.FormatUitl;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.LoginUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.dalvadex.sychat.ui.utils.ValUtils;
import com.dalvadex.sychat.ui.view.RoundAngleFImageView;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.db.gp.DoneAudioDao;
import com.zenbetec.sydal.db.gp.RobotReplyDao;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.model.base.EntityData;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgLocModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.NewsModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.group.RobotReplyModel;
import com.zenbetec.sydal.model.group.TextModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;
import com.zenbetec.sydal.tool.Tool;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuoteMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
	/**
	 * Per-holder tap guard used by fillLink, fillAddr, clickVideo and clickSinglePic. A tap sets
	 * it to true and cancelClick puts it back to false 1000 ms later, so any further tap on these
	 * panels within that second is ignored.
	 */
	public boolean isClicking;
	/**
	 * Static, so it is shared by every holder and by both sides of the row. Keys have the form gno
	 * + "_" + mid. A key is added when a vote tap is accepted and removed in either callback of
	 * replyUsefulOrUseless.
	 */
	private static final Set<String> pendingVotes = new HashSet<>();

	@BindView(R2.id.ll_main)
	LinearLayout ll_main;
	@BindView(R2.id.ll_left_msg)
	LinearLayout ll_left_msg;
	@BindView(R2.id.ll_right_msg)
	LinearLayout ll_right_msg;
	@BindView(R2.id.tv_d_iden_left)
	TextView tv_d_iden_left;
	@BindView(R2.id.tv_d_iden_right)
	TextView tv_d_iden_right;

	@BindView(R2.id.ll_addr_l)
	LinearLayout ll_addr_l;
	@BindView(R2.id.ll_addr_r)
	LinearLayout ll_addr_r;
	@BindView(R2.id.tv_addr_detail_l)
	TextView tv_addr_detail_l;
	@BindView(R2.id.tv_addr_detail_r)
	TextView tv_addr_detail_r;
	@BindView(R2.id.ll_link_l)
	FrameLayout ll_link_l;
	@BindView(R2.id.ll_link_r)
	FrameLayout ll_link_r;
	@BindView(R2.id.tv_link_l)
	TextView tv_link_l;
	@BindView(R2.id.tv_link_r)
	TextView tv_link_r;
	@BindView(R2.id.iv_link_pic_l)
	ImageView iv_link_pic_l;
	@BindView(R2.id.iv_link_pic_r)
	ImageView iv_link_pic_r;
	@BindView(R2.id.ll_text_l)
	LinearLayout ll_text_l;
	@BindView(R2.id.ll_text_r)
	LinearLayout ll_text_r;
	@BindView(R2.id.tv_txt_l)
	TextView tv_txt_l;
	@BindView(R2.id.tv_txt_r)
	TextView tv_txt_r;

	@BindView(R2.id.ll_tw_l)
	FrameLayout ll_tw_l;
	@BindView(R2.id.ll_tw_r)
	FrameLayout ll_tw_r;
	@BindView(R2.id.tv_tw_txt_l)
	TextView tv_tw_txt_l;
	@BindView(R2.id.tv_tw_txt_r)
	TextView tv_tw_txt_r;
	@BindView(R2.id.iv_tw_l)
	ImageView iv_tw_l;
	@BindView(R2.id.iv_tw_r)
	ImageView iv_tw_r;
	@BindView(R2.id.iv_video_l)
	ImageView iv_video_l;
	@BindView(R2.id.iv_video_r)
	ImageView iv_video_r;

	@BindView(R2.id.iv_head_left_f)
	RoundAngleFImageView iv_head_left_f;
	@BindView(R2.id.iv_head_right_f)
	RoundAngleFImageView iv_head_right_f;
	@BindView(R2.id.tv_name_left)
	TextView tv_name_left;
	@BindView(R2.id.tv_name_right)
	TextView tv_name_right;

	@BindView(R2.id.tv_left_text)
	TextView tv_left_text;
	@BindView(R2.id.tv_right_text)
	TextView tv_right_text;

	// 文本以及语音
	@BindView(R2.id.ll_text_left)
	LinearLayout ll_text_left;
	@BindView(R2.id.ll_text_right)
	LinearLayout ll_text_right;
	@BindView(R2.id.ll_left_audio)
	RelativeLayout ll_left_audio;
	@BindView(R2.id.ll_right_audio)
	LinearLayout ll_right_audio;

	@BindView(R2.id.ll_left_audio_id)
	FrameLayout ll_left_audio_id;
	@BindView(R2.id.iv_left_audio_new)
	ImageView iv_left_audio_new;
	@BindView(R2.id.ll_left_audio_play)
	ImageView ll_left_audio_play;
	@BindView(R2.id.iv_left_audio_speeker_id)
	ImageView iv_left_audio_speeker_id;

	@BindView(R2.id.ll_right_audio_id)
	FrameLayout ll_right_audio_id;
	@BindView(R2.id.iv_right_audio_new)
	ImageView iv_right_audio_new;
	@BindView(R2.id.ll_right_audio_play)
	ImageView ll_right_audio_play;
	@BindView(R2.id.iv_right_audio_speeker_id)
	ImageView iv_right_audio_speeker_id;

	@BindView(R2.id.ll_search_l)
	LinearLayout ll_search_l;
	@BindView(R2.id.ll_search_r)
	LinearLayout ll_search_r;

	/**
	 * Like/unlike bar under a quoted auto-reply. showMsg resets it to the neutral style, and the
	 * update*Like methods switch one button to the highlighted style.
	 */
	@BindView(R2.id.ll_quote_like_l)
	LinearLayout ll_quote_like_l;
	@BindView(R2.id.ll_quote_unlike_l)
	LinearLayout ll_quote_unlike_l;
	@BindView(R2.id.ll_quote_like_r)
	LinearLayout ll_quote_like_r;
	@BindView(R2.id.ll_quote_unlike_r)
	LinearLayout ll_quote_unlike_r;

	@BindView(R2.id.iv_like_l)
	ImageView iv_like_l;
	@BindView(R2.id.iv_unlike_l)
	ImageView iv_unlike_l;
	@BindView(R2.id.iv_like_r)
	ImageView iv_like_r;
	@BindView(R2.id.iv_unlike_r)
	ImageView iv_unlike_r;

	@BindView(R2.id.tv_like_l)
	TextView tv_like_l;
	@BindView(R2.id.tv_unlike_l)
	TextView tv_unlike_l;
	@BindView(R2.id.tv_like_r)
	TextView tv_like_r;
	@BindView(R2.id.tv_unlike_r)
	TextView tv_unlike_r;

	@BindView(R2.id.tv_date)
	TextView tv_date;

	/**
	 * ButterKnife.bind must run before fillData, because every bound field stays null until it
	 * does.
	 */
	public QuoteMessageView(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}

	/**
	 * The time is shown only when showMessageTime allows it, lts > 0, and the row's glts differs
	 * from the passed glts or the passed glts is -1. For example, passed glts 5 and message glts 5
	 * hides the time, message glts 6 shows it, and passed glts -1 shows it whenever lts > 0.
	 * Today's messages use sdf_HHMM; older ones use the full date pattern.
	 */
	@Override
	public void fillData(Context context, LoginUserModel loginUserModel, MsgModel msgModel, GroupModel gp,  List<String> banners_list, ForbiddenModel forbiddenModel,Integer pos,long glts) {
		if (LoginUtils.showMessageTime(context, gp, loginUserModel)) {
			tv_date.setTag(msgModel);
			if (msgModel.getLts() > 0 && (glts != msgModel.getGlts() || glts == -1)) {
				tv_date.setVisibility(View.VISIBLE);
				if (DateUtil.isToday(msgModel.getLts())) {
					tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msgModel.getLts())));
				} else {
					tv_date.setText(FormatUitl.getTimeToS_DateByLong(msgModel.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
				}
			} else {
				tv_date.setVisibility(View.GONE);
			}
		} else {
			tv_date.setVisibility(View.GONE);
		}
		// A configured page colour replaces the default color_msg_bg. Color.parseColor throws
		// IllegalArgumentException for a string it cannot read, so the setting must be in a form
		// such as #RRGGBB.
		SysSettingModel sysSettingModel = SysSettingDao.getSysSetting(AppConfig.getDb());
		if (sysSettingModel != null && !Tool.isEmpty(sysSettingModel.getMsgPageBackgroundColor())) {
			String chatViewBackgroundColor = sysSettingModel.getMsgPageBackgroundColor();
			GradientDrawable my_shape = new GradientDrawable();
			my_shape.setColor(Color.parseColor(chatViewBackgroundColor));
			ll_main.setBackground(my_shape);
		}else{
			ll_main.setBackgroundColor(context.getResources().getColor(R.color.color_msg_bg));
		}

		showMsg(context, loginUserModel, msgModel, gp, banners_list, forbiddenModel,pos,glts);
	}

	/**
	 * Returns without touching any view when the body is null, so the row keeps whatever an
	 * earlier bind set on it.
	 */
	@Override
	public void showMsg(Context context, LoginUserModel loginUserModel, MsgModel msgModel, GroupModel gp,  List<String> banners_list, ForbiddenModel forbiddenModel,Integer pos,long glts) {
		if (msgModel.getMsg() == null){
			return;
		}
		// The parsed body drives everything below: getAutoResType chooses audio or text, and
		// getQuoteMsg gives the quoted message that fills the panels and the vote bar.
		TextModel textModel = TextModel.fromJson(msgModel.getMsg());
		MsgModel quoteModel;
		String myOpenId = LoginDao.getOpenId(AppConfig.getDb());
		// Only one side's container is made visible, and only that side's widgets are filled and
		// given listeners in this bind.
		if (ViewHolderUtils.msgIsRight(gp, banners_list, msgModel, myOpenId,forbiddenModel)) {
			ChatFHeadUtil.setUserAvatar(context, loginUserModel, gp, msgModel,forbiddenModel, banners_list, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, null);

			ll_right_msg.setVisibility(View.VISIBLE);
			ll_left_msg.setVisibility(View.GONE);

			// Type "190" shows the audio bubble instead of the text bubble. Both are toggled
			// because a recycled holder may still show the other one.
			if ("190".equals(textModel.getAutoResType())) { // 音频消息
				ll_text_right.setVisibility(View.GONE);
				ll_right_audio.setVisibility(View.VISIBLE);
				setupAudioBg(ll_right_audio_id, ll_right_audio_play, gp, banners_list, msgModel, myOpenId, true);
				setupRightAudio(context, msgModel, textModel);
			} else { // 文本消息
				ll_text_right.setVisibility(View.VISIBLE);
				ll_right_audio.setVisibility(View.GONE);
				fillText(context, tv_right_text, textModel, msgModel, gp, banners_list, forbiddenModel,pos);
				setupBg(ll_text_right, gp, banners_list, msgModel, myOpenId, true);
			}

			// All four quote panels are hidden first because holders are reused. Then at most one
			// is shown by the tp chain below, so a tp other than 30, 90, 80 or 10 leaves them all
			// hidden.
			ll_link_r.setVisibility(View.GONE);
			ll_addr_r.setVisibility(View.GONE);
			ll_text_r.setVisibility(View.GONE);
			ll_tw_r.setVisibility(View.GONE);

			if (textModel.getQuoteMsg() != null) {
				quoteModel = textModel.getQuoteMsg();
				if ("30".equals(quoteModel.getTp())){
					fillAddr(context, quoteModel, ll_addr_r, tv_addr_detail_r);
				}else if("90".equals(quoteModel.getTp())){
					fillLink(context, quoteModel, ll_link_r, tv_link_r,iv_link_pic_r);
				}else if ("80".equals(quoteModel.getTp())) {
					fillTt(context, quoteModel, ll_text_r, tv_txt_r);
				} else if ("10".equals(quoteModel.getTp())) {
					fillTw(context, quoteModel, ll_tw_r, tv_tw_txt_r, iv_tw_r, iv_video_r,gp,forbiddenModel);
				}
				// The bar is reset to grey before the stored vote is applied, which clears a
				// highlight left over from another message. A stored like of "Y" highlights like,
				// "N" highlights unlike, and any other value stays neutral.
				if ("Y".equals(quoteModel.getIsAutoReply())) {
					ll_search_r.setVisibility(View.VISIBLE);
					ll_quote_like_r.setBackground(context.getResources().getDrawable(R.drawable.bc_quote_unlike));
					iv_like_r.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_quote_gray));
					tv_like_r.setTextColor(context.getResources().getColor(R.color.color_98999B));
					ll_quote_unlike_r.setBackground(context.getResources().getDrawable(R.drawable.bc_quote_unlike));
					iv_unlike_r.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_quote_unlike));
					tv_unlike_r.setTextColor(context.getResources().getColor(R.color.color_98999B));
					// The vote is keyed by the quoting message's gno and mid, not by the quoted
					// message, and the click handlers and replyUsefulOrUseless use the same key.
					RobotReplyModel robotReplyModel = RobotReplyDao.getReplyWitdhMid(AppConfig.getDb(), msgModel.getGno(), msgModel.getMid());
					if (robotReplyModel != null) {
						if ("Y".equals(robotReplyModel.getLike())) {
							updateRightLike(context);
						} else if ("N".equals(robotReplyModel.getLike())) {
							updateRightUnLike(context);
						}
					}
				} else {
					ll_search_r.setVisibility(View.GONE);
				}
			}else{
				ll_search_r.setVisibility(View.GONE);
			}

			// A vote is accepted only while no RobotReplyModel is stored and no request is pending
			// for this gno and mid, so each quoted reply gets at most one vote. The highlight is applied before the server
			// answers. The record is written only on success, so after a failed request the button
			// stays highlighted but can be tapped again.
			ll_quote_like_r.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RobotReplyModel robotReplyModel = RobotReplyDao.getReplyWitdhMid(AppConfig.getDb(), msgModel.getGno(), msgModel.getMid());
					if (robotReplyModel == null && pendingVotes.add(msgModel.getGno() + "_" + msgModel.getMid())) {
						updateRightLike(context);
						replyUsefulOrUseless(context, msgModel.getGno(), msgModel.getMid(), "Y");
					}
				}
			});
			ll_quote_unlike_r.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RobotReplyModel robotReplyModel = RobotReplyDao.getReplyWitdhMid(AppConfig.getDb(), msgModel.getGno(), msgModel.getMid());
					if (robotReplyModel == null && pendingVotes.add(msgModel.getGno() + "_" + msgModel.getMid())) {
						updateRightUnLike(context);
						replyUsefulOrUseless(context, msgModel.getGno(), msgModel.getMid(), "N");
					}
				}
			});

		} else {
			// Mirror of the right branch, filling the left-side widgets and passing false as
			// isRight to the background helpers.
			ChatFHeadUtil.setUserAvatar(context, loginUserModel, gp, msgModel,forbiddenModel, banners_list, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, null);

			ll_left_msg.setVisibility(View.VISIBLE);
			ll_right_msg.setVisibility(View.GONE);
			if ("190".equals(textModel.getAutoResType())) { // 音频消息
				ll_text_left.setVisibility(View.GONE);
				ll_left_audio.setVisibility(View.VISIBLE);
				setupAudioBg(ll_left_audio_id, ll_left_audio_play, gp, banners_list, msgModel, myOpenId, false);
				setupLeftAudio(context, msgModel, textModel);
			} else { // 文本消息
				ll_text_left.setVisibility(View.VISIBLE);
				ll_left_audio.setVisibility(View.GONE);
				fillText(context, tv_left_text, textModel, msgModel, gp, banners_list, forbiddenModel,pos);
				setupBg(ll_text_left, gp, banners_list, msgModel, myOpenId, false);
			}

			ll_link_l.setVisibility(View.GONE);
			ll_addr_l.setVisibility(View.GONE);
			ll_text_l.setVisibility(View.GONE);
			ll_tw_l.setVisibility(View.GONE);
			if (textModel.getQuoteMsg() != null) {
				quoteModel = textModel.getQuoteMsg();
				if ("30".equals(quoteModel.getTp())){
					fillAddr(context, quoteModel, ll_addr_l, tv_addr_detail_l);
				}else if("90".equals(quoteModel.getTp())){
					fillLink(context, quoteModel, ll_link_l, tv_link_l,iv_link_pic_l);
				}else if ("80".equals(quoteModel.getTp())) {
					fillTt(context, quoteModel, ll_text_l, tv_txt_l);
				} else if ("10".equals(quoteModel.getTp())) {
					fillTw(context, quoteModel, ll_tw_l, tv_tw_txt_l, iv_tw_l, iv_video_l,gp,forbiddenModel);
				}
				if ("Y".equals(quoteModel.getIsAutoReply())) {
					ll_search_l.setVisibility(View.VISIBLE);
					ll_quote_like_l.setBackground(context.getResources().getDrawable(R.drawable.bc_quote_unlike));
					iv_like_l.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_quote_gray));
					tv_like_l.setTextColor(context.getResources().getColor(R.color.color_98999B));
					ll_quote_unlike_l.setBackground(context.getResources().getDrawable(R.drawable.bc_quote_unlike));
					iv_unlike_l.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_quote_unlike));
					tv_unlike_l.setTextColor(context.getResources().getColor(R.color.color_98999B));
					RobotReplyModel robotReplyModel = RobotReplyDao.getReplyWitdhMid(AppConfig.getDb(), msgModel.getGno(), msgModel.getMid());
					if (robotReplyModel != null) {
						if ("Y".equals(robotReplyModel.getLike())) {
							updateLeftLike(context);
						} else if ("N".equals(robotReplyModel.getLike())) {
							updateLeftUnLike(context);
						}
					}
				} else {
					ll_search_l.setVisibility(View.GONE);
				}
			}else{
				ll_search_l.setVisibility(View.GONE);
			}

			// Same vote rule as the right side. The key is built the same way and pendingVotes is
			// static, so a pending vote made through one side also blocks the other.
			ll_quote_like_l.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RobotReplyModel robotReplyModel = RobotReplyDao.getReplyWitdhMid(AppConfig.getDb(), msgModel.getGno(), msgModel.getMid());
					if (robotReplyModel == null && pendingVotes.add(msgModel.getGno() + "_" + msgModel.getMid())) {
						updateLeftLike(context);
						replyUsefulOrUseless(context, msgModel.getGno(), msgModel.getMid(), "Y");
					}
				}
			});
			ll_quote_unlike_l.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					RobotReplyModel robotReplyModel = RobotReplyDao.getReplyWitdhMid(AppConfig.getDb(), msgModel.getGno(), msgModel.getMid());
					if (robotReplyModel == null && pendingVotes.add(msgModel.getGno() + "_" + msgModel.getMid())) {
						updateLeftUnLike(context);
						replyUsefulOrUseless(context, msgModel.getGno(), msgModel.getMid(), "N");
					}
				}
			});
		}
	}

	/**
	 * The four update methods only switch one button to the highlighted style and never reset the
	 * other. They depend on showMsg having set both buttons to neutral earlier in the same bind.
	 */
	private void updateRightLike(Context context) {
		ll_quote_like_r.setBackground(context.getResources().getDrawable(R.drawable.bc_quote_like));
		iv_like_r.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_quote_like));
		tv_like_r.setTextColor(context.getResources().getColor(R.color.color_C74A7B));
	}

	private void updateRightUnLike(Context context) {
		ll_quote_unlike_r.setBackground(context.getResources().getDrawable(R.drawable.bc_quote_like));
		iv_unlike_r.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_quote_unlike_c));
		tv_unlike_r.setTextColor(context.getResources().getColor(R.color.color_C74A7B));
	}

	private void updateLeftLike(Context context) {
		ll_quote_like_l.setBackground(context.getResources().getDrawable(R.drawable.bc_quote_like));
		iv_like_l.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_quote_like));
		tv_like_l.setTextColor(context.getResources().getColor(R.color.color_C74A7B));
	}

	private void updateLeftUnLike(Context context) {
		ll_quote_unlike_l.setBackground(context.getResources().getDrawable(R.drawable.bc_quote_like));
		iv_unlike_l.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_quote_unlike_c));
		tv_unlike_l.setTextColor(context.getResources().getColor(R.color.color_C74A7B));
	}

	/**
	 * A null text returns before any text or listener is set. The text is also stored as the tag,
	 * and the click handler reads the tag, so the viewer opens with the text set at bind time.
	 */
	private void fillText(final Context act, final TextView textView, final TextModel textModel, final MsgModel msgModel, final GroupModel gp, final List<String> banners_list, final ForbiddenModel forbiddenModel,final Integer pos) {
		if (textModel.getText() == null){
			return;
		}
		textView.setText(textModel.getText());
		textView.setTag(textModel.getText());
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// ValUtils.isShowTextContent is a global flag that is set before the viewer
				// activity starts, so quick repeated taps open only one viewer. Nothing in this
				// class clears it.
				if (ValUtils.isShowTextContent) {
					return;
				}
				ValUtils.isShowTextContent = true;
				Intent intent = new Intent(act, MsgConViewAct.class);
				intent.putExtra("txt", view.getTag().toString());
				act.startActivity(intent);
			}
		});
		// Returning true consumes the long press, so the click listener above does not also
		// fire when the finger lifts.
		textView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// The login user is read again from UserDao when the long press happens rather
				// than taken from the bind, and the dialog gets the text currently shown in the
				// view.
				LoginUserModel loginUserModel = UserDao.getLoginUserInfo(AppConfig.getDb());
				ViewHolderUtils.showMoreDialog(act, msgModel, loginUserModel, gp, forbiddenModel,pos,banners_list, null,((TextView) view).getText().toString(), null);
				return true;
			}
		});
	}

	/**
	 * isBanner is true only in a group whose tp is "25", when the sender is either the group owner
	 * (gp oid) or listed in banners_list, and the sender is not the current user. For example, tp
	 * "25" with the sender oid equal to gp oid and not equal to the current openId gives a 4 px
	 * border.
	 */
	private void setupBg(LinearLayout ll_msg_parent, GroupModel gp, List<String> banners_list, MsgModel msgModel, String myOpenId, boolean isRight) {
		String openId = LoginDao.getOpenId(AppConfig.getDb());
		Boolean isBanner=false;
		if("25".equals(gp.getTp()) && msgModel.getOid().equals(gp.getOid()) && !msgModel.getOid().equals(openId)){
			isBanner=true;
		}else{
			if("25".equals(gp.getTp()) && banners_list!=null && banners_list.contains(msgModel.getOid()) && !msgModel.getOid().equals(openId)){
				isBanner=true;
			}
		}
		SysSettingModel sysSettingModel = SysSettingDao.getSysSetting(AppConfig.getDb());
		// Both colours must be set for the custom shape to be used. Otherwise the drawable
		// fallback is chosen by whether the sender is the current user, not by isRight.
		if (sysSettingModel != null && !Tool.isEmpty(sysSettingModel.getMeMsgColor()) && !Tool.isEmpty(sysSettingModel.getHeMsgColor())) {
			String MeMsgColor = sysSettingModel.getMeMsgColor();
			String HeMsgColor = sysSettingModel.getHeMsgColor();
			int default_color = Color.parseColor("#78C7F0");
			if (isRight) {
				// Rounded 15 px rectangle in the side's colour. Banner senders get a 4 px #78C7F0
				// border; other senders get a 0-width stroke, which draws no border.
				GradientDrawable my_shape = new GradientDrawable();
				my_shape.setCornerRadius(15);
				my_shape.setColor(Color.parseColor(MeMsgColor));
				if(isBanner){
					my_shape.setStroke(4,default_color);
				}else{
					my_shape.setStroke(0,Color.parseColor(MeMsgColor));
				}
				ll_msg_parent.setBackground(my_shape);
			} else {
				GradientDrawable my_shape = new GradientDrawable();
				my_shape.setCornerRadius(15);
				my_shape.setColor(Color.parseColor(HeMsgColor));
				if(isBanner){
					my_shape.setStroke(4,default_color);
				}else{
					my_shape.setStroke(0,Color.parseColor(HeMsgColor));
				}
				ll_msg_parent.setBackground(my_shape);
			}
		} else {
			if (msgModel != null && msgModel.getOid()!= null && msgModel.getOid().equals(myOpenId)) {
				ll_msg_parent.setBackgroundResource(R.drawable.img_chat_msgs_bg_r);
			} else {
				ll_msg_parent.setBackgroundResource(R.drawable.img_chat_msgs_bg);
			}
		}
	}

	/**
	 * Same isBanner rule and colour choice as setupBg, but with a #F2A5C4 border. It also sets the
	 * play icon to match the bubble: icon_voice_play on the right and icon_voice_play_b on the
	 * left.
	 */
	private void setupAudioBg(FrameLayout fl_msg_parent, ImageView iv_play, GroupModel gp, List<String> banners_list, MsgModel msgModel, String myOpenId, boolean isRight) {
		String openId = LoginDao.getOpenId(AppConfig.getDb());
		Boolean isBanner=false;
		if("25".equals(gp.getTp()) && msgModel.getOid().equals(gp.getOid()) && !msgModel.getOid().equals(openId)){
			isBanner=true;
		}else{
			if("25".equals(gp.getTp()) && banners_list!=null && banners_list.contains(msgModel.getOid()) && !msgModel.getOid().equals(openId)){
				isBanner=true;
			}
		}

		SysSettingModel sysSettingModel = SysSettingDao.getSysSetting(AppConfig.getDb());
		if (sysSettingModel != null && !Tool.isEmpty(sysSettingModel.getMeMsgColor()) && !Tool.isEmpty(sysSettingModel.getHeMsgColor())) {
			String MeMsgColor = sysSettingModel.getMeMsgColor();
			String HeMsgColor = sysSettingModel.getHeMsgColor();
			int default_color = Color.parseColor("#F2A5C4");
			if (isRight) {
				GradientDrawable my_shape = new GradientDrawable();
				my_shape.setCornerRadius(15);
				my_shape.setColor(Color.parseColor(MeMsgColor));
				if(isBanner){
					my_shape.setStroke(4,default_color);
				}else{
					my_shape.setStroke(0,Color.parseColor(MeMsgColor));
				}
				fl_msg_parent.setBackground(my_shape);
				iv_play.setImageResource(R.drawable.icon_voice_play);
			} else {
				GradientDrawable my_shape = new GradientDrawable();
				my_shape.setCornerRadius(15);
				my_shape.setColor(Color.parseColor(HeMsgColor));
				if(isBanner){
					my_shape.setStroke(4,default_color);
				}else{
					my_shape.setStroke(0,Color.parseColor(HeMsgColor));
				}
				fl_msg_parent.setBackground(my_shape);
				iv_play.setImageResource(R.drawable.icon_voice_play_b);
			}
		} else {
			if (msgModel != null && msgModel.getOid() != null && msgModel.getOid().equals(myOpenId)) {
				fl_msg_parent.setBackgroundResource(R.drawable.img_chat_msgs_bg_r);
				iv_play.setImageResource(R.drawable.icon_voice_play);
			} else {
				fl_msg_parent.setBackgroundResource(R.drawable.img_chat_msgs_bg);
				iv_play.setImageResource(R.drawable.icon_voice_play_b);
			}
		}
	}

	/**
	 * The bubble is bound only when tmpid is empty and funModel is not null. Otherwise its earlier
	 * tag, listener and icons stay in place.
	 */
	private void setupRightAudio(Context context, MsgModel msg, TextModel funModel) {
		LoginDao.getOpenId(AppConfig.getDb());
		if (StringUtils.isEmpty(msg.getTmpid()) && funModel != null) {
			ll_right_audio_id.setTag(funModel.getUrl());
			ll_right_audio_id.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The tap records gmid in DoneAudioDao before playing, so later binds see
					// getRecorder > 0. It also clears ChatAct.stopPlayVoice when hosted there,
					// then starts playback through ViewHolderUtils.playAudio.
					DoneAudioDao.saveRecorder(AppConfig.getDb(), msg.getGmid());
					iv_right_audio_new.setVisibility(View.INVISIBLE);
					if (context instanceof ChatAct) {
						((ChatAct) context).stopPlayVoice = false;
					}
					ViewHolderUtils.playAudio(context, funModel.getUrl().toString(), msg);
				}
			});
			// isPlay equal to 1 shows the pause icon and starts the speaker animation. The cast
			// needs anim_audio_share_speeker_r to inflate as an AnimationDrawable, or it throws
			// ClassCastException.
			if (msg.getIsPlay() == 1) {
				ll_right_audio_play.setImageResource(R.drawable.icon_voice_pay_pause);
				iv_right_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker_r);
				AnimationDrawable drawable = (AnimationDrawable) iv_right_audio_speeker_id.getDrawable();
				drawable.start();
			} else {
				ll_right_audio_play.setImageResource(R.drawable.icon_voice_play);
				iv_right_audio_speeker_id.setImageResource(R.drawable.icon_audio_play_1);
			}
			iv_right_audio_new.setVisibility(View.INVISIBLE);
			if (DoneAudioDao.getRecorder(AppConfig.getDb(), msg.getGmid()) > 0) {
				iv_right_audio_new.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * The new-audio marker is hidden once gmid has a DoneAudioDao record. This method sets it to
	 * nothing else, so without a record it keeps its layout or earlier visibility.
	 */
	private void setupLeftAudio(Context context, MsgModel msgModel, TextModel funModel) {
		LoginDao.getOpenId(AppConfig.getDb());
		if (DoneAudioDao.getRecorder(AppConfig.getDb(), msgModel.getGmid()) > 0) {
			iv_left_audio_new.setVisibility(View.INVISIBLE);
		}
		if (funModel != null) {
			ll_left_audio_id.setTag(funModel.getUrl());
			ll_left_audio_id.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DoneAudioDao.saveRecorder(AppConfig.getDb(), msgModel.getGmid());
					iv_left_audio_new.setVisibility(View.INVISIBLE);
					if (context instanceof ChatAct) {
						((ChatAct) context).stopPlayVoice = false;
					}
					ViewHolderUtils.playAudio(context, funModel.getUrl().toString(), msgModel);
				}
			});
			// Same playing-state switch as the right side, using the _b pause icon and the left
			// speaker animation.
			if (msgModel.getIsPlay() == 1) {
				ll_left_audio_play.setImageResource(R.drawable.icon_voice_pay_pause_b);
				iv_left_audio_speeker_id.setImageResource(R.drawable.anim_audio_share_speeker);
				AnimationDrawable drawable = (AnimationDrawable) iv_left_audio_speeker_id.getDrawable();
				drawable.start();
			} else {
				ll_left_audio_play.setImageResource(R.drawable.icon_voice_play_b);
				iv_left_audio_speeker_id.setImageResource(R.drawable.icon_audio_play_1);
			}
		}
	}

	/**
	 * For a quoted text message (tp "80"), the text is shown as nm plus a full-width colon plus
	 * the text; for example nm A with text hi gives A：hi. Text containing 消息已撤回 is shown as it is,
	 * without the prefix, and a null text shows an empty string.
	 */
	private void fillTt(final Context act, final MsgModel quoteModel, LinearLayout ll_parent, TextView tv_msg) {
		ll_parent.setVisibility(View.VISIBLE);
		final TextModel textModel = TextModel.fromJson(quoteModel.getMsg());
		Log.e("fillTt", " = " + quoteModel.getMsg());
		if (textModel == null) {
			return;
		}
		if (textModel.getText() != null) {
			if (textModel.getText().indexOf("消息已撤回") > -1) {
				tv_msg.setText(textModel.getText());
			} else {
				tv_msg.setText(quoteModel.getNm() + "：" + textModel.getText());
			}
		} else {
			tv_msg.setText("");
		}
		ll_parent.setTag(textModel.getText());
		ll_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A null tag means the quoted text was null, so the tap is ignored. The same
				// global ValUtils flag as fillText keeps a second viewer from opening.
				if (view.getTag() == null || ValUtils.isShowTextContent) {
					return;
				}
				ValUtils.isShowTextContent = true;
				Intent intent = new Intent(act, MsgConViewAct.class);
				intent.putExtra("txt", view.getTag().toString());
				act.startActivity(intent);
			}
		});
	}

	/**
	 * For a quoted picture or video (tp "10"), the panel shows nm with a colon, a thumbnail of the
	 * first image through Glide when the list is not empty, and the video marker when a video is
	 * set. An empty msg leaves the panel visible without filling it.
	 */
	private void fillTw(final Context act, final MsgModel quoteModel, FrameLayout fl_parent, TextView tv_msg_text, ImageView iv_show, ImageView iv_video,GroupModel gp, ForbiddenModel forbiddenModel) {
		fl_parent.setVisibility(View.VISIBLE);
		Log.e("fillTw", " = " + quoteModel.getMsg());
		if (!StringUtils.isEmpty(quoteModel.getMsg())) {
			final PicModel picModel = PicModel.fromJson(quoteModel.getMsg());
			tv_msg_text.setText(quoteModel.getNm() + "：");
			if (picModel.getImgs() != null && picModel.getImgs().size() > 0) {
				iv_show.setVisibility(View.VISIBLE);
				Glide.with(act)
						.load(StringUtils.getThumbBmpUrl(picModel.getImgs().get(0)))
						.dontAnimate()
						.placeholder(R.drawable.icon_empty)
						.into(iv_show);
			} else {
				iv_show.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(picModel.getVideo())) {
				iv_video.setVisibility(View.VISIBLE);
			} else {
				iv_video.setVisibility(View.INVISIBLE);
			}
			// The tap handlers cast the Context to ChatAct, so this panel must be hosted by
			// ChatAct or the tap throws ClassCastException.
			fl_parent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (picModel.getVideo() != null) {
						clickVideo((ChatAct) act, quoteModel,gp ,picModel,forbiddenModel);
					} else {
						clickSinglePic((ChatAct) act, quoteModel,forbiddenModel);
					}
				}
			});
		}
	}


	/**
	 * A quoted link (tp "90") is shown only when its NewsModel has a non-empty title, as
	 * nm：[网页]title. The picture falls back to icon_d_r_shop, and a tap (debounced for one second)
	 * opens the url through LinkUtils.openWeb.
	 */
	private void fillLink(final Context act, final MsgModel quoteMsg, FrameLayout ll_parent, TextView textView, ImageView iv_link_pic) {
		ll_parent.setVisibility(View.VISIBLE);
		if (!StringUtils.isEmpty(quoteMsg.getMsg())) {
			final NewsModel newsModel = NewsModel.fromJson(quoteMsg.getMsg());
			if (!StringUtils.isEmpty(newsModel.getTitle())) {
				ll_parent.setVisibility(View.VISIBLE);
				textView.setText(quoteMsg.getNm() + "：" + "[网页]" + newsModel.getTitle());
				if (!StringUtils.isEmpty(newsModel.getPic())) {
					iv_link_pic.setVisibility(View.VISIBLE);
					Glide.with(act)
							.load(StringUtils.getThumbBmpUrl(newsModel.getPic()))
							.dontAnimate()
							.placeholder(R.drawable.icon_empty)
							.into(iv_link_pic);
				} else {
					iv_link_pic.setVisibility(View.VISIBLE);
					iv_link_pic.setImageDrawable(act.getDrawable(R.drawable.icon_d_r_shop));
				}
				ll_parent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isClicking) {
							return;
						}
						isClicking = true;
						cancelClick();
						LinkUtils.openWeb(act, null, newsModel.getUrl(), null);
					}
				});
			} else {
				ll_parent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A quoted location (tp "30") whose MsgLocModel is null or has an empty des hides the panel;
	 * otherwise des is shown.
	 */
	private void fillAddr(Context context, MsgModel quoteMsg, LinearLayout ll_parent, TextView textView) {
		ll_parent.setVisibility(View.VISIBLE);
		MsgLocModel msgLocModel = MsgLocModel.fromJson(quoteMsg.getMsg());
		if (msgLocModel == null || StringUtils.isEmpty(msgLocModel.getDes())) {
			ll_parent.setVisibility(View.GONE);
			return;
		}
		textView.setText(msgLocModel.getDes());
		ll_parent.setVisibility(View.VISIBLE);
		ll_parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClicking) {
					return;
				}
				isClicking = true;
				cancelClick();
			}
		});

	}


	/**
	 * Group audio is paused by the ACTION_GP_AUDIO_PAUSE broadcast before the video request goes
	 * out. A url starting with http sends ACTION_PLAY_VIDEO with mid, gno, url and any con text,
	 * then ACTION_CHAT_READ_WEB with gmid.
	 */
	private void clickVideo(final ChatAct act, MsgModel quoteMsg, GroupModel gp , PicModel picModel,ForbiddenModel forbiddenModel) {
		if (isClicking) {
			return;
		}
		isClicking = true;
		cancelClick();
		Intent stopIntent = new Intent("ACTION_GP_AUDIO_PAUSE");
		LocalBroadcastManager.getInstance(act).sendBroadcast(stopIntent);
		String videoFile = picModel.getVideo();
		if (videoFile.startsWith("http")) {
			Intent intent = new Intent("ACTION_PLAY_VIDEO");
			intent.putExtra("mid", quoteMsg.getMid());
			intent.putExtra("gno", quoteMsg.getGno());
			if (picModel.getCon() != null) {
				intent.putExtra("text", picModel.getCon());
			}
			intent.putExtra("url", videoFile);
			LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
			// 消息已读
			Intent intentRead = new Intent("ACTION_CHAT_READ_WEB");
			intentRead.putExtra("gmid", quoteMsg.getGmid());
			LocalBroadcastManager.getInstance(act).sendBroadcast(intentRead);
		} else {
			videoFile.lastIndexOf("/");
		}
	}

	/**
	 * The quoted body is parsed again here. Its images go out as a string ArrayList extra in
	 * ACTION_PLAY_PHOTO, and the cast needs getImgs to return an ArrayList. A read broadcast for
	 * gmid follows, as for video.
	 */
	private void clickSinglePic(final ChatAct act, MsgModel quoteMsg ,ForbiddenModel forbiddenModel) {
		if (isClicking) {
			return;
		}
		isClicking = true;
		cancelClick();
		PicModel picModel = PicModel.fromJson(quoteMsg.getMsg());
		Intent intent = new Intent("ACTION_PLAY_PHOTO");
		intent.putExtra("mid", quoteMsg.getMid());
		intent.putExtra("gno", quoteMsg.getGno());
		if (picModel.getCon() != null) {
			intent.putExtra("text", picModel.getCon());
		}
		intent.putStringArrayListExtra("list", (ArrayList<String>) picModel.getImgs());
		LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
		// 消息已读
		Intent intentRead = new Intent("ACTION_CHAT_READ_WEB");
		intentRead.putExtra("gmid", quoteMsg.getGmid());
		LocalBroadcastManager.getInstance(act).sendBroadcast(intentRead);
	}


	/**
	 * The Handler uses the calling thread's Looper, so this is meant to be called from the
	 * main-thread click handlers. isClicking goes back to false 1000 ms after the tap.
	 */
	public void cancelClick() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isClicking = false;
			}
		}, 1000);
	}

	/**
	 * The DB is checked again before the request, and isUseful is "Y" or "N". On success the saved
	 * RobotReplyModel restores the highlight on later binds and blocks further taps for this gno
	 * and mid. Both callbacks free the pendingVotes key, and when a record already exists only a
	 * log is written.
	 */
	public void replyUsefulOrUseless(Context context,String gno, String mid, String isUseful) {
		Log.e("replyUsefulOrUseless",gno);
		if (RobotReplyDao.getReplyWitdhMid(AppConfig.getDb(), gno, mid) == null) { // 点过就不用通知服务器了
			LoadChatDataUtils.replyUsefulOrUseless(context,gno, mid, isUseful, new ActionCallbackListener<EntityData>() {
				@Override
				public void onSuccess(EntityData data) {
					RobotReplyModel robotReplyModel = new RobotReplyModel();
					robotReplyModel.setGno(gno);
					robotReplyModel.setMid(mid);
					robotReplyModel.setLike(isUseful);
					RobotReplyDao.save(AppConfig.getDb(), robotReplyModel);
					pendingVotes.remove(gno + "_" + mid);
				}

				@Override
				public void onFailure(String errorEvent, String message) {
					pendingVotes.remove(gno + "_" + mid);
				}
			});
		} else {
			Log.e("replyUsefulOrUseless", "已点击过==========");
		}
	}
}
