// Stand-in for the phone maker's app store update check. The store reports no update unless a
// test's own call sets availableUpdate; its update dialog is a plain dialog naming the version.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static ApkUpgradeInfo availableUpdate;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        Intent info = new Intent().putExtra("status", availableUpdate == null ? 3 : 7);
        if (availableUpdate != null) info.putExtra("updatesdk_update_info", availableUpdate);
        callBack.onUpdateInfo(info);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean needCheckApk) {
        new AlertDialog.Builder(context).setTitle("Update")
                .setMessage("Version " + info.version + " is available.")
                .setPositiveButton("Update", null).setNegativeButton("Later", null).show();
    }
}
