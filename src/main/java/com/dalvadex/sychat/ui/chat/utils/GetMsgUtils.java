/*
 * Builds outgoing chat messages for a group. The audio, text and picture builders share one
 * pattern: fill a MsgModel with the group number, a type code, a temporary id, the current time
 * and a JSON payload, then mark it as committing. Each builder reads the logged-in user from the
 * local database and copies name, id and avatar into the message only when a user is found.
 * getTagStr flattens picture tags for createTw.
 */
package com.dalvadex.sychat.ui.chat.utils;

import com.zenbetec.sydal.db.login.UserDao;
import com.zenbetec.sydal.model.group.AudioModel;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.MsgModel;
import com.zenbetec.sydal.model.group.PicModel;
import com.zenbetec.sydal.model.group.TextModel;
import com.zenbetec.sydal.model.login.LoginUserModel;
import com.zenbetec.sydal.tool.AppConfig;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class GetMsgUtils {
    /**
     * The payload is the AudioModel serialized with its own toJson; group must be non-null since
     * its number is read without a check.
     */
    public static MsgModel createAudioMsg(String url,int sec,GroupModel group){
        AudioModel audioModel=new AudioModel();
        audioModel.setAudio(url);
        audioModel.setSec(sec);

        MsgModel msg = new MsgModel();
        msg.setGno(group.getGno());
        msg.setTp("190");
        msg.setBf("N");
        msg.setFvr(0L);
        msg.createTmpid();
        msg.setSt("Y");
        msg.setLts(new Date().getTime());
        msg.setMsg(AudioModel.toJson(audioModel));
        msg.setIsShow("Y");
        LoginUserModel user = UserDao.getLoginUserInfo(AppConfig.getDb());
        if (user!=null) {
            msg.setNm(user.getNm());
            msg.setOid(user.getUoid());
            msg.setImg(user.getImg());
        }
        msg.setIsCommitting("Y");

        return msg;
    }

    /**
     * atOid is set on the payload only when one is given, so a message without a target leaves
     * that field unset.
     */
    public static MsgModel createTextMsg(String msgStr,GroupModel group,String atOid){
        TextModel textModel = new TextModel();
        textModel.setText(msgStr);
        if (atOid!=null){
            textModel.setAtOid(atOid);
        }
        MsgModel msg = new MsgModel();
        msg.setGno(group.getGno());
        msg.setTp("80");
        msg.setBf("N");
        msg.setFvr(0L);
        msg.createTmpid();
        msg.setSt("Y");
        // Gives the same epoch-millisecond value as the new Date().getTime() call used by the
        // other builders.
        msg.setLts(System.currentTimeMillis());
        msg.setMsg(TextModel.toJson(textModel));
        msg.setIsShow("Y");
        LoginUserModel user = UserDao.getLoginUserInfo(AppConfig.getDb());
        if (user!=null) {
            msg.setNm(user.getNm());
            msg.setOid(user.getUoid());
            msg.setImg(user.getImg());
        }
        msg.setIsCommitting("Y");
        return msg;
    }

    /**
     * Joins the tagId of each map with ##, so [{tagId=a},{tagId=b},{tagId=c}] gives a##b##c; a
     * null list throws.
     */
    public static String getTagStr(List<Map<String,String>> tags){
        String tagIds="";
        for (int i = 0; i < tags.size(); i++) {
            if (i==0){
                tagIds= tags.get(0).get("tagId");

            }else {
                tagIds+="##"+tags.get(i).get("tagId");
            }
        }
        return tagIds;
    }

    /**
     * The picture's tgs is replaced only when a tag list is given; a null group or a null group
     * number leaves gno unset instead of failing.
     */
    public static MsgModel createTw(PicModel picModel,List<Map<String,String>> tags,GroupModel group){
        if (tags!=null){
            picModel.setTgs(getTagStr(tags));
        }
        MsgModel msg = new MsgModel();
        if (group==null||group.getGno()==null){
        }else {
            msg.setGno(group.getGno());
        }
        msg.setTp("10");
        msg.setBf("N");
        msg.setFvr(0L);
        msg.createTmpid();
        msg.setSt("Y");
        msg.setLts(new Date().getTime());
        msg.setIsShow("Y");
        LoginUserModel user = UserDao.getLoginUserInfo(AppConfig.getDb());
        if (user!=null) {
            msg.setNm(user.getNm());
            msg.setOid(user.getUoid());
            msg.setImg(user.getImg());
            // The sender id is also written into the picture payload, and serialization happens
            // after this, so the JSON includes it.
            picModel.setOid(user.getUoid());
        }
        msg.setMsg(PicModel.toJson(picModel));
        msg.setIsCommitting("Y");
        return msg;
    }
}
