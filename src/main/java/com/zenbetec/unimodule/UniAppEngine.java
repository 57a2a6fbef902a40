/*
 * Exposes native actions to a uni-app JavaScript page: each @UniJSMethod takes a string from JS
 * and either starts an activity or forwards the string to UniService. Most methods put an action
 * code under "tp" and the raw argument under "val" and then call startService, so UniService
 * decides what each code does. Every method except sendMessageToUni and sendMessageToNative does
 * nothing when mUniSDKInstance is null. dealGpsData runs off the UI thread and writes groups
 * straight into the database that AppConfig.initX opened.
 */
package com.zenbetec.unimodule;

import android.content.Intent;
import android.util.Log;

import com.dalvadex.sychat.service.UniService;
import com.dalvadex.sychat.ui.utils.VideoUtils;
import com.dalvadex.sychat.ui.chat.ChatAct;
import com.zenbetec.sydal.db.gp.GpDao;
import com.zenbetec.sydal.model.group.GroupModel;
import com.zenbetec.sydal.model.group.GroupsResp;
import com.zenbetec.sydal.tool.AppConfig;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UniAppEngine extends UniModule {


    /**
     * Opens ChatAct directly, passing val under the "gno" extra, without going through UniService.
     */
    @UniJSMethod(uiThread = true)
    public void gotoChatVc(String val){
        Log.e("gotoChatVc", "gotoChatVc val = " + val);
        // Skipped when no uni-app instance is attached, because the context used to start the
        // activity comes from that instance.
        if(mUniSDKInstance != null){
            Intent intent = new Intent(mUniSDKInstance.getContext(), ChatAct.class);
            intent.putExtra("gno", val);
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }

    // 定义暴露给JS端的方法
    @UniJSMethod(uiThread = true)
    public void sendMessageToUni(JSONObject opt) {
        // Reads "token" from opt and sends it back to JS in a global event. A missing token throws
        // JSONException, which is only printed, so no event fires.
        try {
            Log.e("sendMessageToUni", "sendMessageToUni token received");
            Map<String, Object> params = new HashMap<>();
            params.put("token", opt.getString("token"));
            // JS receives params only if it has registered for the global event named "MyEvent".
            mUniSDKInstance.fireGlobalEventCallback("MyEvent", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The three login methods differ only in their tp code; options is passed on unparsed as val.
     */
    @UniJSMethod(uiThread = true)
    public void loginAction(String options) {
        if(mUniSDKInstance != null) {
            Log.e("loginAction", "options = " + options);
            Intent intent = new Intent(mUniSDKInstance.getContext(), UniService.class);
            intent.putExtra("tp", "ACTION_LOGIN");
            intent.putExtra("val", options);
            mUniSDKInstance.getContext().startService(intent);
        }
    }

    @UniJSMethod(uiThread = true)
    public void loginInfoAction(String options) {
        if(mUniSDKInstance != null) {
            Log.e("loginInfoAction", "options = " + options);
            Intent intent = new Intent(mUniSDKInstance.getContext(), UniService.class);
            intent.putExtra("tp", "ACTION_LOGIN_INFO");
            intent.putExtra("val", options);
            mUniSDKInstance.getContext().startService(intent);
        }
    }

    @UniJSMethod(uiThread = true)
    public void loginJumpAction(String options) {
        if(mUniSDKInstance != null) {
            Log.e("loginJumpAction", "options = " + options);
            Intent intent = new Intent(mUniSDKInstance.getContext(), UniService.class);
            intent.putExtra("tp", "ACTION_LOGIN_JUMP");
            intent.putExtra("val", options);
            mUniSDKInstance.getContext().startService(intent);
        }
    }

    /**
     * Does not open a chat here; it sends oid to UniService with the ACTION_AUTO_ADD_FRI code.
     */
    @UniJSMethod(uiThread = true)
    public void gotoChat(String oid) {
        if(mUniSDKInstance != null) {
            Log.e("gotoService", "oid = " + oid);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("val", oid);
            it.putExtra("tp", "ACTION_AUTO_ADD_FRI");
            mUniSDKInstance.getContext().startService(it);
        }
    }

    /**
     * This method and the next three all pass gno as val and differ only in the tp code that
     * UniService receives.
     */
    @UniJSMethod(uiThread = true)
    public void addToSpecialChat(String gno){
        if(mUniSDKInstance != null) {
            Log.e("addToSpecialChat", "gno = " + gno);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("val", gno);
            it.putExtra("tp", "ACTION_TO_SPECIAL_GP");
            mUniSDKInstance.getContext().startService(it);
        }
    }

    @UniJSMethod(uiThread = true)
    public void addToNeedPositionChat(String gno){
        if(mUniSDKInstance != null) {
            Log.e("addToNeedPositionChat", "gno = " + gno);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("val", gno);
            it.putExtra("tp", "ACTION_TO_NEED_POSITION_GP");
            mUniSDKInstance.getContext().startService(it);
        }
    }

    @UniJSMethod(uiThread = true)
    public void gotoColGp(String gno){
        if(mUniSDKInstance != null) {
            Log.e("gotoColGp", "gno = " + gno);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("val", gno);
            it.putExtra("tp", "ACTION_TO_COL_GP");
            mUniSDKInstance.getContext().startService(it);
        }
    }

    @UniJSMethod(uiThread = true)
    public void gotoReadGp(String gno){
        if(mUniSDKInstance != null) {
            Log.e("gotoReadGp", "gno = " + gno);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("val", gno);
            it.putExtra("tp", "ACTION_TO_READ_GP");
            mUniSDKInstance.getContext().startService(it);
        }
    }

    /**
     * Passes val as given with the ACTION_TO_LOGOUT code; the group variant below differs in both
     * its code and its argument.
     */
    @UniJSMethod(uiThread = true)
    public void logoutAction(String val) {
        if(mUniSDKInstance != null) {
            Log.e("logoutAction", "val = " + val);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "ACTION_TO_LOGOUT");
            it.putExtra("val", val);
            mUniSDKInstance.getContext().startService(it);
        }
    }

    /**
     * Logs under the logoutAction tag, so its entries mix with those of logoutAction; only the
     * ACTION_TO_GP_LOGOUT code tells the two apart in UniService.
     */
    @UniJSMethod(uiThread = true)
    public void logoutGpAction(String gno) {
        if(mUniSDKInstance != null) {
            Log.e("logoutAction", "val = " + gno);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "ACTION_TO_GP_LOGOUT");
            it.putExtra("val", gno);
            mUniSDKInstance.getContext().startService(it);
        }
    }

    /**
     * page is handed on as val with ACTION_TO_GP_UNI, and this module does not check it.
     */
    @UniJSMethod(uiThread = true)
    public void toGpUni(String page) {
        if (mUniSDKInstance != null) {
            Log.e("toGpUni", "page = " + page);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "ACTION_TO_GP_UNI");
            it.putExtra("val", page);
            mUniSDKInstance.getContext().startService(it);
        }
    }

    /**
     * act is only logged: the intent carries tp "gpMemInfo" and no val extra, so UniService
     * receives no argument from this call.
     */
    @UniJSMethod(uiThread = true)
    public void updateGpMemInfo(String act) {
        if (mUniSDKInstance != null) {
            Log.e("updateGpMemInfo", "tp = " + act);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "gpMemInfo");
            mUniSDKInstance.getContext().startService(it);
        }
    }

    /**
     * Lets JS choose the action code itself: tp goes straight into the "tp" extra, so any code
     * that UniService handles can be reached through this one method.
     */
    @UniJSMethod(uiThread = true)
    public void backBlock(String tp, String act) {
        if (mUniSDKInstance != null) {
            Log.e("updateGpMemInfo", "tp = " + tp);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", tp);
            it.putExtra("val", act);
            mUniSDKInstance.getContext().startService(it);
        }
    }
    /**
     * Runs with uiThread false, so the JSON parsing and database writes in dealGroupsData stay off
     * the UI thread.
     */
    @UniJSMethod(uiThread = false)
    public void dealGpsData(String act) {
        if (mUniSDKInstance != null) {
            Log.e("dealGpsData", "val = " + act);
            dealGroupsData(act);
        }
    }

    /**
     * Saves groups only when parsing succeeds and the error value is exactly the string "0". A
     * null response, any other error value, or a null or empty group list writes nothing. Each
     * group is passed to GpDao.saveSyGp in list order, so a response with error "0" and two groups
     * makes two saves into AppConfig's database.
     */
    private void dealGroupsData(String val){
        GroupsResp resp = GroupsResp.fromJson(val);
        if (resp != null && "0".equals(resp.getError())) {
            if (resp.getGroups() != null && resp.getGroups().size() > 0) {
                for (GroupModel gp : resp.getGroups()) {
                    GpDao.saveSyGp(AppConfig.getDb(), gp);
                }
            }
        }
    }

    /**
     * Unlike most methods here, the tp code is the method's own name rather than an ACTION_
     * constant.
     */
    @UniJSMethod(uiThread = true)
    public void commitInfoEnterRoomSuccess(String act) {
        if (mUniSDKInstance != null) {
            Log.e("commitInfoEnterRoom", "val = " + act);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "commitInfoEnterRoomSuccess");
            it.putExtra("val", act);
            mUniSDKInstance.getContext().startService(it);
        }
    }
    @UniJSMethod(uiThread = true)
    public void gotoVisitPage(String act) {
        if (mUniSDKInstance != null) {
            Log.e("gotoVisitPage", "val = " + act);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "ACTION_TO_VISIT_PAGE");
            it.putExtra("val", act);
            mUniSDKInstance.getContext().startService(it);
        }
    }
    /**
     * A null act is sent as an empty string, so UniService always gets a non-null val for
     * ACTION_TO_SYS_SETTING. The next two methods make the same substitution.
     */
    @UniJSMethod(uiThread = true)
    public void gotoOpenNotification(String act) {
        if (mUniSDKInstance != null) {
            Log.e("gotoOpenNotification", "val = " + act);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "ACTION_TO_SYS_SETTING");
            it.putExtra("val", act == null ? "" : act);
            mUniSDKInstance.getContext().startService(it);
        }
    }
    @UniJSMethod(uiThread = true)
    public void uniAppOnShow(String vl) {
        if (mUniSDKInstance != null) {
            Log.e("uniAppOnShow", "val = " + vl);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "ACTION_UNI_ON_SHOW");
            it.putExtra("val", vl == null ? "" : vl);
            mUniSDKInstance.getContext().startService(it);
        }
    }
    @UniJSMethod(uiThread = true)
    public void changeGpNickNm(String vl) {
        if (mUniSDKInstance != null) {
            Log.e("changeGpNickNm", "val = " + vl);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "ACTION_CHANGE_NK");
            it.putExtra("val", vl == null ? "" : vl);
            mUniSDKInstance.getContext().startService(it);
        }
    }
    /**
     * Here vl goes through unchanged, so val may be null.
     */
    @UniJSMethod(uiThread = true)
    public void tioutFromGp(String vl) {
        if (mUniSDKInstance != null) {
            Log.e("tioutFromGp", "val = " + vl);
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "ACTION_REMOVE_MEM_GP");
            it.putExtra("val", vl);
            mUniSDKInstance.getContext().startService(it);
        }
    }
    /**
     * Names the target activity by a class name string rather than a class reference, so it is
     * resolved at run time against the context's package. A name with no matching activity fails
     * only when startActivity runs.
     */
    @UniJSMethod(uiThread = true)
    public void showUpdateAppAlert(String vl) {
        if (mUniSDKInstance != null) {
            Log.e("showUpdateAppAlert", "val = " + vl);
            Intent intent = new Intent();
            intent.putExtra("val", vl);
            intent.setClassName(mUniSDKInstance.getContext(), "com.zenbetec.ihisapp.act.main.UpateAppDialogAct");
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }
    /**
     * Follows the same pattern as showUpdateAppAlert but targets PolicyDialogAct, and it also logs
     * under that method's tag.
     */
    @UniJSMethod(uiThread = true)
    public void showPolicyView(String vl) {
        if (mUniSDKInstance != null) {
            Log.e("showUpdateAppAlert", "val = " + vl);
            Intent intent = new Intent();
            intent.putExtra("val", vl);
            intent.setClassName(mUniSDKInstance.getContext(), "com.zenbetec.ihisapp.act.main.PolicyDialogAct");
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }

    @UniJSMethod(uiThread = true)
    public void showUpdateUniAppAlert(String vl) {
        if (mUniSDKInstance != null) {
            Log.e("showUpdateUniAppAlert", "val = " + vl);
            Intent intent = new Intent();
            intent.putExtra("val", vl);
            intent.setClassName(mUniSDKInstance.getContext(), "com.zenbetec.ihisapp.act.main.UpateUniAppDialogAct");
            mUniSDKInstance.getContext().startActivity(intent);
        }
    }

    /**
     * Rings the call of group vl: the call dialog needs the room (videoCallModel), which
     * VideoUtils looks up as for a call push before it opens VideoCallDialogAct.
     */
    @UniJSMethod(uiThread = true)
    public void showVideoCall(String vl) {
        if (mUniSDKInstance != null) {
            Log.e("showUpdateUniAppAlert", "val = " + vl);
            // VideoUtils is called directly on the UI thread here instead of through UniService.
            VideoUtils.getOnVideoCallSig(mUniSDKInstance.getContext(), vl);
        }
    }
    /**
     * Sends only a tp code; no val extra is set.
     */
    @UniJSMethod(uiThread = true)
    public void colseApp() {
        if (mUniSDKInstance != null) {
            Log.e("colseApp", "====");
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "ACTION_CLOSE_APP");
            mUniSDKInstance.getContext().startService(it);
        }
    }

    /**
     * This method and callVideoInDocList both pass their argument unchanged, null included, as
     * val.
     */
    @UniJSMethod(uiThread = true)
    public void makePhoneCall(String vl) {
        if (mUniSDKInstance != null) {
            Log.e("makePhoneCall", "====");
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "ACTION_PHONE_CALL");
            it.putExtra("val", vl);
            mUniSDKInstance.getContext().startService(it);
        }
    }
    @UniJSMethod(uiThread = true)
    public void callVideoInDocList(String value) {
        if (mUniSDKInstance != null) {
            Log.e("callVideoInDocList", "====");
            Intent it = new Intent(mUniSDKInstance.getContext(), UniService.class);
            it.putExtra("tp", "ACTIONL_DOC_LIST_TOCALL");
            it.putExtra("val", value);
            mUniSDKInstance.getContext().startService(it);
        }
    }

    //uniapp  to  Android
    @UniJSMethod(uiThread = true)
    public void sendMessageToNative(JSONObject options) {
    }
}
