/*
 * Shows the app version and offers two update checks: tapping the app row asks the auto-update SDK
 * for a newer build, and tapping the device row sends a firmware query for the current user's
 * device to the server and logs the outcome. The SDK answer comes back through
 * MyCPCheckUpdateCallback. It either installs a package already on disk, opens an UpdateDialog
 * describing the newer version, or toasts that the app is current. The dialog's update button
 * starts a download whose progress and result come back through UpdateDownloadCallback, which
 * writes into the same updateDialog field, so that field is set before any download can begin.
 */
package com.quavotec.echo.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.quavotec.AppMain;
import com.quavotec.R;
import com.quavotec.activity.BaseActivity;
import com.quavotec.dialog.UpdateDialog;
import com.quavotec.echo.bean.QueryFirmwareReq;
import com.quavotec.echo.http.Callback;
import com.quavotec.echo.http.Response;
import com.quavotec.echo.http.ServerApi;
import com.quavotec.echo.userinfo.Userinfo;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.Version;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {
    private static final String TAG = "AboutActivity";
    private TextView versionTV;
    private View appView;
    private View firmwareView;

    /**
     * Created by the check callback and reused by the download callback; it stays null until a
     * newer version brings up the dialog.
     */
    private UpdateDialog updateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(getResources().getString(R.string.about));
        
        versionTV = findViewById(R.id.version_tv);
        appView = findViewById(R.id.app_update_view);
        firmwareView = findViewById(R.id.device_view);

        versionTV.setText(Version.getAppVersionName());

        appView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutAppVersion();
            }
        });

        firmwareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryFirmwareVersion();
            }
        });

    }




    private void checkoutAppVersion(){
        // The result arrives asynchronously in MyCPCheckUpdateCallback, not as a return value.
        BDAutoUpdateSDK.cpUpdateCheck(AboutActivity.this, new MyCPCheckUpdateCallback(),true);
    }

    private void queryFirmwareVersion(){
        QueryFirmwareReq req = new QueryFirmwareReq();
        // The request identifies the device by the channel UUID and device id held in the Userinfo
        // singleton; every outcome (success, failure or exception) is written to the log.
        req.setChannel_uuid(Userinfo.getInstance().getDeviceChannelUUID());
        req.setDevice_id(Userinfo.getInstance().getDeviceId());
        Log.i(TAG, req.toString());
        ServerApi.getInstance().queryFirmware(req, new Callback() {
            @Override
            public void onSuccess(Response response) {
                // 查询固件更新成功
                Log.i(TAG, "onSuccess "+response.toString());
            }

            @Override
            public void onFail(Response response) {
                Log.i(TAG, "onFail " + response.toString());
            }

            @Override
            public void onError(Throwable ex) {
                Log.i(TAG, "onError " + ex.toString());
            }
        });
    }


    // 服务器端提供的App 信息
    // 自定义实现回调接口
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
        /**
         * Checks three cases in order: a package already downloaded is installed at once,
         * otherwise a remote version with a higher code leads to the dialog, and a null info ends
         * with a log line.
         */
        @Override
        public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
            if (infoForInstall != null && !TextUtils.isEmpty(infoForInstall.getInstallPath())) {
                String path = infoForInstall.getInstallPath();
                Log.d("tag","已经下载");
                // 直接安装
                BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), infoForInstall.getInstallPath());
            } else if (info != null) {
                int newVersion = info.getAppVersionCode();
                int localVersion = Version.getAppVersionCode();
                Log.d("tag","newVersion : " + newVersion  + "   localVersion:" + localVersion);
                // Compares integer version codes, not names; a remote 12 against a local 11 offers
                // the update, while equal codes fall through to the up-to-date toast.
                if(newVersion > localVersion){
                    // 提示升级
                    int forceUpdate = info.getForceUpdate();  // 表示是否需要强制更新。1表示强制更新,其他值表示不需要强制更新。
                    // A forced update always shows the dialog; otherwise
                    // Version.isShowVersionDialog() decides.
                    if (forceUpdate == 1 || Version.isShowVersionDialog()) {
                        updateDialog = new UpdateDialog(AboutActivity.this);
                        updateDialog.show();
                        updateDialog.setForceUpdate(forceUpdate);

                        // The time is stored only when the dialog actually appears, not on every
                        // check.
                        Version.setCheckVersionUpdateTime(System.currentTimeMillis());

                        //app 文件大小
                        long appSize = 0;
                        // Uses getAppPathSize when it is positive and otherwise falls back to
                        // getAppSize; the byte count is then shown in MB.
                        if (info.getAppPathSize() > 0) {
                            appSize = info.getAppPathSize();
                        } else {
                            appSize = info.getAppSize();
                        }


                        // 当前版本名；  -> 最新版本名
                        String currentVName = Version.getAppVersionName();
                        String newVName = info.getAppVersionName();


                        // Produces text such as "1.0 -> 1.1  /5.00MB".
                        updateDialog.setVersionTV(currentVName + " -> " + newVName + "  /" + byteToMb(appSize));
                        Log.d("tag", "111   " + newVName + " -> " + newVName + " /" + byteToMb(appSize));
                        Log.d("tag", "222   " + Html.fromHtml(info.getAppChangeLog()).toString());
                        // The change log arrives as HTML and is reduced to plain text before
                        // display.
                        updateDialog.setUpdateContetTV(Html.fromHtml(info.getAppChangeLog()).toString());

                        updateDialog.setGeneraListener(new UpdateDialog.GeneraListener() {
                            @Override
                            public void onClick() {
                                // Disabling the button stops repeat taps from starting a second
                                // download; onFail enables it again.
                                updateDialog.getGeneralUpdateTV().setEnabled(false);
                                // info is captured from the enclosing callback, so the download
                                // fetches the same version the dialog described.
                                BDAutoUpdateSDK.cpUpdateDownload(AboutActivity.this, info, new UpdateDownloadCallback());
                            }
                        });

                    }
                }else{
                    Log.d("tag","已经是最新版本");
                    ToastUtil.showToast(AppMain.getContext(),"已经是最新版本");
                }

            } else {
                Log.d("tag","无更新消息");
            }
        }
    }

    /**
     * 下载更新监听
     */
    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {
        /**
         * The SDK hands over the saved file path, which is installed right away, the same way as a
         * package found already downloaded.
         */
        @Override
        public void onDownloadComplete(String savePath) {
            //下载完成
            // 直接安装
            BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), savePath);
        }

        @Override
        public void onStart() {
            //下载开始
        }

        /**
         * Shows only the percentage, so 42 becomes "42%"; rcvLen and fileSize are not used.
         */
        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            //下载进度回调 (percent - 下载进度[0~100]，rcvLen - 已下载的数据长度，fileSize - 总数据长度)
            updateDialog.setProgressTV(percent + "%");
        }

        /**
         * Re-enables the update button disabled on click so the user can retry, and replaces the
         * progress text with the download-failed string.
         */
        @Override
        public void onFail(Throwable error, String content) {
            //下载失败
            updateDialog.getGeneralUpdateTV().setEnabled(true);
            updateDialog.setProgressTV(getResources().getString(R.string.download_fail));

        }

        @Override
        public void onStop() {
            //用户停止下载
        }
    }

    /**
     * bytes转换成MB
     */
    private String byteToMb(long bytes){
        // Divides by 1048576, so 1572864 bytes gives 1.5, formatted as "1.50MB"; zero gives
        // "0.00MB". String.format uses the default locale, so the decimal separator can differ by
        // device.
        float mb = bytes / (1024f * 1024f);
        String result = String.format("%.2fMB", mb);
        return result;
    }

}
