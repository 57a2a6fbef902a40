/*
 * Shows one grid cell per call member in memList, plus a trailing "add" cell unless the local user
 * is the patient or gno starts with "F". A member cell shows TRTC video in the cell's
 * TXCloudVideoView, or a Glide-loaded avatar for audio calls. Video is a local camera preview when
 * the member's remoteUid equals mUserId, and the remote stream otherwise. Name and role label come
 * from the videoUserList entry whose openId matches. Double-clicking a member cell calls back into
 * the activity's gridDoubleClick. Tapping the add cell starts another activity, passing gno.
 */
package com.tencent.trtc.videocall;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.videocall.R;
import com.tencent.trtc.videocall.utils.ViewUtils;
import com.zenbetec.sydal.tool.Tool;
import com.zenbetec.wetool.abs.DoubleClickListener;
import com.zenbetec.wetool.bean.VideoCallMemModel;

import java.util.List;
import java.util.Map;

public class VideoGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private TRTCCloud mTRTCCloud;
    private List<Map<String, String>> memList;
    private String mUserId;
    private String patientId;
    private String gno;

    private TRTCCloudDef.TRTCParams trtcParams;
    private boolean mIsFrontCamera;
    private List<VideoCallMemModel> videoUserList;
    private VideoCallingActivity act;
    private boolean isAudioCall;
    /**
     * Cell width in pixels, half the display width, computed once in the constructor.
     */
    private  int screenW = 0;
    public VideoGridAdapter(VideoCallingActivity act, TRTCCloud TRTCCloud,
                            List<Map<String, String>> memList, String mUserId,
                            String patientId, String gno, TRTCCloudDef.TRTCParams trtcParams,
                            boolean mIsFrontCamera, List<VideoCallMemModel> videoUserList, boolean isAudioCall) {
        mInflater = LayoutInflater.from(act);
        this.act=act;
        // For example, a 1080-pixel-wide display gives 1080*1/2 = 540.
        screenW= ViewUtils.getWindowManager(act).getDefaultDisplay().getWidth()*1/2;
        mContext = act;
        mTRTCCloud = TRTCCloud;
        this.memList = memList;
        this.mUserId = mUserId;
        this.patientId = patientId;
        this.gno = gno;
        this.trtcParams = trtcParams;
        this.mIsFrontCamera = mIsFrontCamera;
        this.videoUserList = videoUserList;
        this.isAudioCall = isAudioCall;
    }

    /**
     * Reserves one extra position for the add cell. For example, 3 members with mUserId "u1" and
     * patientId "u2" and gno "G7" gives 4. The same members with gno "F7", or with mUserId equal
     * to patientId, give 3. A null mUserId or gno counts as neither patient nor family.
     */
    @Override
    public int getCount() {
        boolean isPatient = false;
        boolean isFamily = false;
        if (mUserId != null && mUserId.equals(patientId)) {
            isPatient = true;
        }

        if (gno != null && gno.startsWith("F")) {
            isFamily = true;
        }
        if (isPatient || isFamily) {
            return memList.size();
        } else {
            return memList.size() + 1;
        }
    }

    /**
     * Only member positions (below memList.size()) have a backing map; the trailing add cell has
     * none.
     */
    @Override
    public Object getItem(int position) {
        return memList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // Cells are recycled through the holder stored as the view's tag. Layout params (screenW
        // wide, 280dp high) are applied only when a cell is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_grid_view, null); //加载布局
            holder.trtc_view = (TXCloudVideoView) convertView.findViewById(R.id.trtc_view); //绑定ID
            holder.ll_add = (LinearLayout) convertView.findViewById(R.id.ll_add);
            holder.tv_role = (TextView) convertView.findViewById(R.id.tv_role);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_nm);
            holder.iv_header = (ImageView) convertView.findViewById(R.id.iv_header);

            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(screenW, ViewUtils.dp2px(mContext,280));
            convertView.setLayoutParams(params2) ;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.e("adapter", "=====" + position);
        final String remoteUid;
        // Positions inside memList are member cells. The remaining position, equal to
        // memList.size(), is the add cell. When memList is empty, every position goes to the add
        // branch.
        if (memList.size() > 0 && (position <= memList.size() - 1)) {
            holder.ll_add.setVisibility(View.GONE);

             // Kept final so the double-click listener below captures this cell's member id.
             remoteUid = memList.get(position).get("remoteUid");
            // Audio calls show the matching member's avatar instead of video. The lookup runs only
            // when videoUserList has at least one entry.
            if (isAudioCall) {
                holder.iv_header.setVisibility(View.VISIBLE);
                // Cleared first so a recycled cell never keeps a previous member's avatar when no
                // entry matches or the matching entry has no image.
                holder.iv_header.setImageDrawable(null);
                if (videoUserList != null && videoUserList.size() > 0) {
                    for (int i = 0; i < videoUserList.size(); i++) {
                        VideoCallMemModel mm = videoUserList.get(i);
                        String openid = mm.getOpenId();
                        if (remoteUid != null && remoteUid.equals(openid)) {
                            if(mm.getImage()!=null){
                                Glide.with(mContext).load(mm.getImage()).into(holder.iv_header);
                            }
                            break;
                        }
                    }
                }
            } else {
                holder.iv_header.setVisibility(View.GONE);
                // The local user's cell starts the camera preview and local audio. Every other
                // member gets render params set before its remote view starts, using the same
                // constants as FloatWindowService.
                if (mUserId.equals(remoteUid)) {
                    mTRTCCloud.startLocalPreview(mIsFrontCamera, holder.trtc_view);
                    mTRTCCloud.startLocalAudio(1);
                } else {
                    TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
                    params.fillMode = 0;
                    mTRTCCloud.setRemoteRenderParams(remoteUid, 1, params);
                    mTRTCCloud.startRemoteView(remoteUid, 1, holder.trtc_view);
                }
            }

            // Resets a recycled cell: the name is blanked and the role label hidden until a
            // matching videoUserList entry is found.
            holder.tv_role.setVisibility(View.VISIBLE);
            holder.tv_name.setVisibility(View.VISIBLE);
            holder.tv_role.setVisibility(View.INVISIBLE);
            holder.tv_name.setText("");
            // The first entry whose openId equals remoteUid sets name and role. Every branch below
            // breaks, so later duplicates with the same openId are ignored.
            if(videoUserList!=null){
                for (int i = 0; i < videoUserList.size(); i++) {
                    VideoCallMemModel mm=videoUserList.get(i);

                    if(mm.getOpenId()!=null && mm.getOpenId().equals(remoteUid)){
                        Log.d("pipei","== "+mm.getOpenId());
                        holder.tv_role.setVisibility(View.VISIBLE);

                        if(!Tool.isEmpty(mm.getRealName())){
                            holder.tv_name.setText(mm.getRealName());
                        }else {
                            holder.tv_name.setText("");
                        }

                        // D and N share one role background, and P and PF share the other. Any
                        // other user type hides the role label.
                        if("D".equals(mm.getUserType())){
                            holder.tv_role.setText("医生");
                            holder.tv_role.setBackground(mContext.getResources().getDrawable(R.drawable.role_d_bg));
                            break;
                        }else if("N".equals(mm.getUserType())){
                            holder.tv_role.setText("护士");
                            holder.tv_role.setBackground(mContext.getResources().getDrawable(R.drawable.role_d_bg));
                            break;
                        }else if("P".equals(mm.getUserType())){
                            holder.tv_role.setText("患者");
                            holder.tv_role.setBackground(mContext.getResources().getDrawable(R.drawable.role_p_bg));
                            break;
                        }else if("PF".equals(mm.getUserType())){
                            holder.tv_role.setText("家属");
                            holder.tv_role.setBackground(mContext.getResources().getDrawable(R.drawable.role_p_bg));
                            break;
                        }else{
                            holder.tv_role.setVisibility(View.GONE);
                            break;
                        }

                    }
                }
            }

            // A new listener is attached on every getView, replacing the old one, so a recycled
            // cell reports its current member id.
            convertView.setOnClickListener(new DoubleClickListener(){

                @Override
                public void onDoubleClick(View v) {
                    act.gridDoubleClick(remoteUid);
                }

            });

        } else {
            // The add cell hides the name and role views that a recycled member cell may have left
            // visible.
            holder.ll_add.setVisibility(View.VISIBLE);
            holder.tv_role.setVisibility(View.GONE);
            holder.tv_name.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("gno", gno);
                    // The target activity is named by string and resolved within mContext's
                    // package at run time.
                    intent.setClassName(mContext, "com.dalvadex.sychat.ui.func.videocall.ReqVideoCallAct");
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the cell's child views so recycled cells skip findViewById.
     */
    static class ViewHolder {
        TXCloudVideoView trtc_view;
        LinearLayout ll_add;
        TextView tv_role;
        TextView tv_name;
        ImageView iv_header;
    }
}
