/*
 * Asks the update endpoint for the latest release and compares it with the installed version name.
 * When the server number is larger, a two-button dialog offers the update. Confirming closes the
 * dialog and opens the release's update link with an ACTION_VIEW intent; cancelling only closes
 * it. A null reply, or a number no higher than the current one, shows nothing.
 */
package com.pelbelor.findlawyer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.pelbelor.findlawyer.volley.VolleyError;
import com.pelbelor.findlawyer.webapi.RequestEN.AppPackage;
import com.pelbelor.findlawyer.webapi.WebApiHelper;
import com.pelbelor.findlawyer.webapi.interfaces.MyListener;
import com.pelbelor.findlawyer.widget.IOSStyleDialog;

/**
 * 检查更新：服务器上的版本号比当前版本新时提示升级，否则不提示
 */
public class UpadateManager {
    private Context mContext;

    public UpadateManager(Context context) {
        mContext = context;
    }

    public void checkUpdate() {
        WebApiHelper.getNewVersion(Constants.FINDLAWYER_UPDATE_URL, new MyListener<AppPackage>() {
            @Override
            public void onResponse(final AppPackage app) {
                // Both versions are parsed as decimals. For example, server "2.1" against
                // installed "2.0" gives 2.1 > 2.0 and shows the dialog. Text that isn't a plain
                // number makes parseDouble throw.
                if (app != null && Double.parseDouble(app.getNumber()) > Double.parseDouble(getVersion())) {
                    final IOSStyleDialog dialog = new IOSStyleDialog(mContext, 2);
                    dialog.setmTitle("提示");
                    dialog.setMessage("有新版本,是否升级？");
                    dialog.setLeft("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.closeDialog();
                        }
                    });
                    dialog.setRight("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.closeDialog();
                            Uri uri = Uri.parse(app.getUpdate_url());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * 获取应用版本号
     */
    public String getVersion() {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            return pinfo.versionName + "";
        } catch (Exception e) {
            e.printStackTrace();
            // When the package lookup fails, the method reports "1.0", so any server number above
            // 1.0 triggers the prompt.
            return "1.0";
        }
    }
}
