/*
 * Turns a list of chat messages into RecyclerView rows, each drawn by a holder class chosen from
 * the message's numeric type. getItemViewType parses the type string and overrides it in a few
 * cases, onCreateViewHolder inflates the layout and holder for that view type, and
 * onBindViewHolder repeats the same classification to cast the holder and call its fillData. Every
 * bind passes the same shared state: context, user, group, admin ids, forbidden model, position
 * and the previous message's grouping timestamp. The branches in getItemViewType and
 * onBindViewHolder must stay in step, because each cast assumes the holder created for the
 * returned view type.
 */
package com.dalvadex.sychat.ui.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvadex.sychat.R;
import com.dalvadex.sychat.ui.chat.view.AudioMessageView;
import com.dalvadex.sychat.ui.chat.view.ChannelMessageView;
import com.dalvadex.sychat.ui.chat.view.ChooseMessageView;
import com.dalvadex.sychat.ui.chat.view.FileMessageView;
import com.dalvadex.sychat.ui.chat.view.JlMessageView;
import com.dalvadex.sychat.ui.chat.view.LocationMessageView;
import com.dalvadex.sychat.ui.chat.view.MiniMssageView;
import com.dalvadex.sychat.ui.chat.view.NewTwMessageView;
import com.dalvadex.sychat.ui.chat.view.NewVoteMessageView;
import com.dalvadex.sychat.ui.chat.view.NewsMessageView;
import com.dalvadex.sychat.ui.chat.view.PictureMessageView;
import com.dalvadex.sychat.ui.chat.view.QuoteMessageView;
import com.dalvadex.sychat.ui.chat.view.SysTipItemView;
import com.dalvadex.sychat.ui.chat.view.SystemMsgView;
import com.dalvadex.sychat.ui.chat.view.TextMessageView;
import com.dalvadex.sychat.ui.chat.view.TwFileMessageView;
import com.dalvadex.sychat.ui.chat.view.TwRedpView;
import com.dalvadex.sychat.ui.chat.view.UnKonwMsgTypeView;
import com.dalvadex.sychat.ui.chat.view.UsrActionMessageView;
import com.dalvadex.sychat.ui.chat.view.VideoCallTipMssageView;
import com.dalvadex.sychat.ui.chat.view.VideoMessageView;
import com.dalvadex.sychat.ui.chat.view.VideoRecordMessageView;
import com.dalvadex.sychat.ui.chat.view.VoteMessageView;
import com.dalvadex.sychat.ui.utils.MsgType;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.login.LoginDao;
import com.zenbetec.sydal.model.group.ForbiddenModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.NewsModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.List;

/**
 * Declares the generic ViewHolder so one adapter can return many holder classes; the concrete
 * class is recovered only by the casts in onBindViewHolder.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	/**
	 * Used both to inflate every row layout and as the first argument of each fillData call.
	 */
	private Context context;
	
	/**
	 * Held by reference, not copied, so the caller's list is what getItemCount and every bind
	 * read; changes to it show up only after the usual RecyclerView notify calls.
	 */
	private List<MsgModel> msgs;
	
	/**
	 * Passed unchanged into every fillData call.
	 */
	private LoginUserModel user;

	/**
	 * Forwarded to each holder at bind time.
	 */
	private GroupModel gp;

	/**
	 * Public and also replaceable through setForbidden; because it is read at bind time, a new
	 * value affects only rows bound afterwards.
	 */
	public ForbiddenModel forbidden;

	/**
	 * Same rule as forbidden: swapped by setAdminIds or direct assignment, and seen only by rows
	 * bound after the change.
	 */
	public List<String> adminIds;

	private String uoid;
	
	public ChatAdapter(Context context,List<MsgModel> msgs,GroupModel gp,List<String> adminIds,LoginUserModel user, ForbiddenModel forbidden){
		this.msgs = msgs;
		this.context = context;
		this.gp = gp;
		// The open id lookup runs on the calling thread during construction, before any row is
		// bound.
		uoid = LoginDao.getOpenId(AppConfig.db);
		this.user = user;
		this.adminIds = adminIds;
		this.forbidden = forbidden;
	}
	
	@Override
	public int getItemCount() {
		// Throws NullPointerException if msgs was passed as null, since size is called without a
		// check.
		return this.msgs.size();
	}

	/**
	 * Ids equal positions, so the id of a message shifts whenever rows are inserted or removed
	 * before it.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Most messages keep their own tp. The exceptions are hidden messages, which become
	 * MSG_TYPE_NOT_FRI unless they are system notices; image-text posts whose mid contains "_rp",
	 * which become MSG_TYPE_TW_108 when twShowTp is "V" and MSG_TYPE_TW_RED otherwise; image-text
	 * posts whose body has tuwenType "turnUp" or "onlyPhotoTitle", which become
	 * MSG_TYPE_TUWEN_FILE; and news whose body has isSubsidiary "Y", which become
	 * MSG_TYPE_CHANNEL.
	 */
	@Override
	public int getItemViewType(int position) {
		// Returns 0 instead of reading index 0 on an empty list; RecyclerView does not ask for a
		// type when getItemCount is 0.
		if(this.msgs.size() > 0) {
			MsgModel msgModel = this.msgs.get(position);
			// Integer.parseInt throws NumberFormatException for a null or non-numeric tp, so every
			// message must carry a numeric type string.
			int tp = Integer.parseInt(msgModel.getTp());
			// isShow "N" marks a hidden message; both results of this branch inflate SystemMsgView
			// in onCreateViewHolder, matching the first cast in onBindViewHolder.
			if ("N".equals(msgModel.getIsShow())) {
				if (Integer.parseInt(MsgType.MSG_TYPE_SYS_NOTICE) == tp) {
					return Integer.parseInt(msgModel.getTp());
				} else {
					return Integer.parseInt(MsgType.MSG_TYPE_NOT_FRI);
				}
			} else {
				if (Integer.parseInt(MsgType.MSG_TYPE_TUWEN) == tp) {
					// indexOf above -1 means mid contains "_rp" anywhere, not only as a suffix;
					// for example "abc_rp1" matches.
					if (null != msgModel.getMid() && msgModel.getMid().indexOf("_rp") > -1) {
						if ("V".equals(msgModel.getTwShowTp())) {
							return Integer.parseInt(MsgType.MSG_TYPE_TW_108);
						} else {
							return Integer.parseInt(MsgType.MSG_TYPE_TW_RED);
						}
					} else {
						PicModel picModel;
						// Parses the JSON body so its tuwenType can choose the layout; an empty
						// body is replaced by a new PicModel rather than parsed.
						if (!StringUtils.isEmpty(msgModel.getMsg())) {
							picModel = PicModel.fromJson(msgModel.getMsg());
						} else {
							picModel = new PicModel();
						}
						// When neither value matches, control falls through to the final return
						// and the message keeps MSG_TYPE_TUWEN, which maps to NewTwMessageView.
						if ("turnUp".equals(picModel.getTuwenType()) || "onlyPhotoTitle".equals(picModel.getTuwenType())) {
							return Integer.parseInt(MsgType.MSG_TYPE_TUWEN_FILE);
						}
					}
				} else if (Integer.parseInt(MsgType.MSG_TYPE_NEWS) == tp) {
					//  60是频道消息 90是图文消息
					NewsModel newsModel = null;
					// newsModel stays null for an empty body, and the null check below then keeps
					// the plain news type.
					if (!StringUtils.isEmpty(msgModel.getMsg())) {
						newsModel = NewsModel.fromJson(msgModel.getMsg());
					}
					if (null != newsModel && "Y".equals(newsModel.getIsSubsidiary())) {
						return Integer.parseInt(MsgType.MSG_TYPE_CHANNEL);
					} else {
						return Integer.parseInt(MsgType.MSG_TYPE_NEWS);
					}
				}
			}
			// Every type not overridden above, including numbers no branch knows, is returned as
			// parsed; onCreateViewHolder sends numbers it does not list to UnKonwMsgTypeView.
			return Integer.parseInt(msgModel.getTp());
		} else {
			return 0;
		}
	}


	/**
	 * Inflates with attachToRoot false so RecyclerView attaches the row itself. Several types
	 * share a holder: the two system types use item_chat_msg_sys with SystemMsgView, MSG_TYPE_PIC
	 * and MSG_TYPE_PIC_1 both use PictureMessageView, and MSG_TYPE_SMART_VIDEO and MSG_TYPE_TW_108
	 * both use VideoMessageView.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		RecyclerView.ViewHolder viewHolder;
		if (Integer.parseInt(MsgType.MSG_TYPE_NOT_FRI) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_sys, parent,false);
			viewHolder = new SystemMsgView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_TUWEN) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_tw, parent,false);
			viewHolder = new NewTwMessageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_TW_RED) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_tw_red, parent,false);
			viewHolder = new TwRedpView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_TUWEN_FILE) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_tw_file, parent,false);
			viewHolder = new TwFileMessageView(view);
		}else if (Integer.parseInt(MsgType.MSG_TYPE_LOCATION) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_location, parent,false);
			viewHolder = new LocationMessageView(view);
		}else if (Integer.parseInt(MsgType.MSG_TYPE_PIC) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_single_pic, parent,false);
			viewHolder = new PictureMessageView(view);
		}else if (Integer.parseInt(MsgType.MSG_TYPE_PIC_1) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_single_pic, parent,false);
			viewHolder = new PictureMessageView(view);
		}else if (Integer.parseInt(MsgType.MSG_TYPE_TEXT) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_text, parent,false);
			viewHolder = new TextMessageView(view);
		}else if (Integer.parseInt(MsgType.MSG_TYPE_SYS_NOTICE) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_sys, parent,false);
			viewHolder = new SystemMsgView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_AUDIO) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_audio, parent,false);
			viewHolder = new AudioMessageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_NEWS) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_news, parent,false);
			viewHolder = new NewsMessageView(view);
		}else if (Integer.parseInt(MsgType.MSG_TYPE_TRIP_VOTE) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_send_vote, parent,false);
			viewHolder = new VoteMessageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_SMART_VIDEO) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_video, parent,false);
			viewHolder = new VideoMessageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_TW_108) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_video, parent,false);
			viewHolder = new VideoMessageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_FILE) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_file, parent,false);
			viewHolder = new FileMessageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_JL) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_jl, parent, false);
			viewHolder = new JlMessageView(view);
		} else if (Integer.parseInt(MsgType.TYPE_MSG_SY_TIP) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_msg_sy_tip, parent, false);
			viewHolder = new SysTipItemView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_USR_ACTION) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_usr_action, parent, false);
			viewHolder = new UsrActionMessageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_NEW_VOTE) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_vote, parent, false);
			viewHolder = new NewVoteMessageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_QUOTE) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_quote, parent, false);
			viewHolder = new QuoteMessageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_MINI) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_mini, parent, false);
			viewHolder = new MiniMssageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_VIDEO_CALL) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_video_call_tip, parent, false);
			viewHolder = new VideoCallTipMssageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_CHOOOSE) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_choose, parent, false);
			viewHolder = new ChooseMessageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_VIDEO_CALL_RECORD) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_videocall_record, parent, false);
			viewHolder = new VideoRecordMessageView(view);
		} else if (Integer.parseInt(MsgType.MSG_TYPE_CHANNEL) == viewType) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_channel, parent, false);
			viewHolder = new ChannelMessageView(view);
		}  else  {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_chat_msg_unknow,parent,false);
			viewHolder = new UnKonwMsgTypeView(view);
		}
		return viewHolder;
	}

	/**
	 * Re-runs the getItemViewType classification on the message at position to choose the cast,
	 * then hands the holder all shared state plus preGlts. Each cast must name the class
	 * onCreateViewHolder built for the same view type, or a ClassCastException is thrown.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		MsgModel msgModel = this.msgs.get(position);
		// Stays -1 for position 0, where there is no earlier message.
		long preGlts = -1;//前一条消息的分组时间戳
		if(position >= 1){
			MsgModel lastMsg = this.msgs.get(position -1);
			// Uses the previous message's glts when positive, otherwise lts divided by 300000 with
			// integer division; for example lts 900000 gives 3 and lts 899999 gives 2, so messages
			// whose lts share a 300000 bucket get equal values.
			preGlts = lastMsg.getGlts() > 0 ? lastMsg.getGlts() : lastMsg.getLts() / 300000L;
		}
		
		// Parsed again here rather than reused from getItemViewType, so the same
		// NumberFormatException rule applies to tp.
		int tp = Integer.parseInt(msgModel.getTp());
		//是否是系统隐藏消息
		if ("N".equals(msgModel.getIsShow())) {
			//系统消息的操作提示
			((SystemMsgView) holder).fillData(this.context, this.user, msgModel, this.gp, this.adminIds, this.forbidden,  position, preGlts);
		} else	{
			// Same split as getItemViewType: "_rp" mids go to VideoMessageView or TwRedpView by
			// twShowTp, the rest parse the body to pick TwFileMessageView or NewTwMessageView.
			if (Integer.parseInt(MsgType.MSG_TYPE_TUWEN) == tp) {
				if (null != msgModel.getMid() && msgModel.getMid().indexOf("_rp") > -1) {
					if ("V".equals(msgModel.getTwShowTp())) {
						((VideoMessageView) holder).fillData(this.context, this.user, msgModel, this.gp, this.adminIds, this.forbidden, position, preGlts);
					} else {
						((TwRedpView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);
					}
				} else {
					// The body is parsed again on each bind, since getItemViewType does not keep
					// its PicModel.
					PicModel picModel;
					if (!StringUtils.isEmpty(msgModel.getMsg())) {
						picModel = PicModel.fromJson(msgModel.getMsg());
					} else {
						picModel = new PicModel();
					}
					if ("turnUp".equals(picModel.getTuwenType()) || "onlyPhotoTitle".equals(picModel.getTuwenType())) {
						((TwFileMessageView) holder).fillData(this.context, this.user, msgModel, this.gp, this.adminIds, this.forbidden, position, preGlts);
					} else {
						((NewTwMessageView) holder).fillData(this.context, this.user, msgModel, this.gp, this.adminIds, this.forbidden, position, preGlts);
					}
				}
			} else if (Integer.parseInt(MsgType.MSG_TYPE_LOCATION) == tp) {
				((LocationMessageView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);

			}else if (Integer.parseInt(MsgType.MSG_TYPE_PIC) == tp) {
				((PictureMessageView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);

			}else if (Integer.parseInt(MsgType.MSG_TYPE_PIC_1) == tp) {
				((PictureMessageView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);

			}else if (Integer.parseInt(MsgType.MSG_TYPE_TEXT) == tp) {
				((TextMessageView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);

			}else if (Integer.parseInt(MsgType.MSG_TYPE_SYS_NOTICE) == tp) {
				((SystemMsgView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);

			} else if (Integer.parseInt(MsgType.MSG_TYPE_AUDIO) == tp) {
				((AudioMessageView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);

			} else if (Integer.parseInt(MsgType.MSG_TYPE_NEWS) == tp) {
				//  60是频道消息 90是图文消息
				NewsModel newsModel = null;
				// As in getItemViewType, only a non-empty body whose isSubsidiary is "Y" selects
				// ChannelMessageView; a null newsModel falls to NewsMessageView.
				if (!StringUtils.isEmpty(msgModel.getMsg())) {
					newsModel = NewsModel.fromJson(msgModel.getMsg());
				}
				if (null != newsModel && "Y".equals(newsModel.getIsSubsidiary())) {
					((ChannelMessageView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);
				} else {
					((NewsMessageView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);
				}
			}else if (Integer.parseInt(MsgType.MSG_TYPE_TRIP_VOTE) == tp) {
				((VoteMessageView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);
			} else if (Integer.parseInt(MsgType.MSG_TYPE_SMART_VIDEO) == tp) {
				((VideoMessageView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);
			} else if (Integer.parseInt(MsgType.MSG_TYPE_TW_108) == tp) {
				((VideoMessageView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);
			} else if (Integer.parseInt(MsgType.MSG_TYPE_FILE) == tp) {
				((FileMessageView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);
			} else if (Integer.parseInt(MsgType.MSG_TYPE_JL) == tp) {
				((JlMessageView) holder).fillData(this.context, this.user, msgModel, this.gp, this.adminIds, this.forbidden, position, preGlts);
			} else if (Integer.parseInt(MsgType.TYPE_MSG_SY_TIP) == tp) {
				((SysTipItemView) holder).fillData(this.context, this.user, msgModel, this.gp, this.adminIds, this.forbidden, position, preGlts);
			} else if (Integer.parseInt(MsgType.MSG_TYPE_USR_ACTION) == tp) {
				((UsrActionMessageView) holder).fillData(this.context, this.user, msgModel, this.gp, this.adminIds, this.forbidden, position, preGlts);
			} else if (Integer.parseInt(MsgType.MSG_TYPE_NEW_VOTE) == tp){
				((NewVoteMessageView) holder).fillData(this.context, this.user, msgModel, this.gp, this.adminIds, this.forbidden, position, preGlts);
			} else if (Integer.parseInt(MsgType.MSG_TYPE_QUOTE) == tp) {
				((QuoteMessageView) holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds, this.forbidden,position,preGlts);

			} else if (Integer.parseInt(MsgType.MSG_TYPE_MINI) == tp) {
				((MiniMssageView) holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds, this.forbidden,position,preGlts);

			} else if (Integer.parseInt(MsgType.MSG_TYPE_VIDEO_CALL) == tp) {
				((VideoCallTipMssageView) holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds, this.forbidden,position,preGlts);

			} else if (Integer.parseInt(MsgType.MSG_TYPE_CHOOOSE) == tp) {
				((ChooseMessageView) holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds, this.forbidden,position,preGlts);

			} else if (Integer.parseInt(MsgType.MSG_TYPE_VIDEO_CALL_RECORD) == tp) {
				((VideoRecordMessageView) holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds, this.forbidden,position,preGlts);

			} else {
				((UnKonwMsgTypeView)holder).fillData(this.context,this.user,msgModel,this.gp, this.adminIds,this.forbidden,position,preGlts);
			}
		}

	}
	/**
	 * Replaces the reference only; rows already on screen keep what they were bound with until
	 * they are rebound.
	 */
	public void setAdminIds(List<String> adminIds) {
		this.adminIds = adminIds;
	}
	/**
	 * Same as setAdminIds: the new model reaches holders on their next bind.
	 */
	public void setForbidden(ForbiddenModel forbidden) {
		this.forbidden = forbidden;
	}
}
