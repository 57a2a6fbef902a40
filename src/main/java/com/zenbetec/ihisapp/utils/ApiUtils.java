/*
 * Fetches the system settings from /app_im/index/getSysSetting, stores them with SysSettingDao and
 * reports the outcome through an ActionCallbackListener.
 */
package com.zenbetec.ihisapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalvadex.sychat.ui.utils.HttpUtil;
import com.dalvadex.sychat.ui.utils.LoadChatDataUtils;
import com.dalvadex.sychat.ui.utils.LoadFuncUtils;
import com.zenbetec.ihisapp.listener.ActionCallbackListener;
import com.zenbetec.sydal.db.SysSettingDao;
import com.zenbetec.sydal.model.SysSettingModel;
import com.zenbetec.sydal.tool.AppConfig;

import org.xutils.http.RequestParams;

//通用方法板块工具类


public class ApiUtils {
    /**
     * 获取系统设置
     *
     * @param context
     * @param callback
     */
    public static void gSysSetingData(final Context context, final ActionCallbackListener<SysSettingModel> callback) {
        RequestParams param=new RequestParams(LoadChatDataUtils.getSSL(context)+"/app_im/index/getSysSetting");
        // The no-argument Handler binds to the calling thread's Looper, so the callback runs on
        // that thread. The method must therefore be called from a thread that has a Looper.
        HttpUtil.getInstance().HttpPost(param, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.e("gSysSetingData","="+msg);

                // Every branch calls exactly one callback method. A null reply, an unparsable
                // reply or a non-"0" error leads to onFailure without saving. A non-zero what
                // first goes through handleSyMessage.
                if (null != msg.obj) {
                    switch (msg.what) {
                        case 0: {
                            SysSettingModel sysSettingModel =SysSettingModel.fromJson(msg.obj.toString());

                            if (sysSettingModel == null || !"0".equals(sysSettingModel.getError())) {
                                callback.onFailure(null, null);
                                return;
                            }
                            Log.e("gSysSetingData","=CODE_SUCCESS");
                            // The settings are saved before onSuccess, so code run by the callback
                            // already finds them in the database.
                            SysSettingDao.save(AppConfig.getDb(), sysSettingModel);
                            callback.onSuccess(sysSettingModel);
                            break;
                        }
                        default:
                            LoadFuncUtils.handleSyMessage(msg, context);
                            callback.onFailure(null, null);
                            break;
                    }
                } else {
                    callback.onFailure(null, null);
                }
            }
        },null,null);
    }
}
