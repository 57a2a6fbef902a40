/*
 * Adds a consent prompt to the chat side's dialog helpers and reports the answer to an
 * ActionCallbackListener. Agreeing calls onSuccess("Y") after the consent row is handed to
 * PrivacyDao; refusing calls onFailure("N", null). The prompt cannot be closed with back or an
 * outside tap, so one of the two buttons ends it.
 */
package com.zenbetec.ihisapp.act.common.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenbetec.ihisapp.R;
import com.zenbetec.ihisapp.act.common.dao.PrivacyDao;
import com.zenbetec.ihisapp.act.common.model.PrivacyModel;
import com.zenbetec.ihisapp.listener.ActionCallbackListener;
import com.zenbetec.sydal.tool.AppConfig;

/**
 * The chat side's dialogs, plus the app's privacy policy prompt.
 */
public class DialogUtils extends com.dalvadex.sychat.ui.utils.DialogUtils {

    /**
     * Asks for consent to the privacy policy. Agreeing stores the confirmation (PrivacyDao), so the
     * prompt is not shown again; refusing stores nothing.
     */
    public static void showPrivacyPolicyDialog(final Context context, final ActionCallbackListener<String> listener) {
        // The dialog is kept in the inherited myDialog field and replaces any dialog held there
        // before.
        myDialog = new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.lbl_privacy_tip))
                .setCancelable(false)
                .setPositiveButton(R.string.lb_ts_pull_adialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The saved row carries isConfirm "Y" and goes to the app database from
                        // AppConfig.
                        PrivacyModel privacyModel = new PrivacyModel();
                        privacyModel.setIsConfirm("Y");
                        PrivacyDao.savePrivacy(AppConfig.getDb(), privacyModel);
                        listener.onSuccess("Y");
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports "N" with no throwable, since refusing is not an error.
                        listener.onFailure("N", null);
                    }
                })
                .create();
        // show() returns at once, and the answer arrives later through the button callbacks.
        myDialog.show();
    }
}
