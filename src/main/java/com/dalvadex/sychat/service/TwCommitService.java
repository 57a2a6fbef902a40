/*
 * Publishes a queued group post from a background IntentService. It reads the serialized MsgModel
 * from the "uploadGMsg" extra and parses its msg JSON into a PicModel. It uploads the video and
 * then each image to the object store through the shared ChatSelectionSpec client, then posts the
 * form to the server synchronously. uploadImg fills the PicModel's image keys and uploadVideo its
 * generated video name; getVideoData and saveNomalTw read these back, sharing the videoPath and
 * size fields. Results go out as local broadcasts: ACTION_TW_NEW_SUCCESS on success,
 * ACTION_GROUP_MSG_SENT_FAIL on upload or server errors.
 */
package com.dalvadex.sychat.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.utils.BitmapUtil;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.group.VideoMsgModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TwCommitService extends IntentService {
	private static final String TAG = "TwCommitService";
	private Context mContext; 
	private MsgModel uploadGMsg;
	private int progress=0;
	/**
	 * Video size in units of 1,024,000 bytes, rounded to one decimal by getVideoData. It is a
	 * field, so a failed size read leaves the value from an earlier call.
	 */
	private double size;
	/**
	 * Value sent as "video". getVideoData writes it and must run before saveNomalTw for it to
	 * match the current post.
	 */
	private String videoPath;
	private LoginUserModel user;

	public TwCommitService() {
		super(TwCommitService.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		mContext = this;
		uploadGMsg = (MsgModel) intent.getSerializableExtra("uploadGMsg");
		user = UserDao.getLoginUserInfo(AppConfig.getDb());
		
		// An empty msg ends the intent with nothing uploaded and no broadcast.
		if(!StringUtils.isEmpty(uploadGMsg.getMsg())){
			final PicModel picModel = PicModel.fromJson(uploadGMsg.getMsg());
			// The video goes up before the images. A failed video upload broadcasts failure and
			// stops here, so no post names a video that is not in the store.
			if(!StringUtils.isEmpty(picModel.getVideo())) {
				if (!uploadVideo(uploadGMsg, picModel)) {
					return;
				}
			}
			
			// Count of images actually stored; the call also fills picModel's image keys, which
			// getImgPath joins later.
			int sucImgNum = uploadImg(uploadGMsg, picModel);

			// Only a post with at least one stored image reaches the server. Zero ends the intent
			// here; any failure broadcast was already sent inside uploadImg.
			if (sucImgNum > 0) {

				// If the cast or the post throws, the catch runs uploadGMsg directly on this
				// service's worker thread.
				try {
					((Activity)mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							uploadGMsg(uploadGMsg, picModel);
						}
					});
				} catch(Exception ex) {
					uploadGMsg(uploadGMsg, picModel);
				}
				
			}

		}
	}
	
	/**
	 * Uploads each existing, non-empty local image under a fresh photo key and returns how many
	 * succeeded; missing or empty files are skipped without counting. A ClientException broadcasts
	 * failure and stops the loop but keeps the keys stored so far. A ServiceException broadcasts
	 * failure and returns 0 without setting the keys. A null picModel or null store client
	 * broadcasts failure and returns 0.
	 */
	private int uploadImg(MsgModel uploadGMsg, PicModel picModel) {
		if (picModel != null &&  ChatSelectionSpec.getInstance().oss!= null) {
			List<String> urls = new ArrayList<>();
			int imgsNum = 0;
			if (picModel.getPaths() != null && picModel.getPaths().size() > 0) {
				for (String path : picModel.getPaths()) {
					File imgFile = new File(path);
					if (imgFile != null && imgFile.exists() && imgFile.length() > 0) {
						File file = new File(path);
						String objectKey = null;
						objectKey = com.dalvadex.sychat.ui.utils.StringUtils.getPhotoFileName();
						PutObjectRequest put = new PutObjectRequest(ChatSelectionSpec.getInstance().ossbucketName, objectKey, file.getAbsolutePath());
						try {
							ChatSelectionSpec.getInstance().oss.putObject(put);
							// For a lone image, the key recorded for the server gets the bitmap
							// size appended: key "k" with a 640 by 480 image becomes
							// "k?w=640&h=480". The object itself was stored under the bare key.
							if (picModel.getPaths().size() == 1) {
								Bitmap bitmap = BitmapUtil.getDiskBitmap(path);
								if (bitmap != null) {
									objectKey = objectKey + "?w=" + bitmap.getWidth() + "&h=" + bitmap.getHeight();
								}
							}
							urls.add(objectKey);
							imgsNum++;
						} catch (ClientException e) {
							Intent intent = new Intent("ACTION_GROUP_MSG_SENT_FAIL");
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
							break;
						} catch (ServiceException e) {
							Intent intent = new Intent("ACTION_GROUP_MSG_SENT_FAIL");
							LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
							return 0;
						}
					}
				}
			}
			picModel.setImgs(urls);
			return imgsNum;
		} else {
			//发送失败.
			Intent intent = new Intent("ACTION_GROUP_MSG_SENT_FAIL");
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

		}
		return 0;
	}
	/**
	 * Uploads only when the VideoMsgModel parse of msg names a video and the local file exists.
	 * The generated name is kept in fileNm for getVideoData. False when the upload failed.
	 */
	private boolean   uploadVideo(MsgModel uploadGMsg,PicModel picModel){
		VideoMsgModel vMsg =VideoMsgModel.fromJson(uploadGMsg.getMsg());
		if(vMsg!=null&&!StringUtils.isEmpty(vMsg.getVideo())) {
			// A missing local file or absent client skips the upload but still returns true.
			File imgFile = new File(picModel.getVideo());
			if (imgFile.exists() && ChatSelectionSpec.getInstance().oss != null) {
				picModel.setFileNm(com.dalvadex.sychat.ui.utils.StringUtils.getVideoFileName());
				PutObjectRequest put = new PutObjectRequest(ChatSelectionSpec.getInstance().ossbucketName, picModel.getFileNm(), imgFile.getAbsolutePath());// 上传文件路径
				try {
					ChatSelectionSpec.getInstance().oss.putObject(put);
				} catch (ClientException | ServiceException e) {
					// 请求异常
					Intent intent = new Intent("ACTION_GROUP_MSG_SENT_FAIL");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
					return false;
				}
			}
		}
		return true;
	}
	private void uploadGMsg(MsgModel uploadGMsg,PicModel picModel){
		//处理后上架参数
		if(picModel!=null&&!StringUtils.isEmpty(picModel.getVideo())){
			getVideoData(picModel);
		}
		saveNomalTw(uploadGMsg,picModel);
		
	}
	
	/**
	 * Sets videoPath, the value sent as "video". It starts as the local file name after the last
	 * "/". If that name lacks "tm" or "size", it is rebuilt from fileNm with duration, size and
	 * frame dimensions. A missing file leaves the bare name; a missing duration is sent as tm 0.
	 */
	private void getVideoData(PicModel picModel){
		File videoFile = new File(picModel.getVideo());
		/*
		 * 判断文件名是否带length
		 */
		videoPath = picModel.getVideo();
        // "/sdcard/DCIM/a.mp4" gives "a.mp4"; a path with no "/" is kept whole.
        int lastIndex = videoPath.indexOf("/");
        if(lastIndex > -1)
        {
            lastIndex = videoPath.lastIndexOf("/");
            int endIndex = videoPath.length();
            videoPath=videoPath.substring(lastIndex + 1, endIndex);
        }
        
        if(!videoFile.exists()) {
			return;
		}
		/*
		 * 视频已切割好 不用用该方法.
		 */

		if(!videoPath.contains("tm") || !videoPath.contains("size")) {
			MediaMetadataRetriever mmr = new MediaMetadataRetriever();
			mmr.setDataSource(videoFile.getAbsolutePath());

			String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			// getFrameAtTime takes microseconds, so the frame comes from 0.5 ms into the video.
			// Its width and height fill w and h; with no frame, both are concatenated as "null".
			Bitmap bitmap = mmr.getFrameAtTime(500);
			try {
				mmr.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String vh = null;
			String vw = null;
			if (bitmap != null) {
				vw = "" + bitmap.getWidth();
				vh = "" + bitmap.getHeight();
			}
			try {
				size = FileUitl.getFileSize(new File(videoFile.getAbsolutePath()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Bytes are divided by 1,024,000 and rounded half up to one decimal, so 2,560,000
			// bytes gives 2.5.
			size = new BigDecimal(size / (1024 * 1000.0)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			// Duration metadata is in milliseconds, so "12340" gives 12.34 seconds.
			double vtm = duration == null ? 0 : new BigDecimal(Double.valueOf(duration) / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			// For example, fileNm "v1" becomes "v1?tm=12.34&size=2.5&w=640&h=480".
			videoPath = picModel.getFileNm() + "?tm=" + vtm + "&size=" + size + "&w=" + vw + "&h=" + vh;
		}
	}
	
	/**
	 * Builds the form and posts it synchronously on the calling thread. With an empty token
	 * nothing is sent and nothing is broadcast. Each optional field is added only when present.
	 */
	private void saveNomalTw(MsgModel uploadGMsg,PicModel picModel){
		RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(mContext) + "/app_im/msg/756656");
		params.addBodyParameter("isLive","N");
		params.addBodyParameter("fromApp", ChatSelectionSpec.getInstance().fromApp);
		params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
		// 设置缓存
		params.setCacheMaxAge(30 * 1000);
		// 设置连接超时
		params.setConnectTimeout(60 * 1000);
		String myToken = ChatSelectionSpec.getInstance().token;
		
			if(!StringUtils.isEmpty(myToken)){
				params.addBodyParameter("access_token", myToken);
				if(!StringUtils.isEmpty(uploadGMsg.getGno())){
					params.addBodyParameter("gno", uploadGMsg.getGno());
				}
				if(!StringUtils.isEmpty(picModel.getCon())){
					params.addBodyParameter("con", picModel.getCon());
				}
				// Coordinates are sent only when positive, each under two names: lng/lngr and
				// lat/latr.
				if(picModel.getLng() >0){
					params.addBodyParameter("lng", picModel.getLng()+"");
				}
				if(picModel.getLat() >0){
					params.addBodyParameter("lat", picModel.getLat()+"");
				}
				if(picModel.getLng()>0){
					params.addBodyParameter("lngr", picModel.getLng()+"");
				}
				if(picModel.getLat()>0){
					params.addBodyParameter("latr", picModel.getLat()+"");
				}
				if(!StringUtils.isEmpty(picModel.getStr())){
					params.addBodyParameter("str",picModel.getStr());
				}
				if(!StringUtils.isEmpty(picModel.getDes())){
					params.addBodyParameter("des",picModel.getDes());
				}
				if(!StringUtils.isEmpty(picModel.getDist())){
					params.addBodyParameter("dist", picModel.getDist());
				}
				if(!StringUtils.isEmpty(picModel.getCt())){
					params.addBodyParameter("ct",picModel.getCt());
				}
				if(!StringUtils.isEmpty(picModel.getSta())){
					params.addBodyParameter("sta", picModel.getSta());
				}
				if(picModel.getPaths()!=null&&picModel.getPaths().size()>0){
					// getImgPath reads the keys uploadImg stored, not the local paths checked
					// here.
					params.addBodyParameter("igs", getImgPath(picModel));
				}
				if(!StringUtils.isEmpty(picModel.getVideo())){
					params.addBodyParameter("video", videoPath);
				}
				if(!StringUtils.isEmpty(picModel.getTgs())){
					params.addBodyParameter("tgs", picModel.getTgs());
				}
				params.addBodyParameter("isLocal", "Y");

				// The temp id is sent as "mark" and is also the key used to delete the local temp
				// message on success.
				params.addBodyParameter("mark", uploadGMsg.getTmpid());

				if(!StringUtils.isEmpty(picModel.getLocateNm())){
					params.addBodyParameter("locateNm",picModel.getLocateNm());
				}
				if(!StringUtils.isEmpty(picModel.getAdTips()) && !StringUtils.isEmpty(picModel.getAdUrl())){
					params.addBodyParameter("adTips",picModel.getAdTips());
					params.addBodyParameter("adUrl",picModel.getAdUrl());
				}

				if(picModel.getProdIds()!=null){
					params.addBodyParameter("prodIds",picModel.getProdIds());
				}

				if (picModel.isAddKmVideo()){
					params.addBodyParameter("addKmVideo","Y");
				}
				Log.d(TAG, "tw upload"+params.getUri());
				try {
					String responStr = x.http().postSync(params,String.class);
					Log.e(TAG, "tw upload response= "+responStr);
					MsgModel resultMsg = MsgModel.fromJson(responStr);

					// On error "0", the message the server returns replaces the temp one in the
					// local db before success is broadcast. It is stored with st "Y" and no
					// committing flag.
					if(resultMsg != null && "0".equals(resultMsg.getError())){
						MsgDao.delTempMsg(AppConfig.getDb(), uploadGMsg.getTmpid());
						resultMsg.setIsCommitting(null);
						resultMsg.setSt("Y");
						MsgDao.saveGmsg(AppConfig.getDb(), resultMsg);

						Intent intent = new Intent("ACTION_TW_NEW_SUCCESS");
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

					} else {
						// The "msg" extra carries error_description when non-empty, else an error
						// code longer than two characters; otherwise no extra is attached.
						Intent intent = new Intent("ACTION_GROUP_MSG_SENT_FAIL");
						if (resultMsg != null && resultMsg.getError_description() != null && resultMsg.getError_description().length() > 0) {
							intent.putExtra("msg", resultMsg.getError_description());
						} else if (resultMsg.getError() != null && resultMsg.getError().length() > 2){
							intent.putExtra("msg", resultMsg.getError());
						}
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

					}
				} catch (Throwable e) {
					//发送失败.
					Intent intent = new Intent("ACTION_GROUP_MSG_SENT_FAIL");
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
				}
			}
	}
	/**
	 * Joins the uploaded keys with "##", so ["a","b","c"] gives "a##b##c" and an empty list gives
	 * "".
	 */
	private String getImgPath(PicModel picModel){
		StringBuilder sb = new StringBuilder();
		int length = picModel.getImgs().size();
		for(int i=0;i<length;i++){
			sb.append(picModel.getImgs().get(i));
			if (i < length - 1) {
				sb.append("##");
			}
		}
		return sb.toString();
	}
	
	@Override
	public void onDestroy() {
		Log.i(TAG, "TwCommitService=onDestroy");
		super.onDestroy();
	}
}
