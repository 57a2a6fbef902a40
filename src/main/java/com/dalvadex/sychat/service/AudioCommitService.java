/*
 * Runs on the IntentService worker thread, one intent at a time, for the group named by the "gno"
 * extra. Each pending clip goes through commit, which uploads the file with the shared OSS client,
 * then saveAudio, which posts the message with the shared token; notifyChat runs after either a
 * success or a failure. The OSS client must already exist in ChatSelectionSpec when this runs,
 * otherwise every clip in the run is marked as not sent. Clips are sent one after another, so a
 * slow upload delays the ones behind it.
 */
package com.dalvadex.sychat.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvadex.sychat.creator.ChatSelectionSpec;
import com.dalvadex.sychat.ui.utils.FileUitl;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.StringUtils;
import com.zenbetec.sydal.db.gp.MsgDao;
import com.zenbetec.sydal.model.group.AudioModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.io.File;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends the group's recorded clips (temporary tp "190" messages still committing): each clip
 * goes up to OSS under its file name, then the audio message is posted to the server. The server
 * copy replaces the temporary one; a failure marks the temporary one as not sent.
 */
public class AudioCommitService extends IntentService {
    private static final String TAG = "AudioCommitService";

    public AudioCommitService() {
        super(AudioCommitService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The group id; it selects the messages and is appended to the per-group broadcast action.
        String gno = intent.getStringExtra("gno");
        List<MsgModel> msgs = MsgDao.getUnCommitMsgs(AppConfig.getDb(), gno, "190");
        if (msgs == null) {
            return;
        }
        for (MsgModel msg : msgs) {
            // Only clips still flagged "Y" are sent; sentFail sets "N", so a clip that failed once
            // is skipped by later runs until something sets it back to "Y".
            if ("Y".equals(msg.getIsCommitting())) {
                commit(msg);
            }
        }
    }

    private void commit(MsgModel tempMsg) {
        AudioModel audioModel = AudioModel.fromJson(tempMsg.getMsg());
        // The clip is read from the app's temp folder by the file name stored in the message JSON.
        File file = new File(FileUitl.getTempFilePath(this), audioModel.getAudio());
        // Without the file or the OSS client there is nothing to upload, so the clip fails at once
        // instead of waiting on the network.
        if (!file.exists() || ChatSelectionSpec.getInstance().oss == null) {
            sentFail(tempMsg);
            return;
        }
        try {
            // The object key is the bare file name, and the same name is posted to the server as
            // "audio".
            PutObjectRequest put = new PutObjectRequest(ChatSelectionSpec.getInstance().ossbucketName, file.getName(), file.getAbsolutePath());
            ChatSelectionSpec.getInstance().oss.putObject(put);
        } catch (Exception e) {
            Log.e(TAG, "audio upload", e);
            sentFail(tempMsg);
            return;
        }
        saveAudio(tempMsg, file.getName(), audioModel.getSec());
    }

    private void saveAudio(MsgModel tempMsg, String key, int sec) {
        String myToken = ChatSelectionSpec.getInstance().token;
        if (StringUtils.isEmpty(myToken)) {
            sentFail(tempMsg);
            return;
        }
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(this) + "/app_im/msg/saveAudio");
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        params.setConnectTimeout(60 * 1000);
        params.addBodyParameter("access_token", myToken);
        params.addBodyParameter("fromApp", ChatSelectionSpec.getInstance().fromApp);
        params.addBodyParameter("gno", tempMsg.getGno());
        params.addBodyParameter("audio", key);
        params.addBodyParameter("sec", sec + "");
        params.addBodyParameter("mark", tempMsg.getTmpid());
        try {
            String responStr = x.http().postSync(params, String.class);
            MsgModel resultMsg = MsgModel.fromJson(responStr);
            // An error of "0" is the only answer taken as success; a null parse or any other code
            // fails the clip.
            if (resultMsg != null && "0".equals(resultMsg.getError())) {
                // The server copy is stored as finished: no committing flag and st "Y".
                resultMsg.setIsCommitting(null);
                resultMsg.setSt("Y");
                // Saving the server copy before deleting the temporary one keeps the clip in the
                // database at every moment, even if the second step does not run.
                MsgDao.saveGmsg(AppConfig.getDb(), resultMsg);
                MsgDao.delTempMsg(AppConfig.getDb(), tempMsg.getTmpid());
                notifyChat(tempMsg.getGno());
            } else {
                sentFail(tempMsg);
            }
        } catch (Throwable e) {
            Log.e(TAG, "saveAudio", e);
            sentFail(tempMsg);
        }
    }

    /**
     * Keeps the clip as a message that was not sent and tells the chat, like a failed text send.
     */
    private void sentFail(MsgModel tempMsg) {
        // "N" keeps the clip in the database as not sent and out of the commit loop of later runs.
        tempMsg.setIsCommitting("N");
        MsgDao.saveTempGmsg(AppConfig.getDb(), tempMsg);
        notifyChat(tempMsg.getGno());
    }

    private void notifyChat(String gno) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gno));
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_GROUP_UPDATE_FINISH"));
    }
}
