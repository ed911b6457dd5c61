/*
 * Hosts three tab fragments (preview, resource and settings) in one container, a Wi-Fi status icon
 * driven by device events, and an app update check through BDAutoUpdateSDK. On creation it reuses
 * any fragments the FragmentManager already holds under their tags, then shows tab 1. Each tab
 * click hides every known fragment and then shows the chosen one, or creates and adds it. Device
 * events reach udpateDeviceStatus through an Rx Subscriber registered with SSEConnect in onCreate
 * and removed in onDestroy. onResume replays SSEConnect's latest cached values so the icon is
 * current on return. Back opens an exit dialog whose confirm path ends the process.
 */
package com.quavotec.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.CPUpdateDownloadCallback;
import com.quavotec.R;
import com.quavotec.dialog.UpdateDialog;
import com.quavotec.echo.bean.DeviceStatus;
import com.quavotec.echo.bean.DeviceStatusUpdate;
import com.quavotec.echo.bean.DeviceStatusUpdate2;
import com.quavotec.echo.bean.PlaylistUpdate;
import com.quavotec.echo.http.SSEConnect;
import com.quavotec.fragment.FgPreview;
import com.quavotec.fragment.FgResource2;
import com.quavotec.fragment.FgSettings;
import com.quavotec.helper.ShowProgress;
import com.quavotec.utils.Version;
import com.quavotec.widget.CustomDialog;
import com.jaeger.library.StatusBarUtil;
import com.stream.AllStreamParser;

import rx.Subscriber;

public class AcTabMain extends FragmentActivity {

    private static final String TAG = "AcTabMain";

    /**
     * The tab now shown: 1 is preview, 2 is resource and 3 is settings. The click handlers compare
     * against it to ignore taps on the current tab. It starts at 1 to match the showFragment(1)
     * call in init.
     */
    private int currentTag = 1;

    private FgPreview videoFragment;
    private Fragment resourceFragment, userFragment;

    private FragmentManager mFragmentManager;

    private TextView onLineBabyTV;
    private TextView resourceTV;
    private TextView personCenterTV;

    private ImageView onLineBabyIV;
    private ImageView resourceIV;
    private ImageView personCenterIV;
    private ImageView wifiIV;

    private UpdateDialog updateDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_tab_main);

        AllStreamParser.setPkgName(getPackageName());

        init();

        // Runs the update check once per creation of this activity. The result arrives in
        // MyCPCheckUpdateCallback, which may show UpdateDialog.
        BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback(), true);

        // The subscriber is a field initialized before onCreate runs, so it can be registered
        // here. It must stay registered until the matching unsubsriber call in onDestroy.
        SSEConnect.getInstance().subscriber(subscriber);
    }

    /**
     * Only onNext acts. Completion and errors are ignored, so the icon keeps whatever state it
     * last had.
     */
    private Subscriber<Object> subscriber = new Subscriber<Object>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Object object) {
            udpateDeviceStatus(object);
        }
    };

    /**
     * After a recreation the FragmentManager may already hold fragments under these tags, and
     * reusing them stops duplicates being added to main_container. A restored FgPreview is a new
     * object, so its acTabMain back-reference must be set again here.
     */
    private void init() {
        mFragmentManager = getSupportFragmentManager();
        videoFragment = (FgPreview) mFragmentManager.findFragmentByTag("preview");
        if (videoFragment != null) {
            videoFragment.acTabMain = this;
        }
        resourceFragment = mFragmentManager.findFragmentByTag("resource");
        userFragment = mFragmentManager.findFragmentByTag("settings");
        initView();
        showFragment(1);
        myOnClickListner();
    }

    private void initView() {
        onLineBabyTV = (TextView) findViewById(R.id.on_line_baby_tv);
        resourceTV = (TextView) findViewById(R.id.resources_tv);
        personCenterTV = (TextView) findViewById(R.id.person_center_tv);

        onLineBabyIV = (ImageView) findViewById(R.id.on_line_baby_iv);
        resourceIV = (ImageView) findViewById(R.id.resource_iv);
        personCenterIV = (ImageView) findViewById(R.id.person_center_iv);

        wifiIV = (ImageView) findViewById(R.id.device_wifi);

        // Highlights tab 1 to match the fragment that init shows first.
        updateTab(1);
    }

    private void myOnClickListner() {
        onLineBabyTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Ignores a tap on the current tab, which avoids an empty transaction and a
                // redundant status-bar update.
                if (currentTag == 1) {
                    return;
                }
                currentTag = 1;
                showFragment(1);
                updateTab(1);
            }

        });

        resourceTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (currentTag == 2) {
                    return;
                }
                currentTag = 2;
                showFragment(2);
                updateTab(2);

            }

        });

        personCenterTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (currentTag == 3) {
                    return;
                }
                currentTag = 3;
                showFragment(3);
                updateTab(3);

            }

        });

    }

    /**
     * 设置底部选中的状态
     *
     * @param tag
     */
    @SuppressLint({"ResourceAsColor", "NewApi"})
    public void updateTab(int tag) {

        // Every tab is first reset to gray text and its plain icon, then the switch highlights
        // one. A tag outside 1 to 3 leaves all three tabs unselected.
        onLineBabyTV.setTextColor(getResources().getColor(R.color.text_gray));
        resourceTV.setTextColor(getResources().getColor(R.color.text_gray));
        personCenterTV.setTextColor(getResources().getColor(R.color.text_gray));

        onLineBabyIV.setBackgroundResource(R.mipmap.line_baby);
        resourceIV.setBackgroundResource(R.mipmap.resources);
        personCenterIV.setBackgroundResource(R.mipmap.person_center);

        switch (tag) {
            case 1:
                onLineBabyTV.setTextColor(getResources().getColor(R.color.text_blue));
                onLineBabyIV.setBackgroundResource(R.mipmap.line_baby_selected);
                break;
            case 2:
                resourceTV.setTextColor(getResources().getColor(R.color.text_blue));
                resourceIV.setBackgroundResource(R.mipmap.resources_selected);
                break;
            case 3:
                personCenterTV.setTextColor(getResources().getColor(R.color.text_blue));
                personCenterIV.setBackgroundResource(R.mipmap.person_center_selected);
                break;

        }
    }

    /**
     * 通过下标位置显示Fragment
     *
     * @param index
     */
    private void showFragment(int index) {

        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        // Hiding every existing fragment first leaves only the chosen one visible after the
        // commit.
        hideFragments(transaction);

        // Keep-screen-on is cleared for every tab and added back only in the preview case, so
        // leaving preview lets the screen sleep again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        switch (index) {
            case 1:
                if (videoFragment != null) {
                    transaction.show(videoFragment);
                } else {
                    // Created only on first use and added under the "preview" tag, so init can
                    // find it after a recreation.
                    videoFragment = new FgPreview();
                    videoFragment.acTabMain = this;
                    transaction.add(R.id.main_container, videoFragment, "preview");
                }

                // 此处是为了让屏幕常亮
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // The preview tab gets a black status bar, while the other two use the theme
                // color.
                StatusBarUtil.setColorNoTranslucent(this, getColor(R.color.black));
                break;
            case 2:
                if (resourceFragment != null) {
                    transaction.show(resourceFragment);
                } else {
                    resourceFragment = new FgResource2();
                    transaction.add(R.id.main_container, resourceFragment, "resource");
                }

                StatusBarUtil.setColorNoTranslucent(this, getColor(R.color.theme_color));
                break;
            case 3:
                if (userFragment != null) {
                    transaction.show(userFragment);
                } else {
                    userFragment = new FgSettings();
                    transaction.add(R.id.main_container, userFragment, "settings");
                }


                StatusBarUtil.setColorNoTranslucent(this, getColor(R.color.theme_color));
                break;
        }
        // All hides and the single show or add are applied together in this one transaction.
        transaction.commit();
    }

    /**
     * Each fragment is null-checked because tabs not yet opened have no fragment to hide.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (videoFragment != null) {
            transaction.hide(videoFragment);
        }
        if (resourceFragment != null) {
            transaction.hide(resourceFragment);
        }
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replays the latest cached values in this fixed order, so a later non-null match
        // overrides an earlier one. udpateDeviceStatus skips nulls and any type it does not match,
        // so those calls leave the icon unchanged.
        udpateDeviceStatus(SSEConnect.getInstance().getDeviceStatus());
        udpateDeviceStatus(SSEConnect.getInstance().getDeviceStatusUpdate());
        udpateDeviceStatus(SSEConnect.getInstance().getDeviceStatusUpdate2());
        udpateDeviceStatus(SSEConnect.getInstance().getMediaPlayerBean());
        udpateDeviceStatus(SSEConnect.getInstance().getPlaylistUpdate());
        udpateDeviceStatus(SSEConnect.getInstance().getBattery());
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the subscribe in onCreate, so events stop touching this activity's views
        // after it is destroyed.
        SSEConnect.getInstance().unsubsriber(subscriber);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and opens the exit dialog instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The negative button, labelled yes, starts ReleaseThread. The positive button, labelled nogo,
     * only dismisses the dialog.
     */
    protected void exitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.backhint)).setMessage(getString(R.string.hintcontent))
                .setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ReleaseThread().execute();
                        dialog.dismiss();
                    }
                }).setPositiveButton(getString(R.string.nogo), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 显示退出进度，结束界面并终止进程
     */
    class ReleaseThread extends AsyncTask<Void, Void, Void> {
        ShowProgress showProgress;

        @Override
        protected void onPreExecute() {
            showProgress = new ShowProgress(AcTabMain.this);
            showProgress.setMessage(R.string.stop);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // There is no background work, so onPostExecute runs right after onPreExecute and the
            // progress message shows only briefly.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            showProgress.dismiss();
            finish();
            // Killing the process after finish also ends every other component running in the same
            // process.
            android.os.Process.killProcess(android.os.Process.myPid());
            super.onPostExecute(result);
        }
    }

    /**
     * Divides by 1024 times 1024 and keeps two decimals, so 5,242,880 bytes gives "5.00MB". It
     * formats with the default locale, so the decimal separator may be a comma.
     */
    private String byteToMb(long fileSize) {
        return String.format("%.2fMB", (fileSize / (1024f * 1024f)));
    }

    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
        @Override
        public void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo, AppUpdateInfoForInstall appUpdateInfoForInstall) {
            // A package that is already downloaded is installed straight away, skipping the
            // version comparison and the dialog.
            if (appUpdateInfoForInstall != null && !TextUtils.isEmpty(appUpdateInfoForInstall.getInstallPath())) {
                Log.d("tag", "已经下载");
                BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), appUpdateInfoForInstall.getInstallPath());
            } else { // 从服务端检查更新
                if (appUpdateInfo == null) {
                    Log.d("tag", "无更新消息");
                    return;
                }
                int newVersion = appUpdateInfo.getAppVersionCode();//服务器上的版本号
                int localVersion = Version.getAppVersionCode();//当前本地版本号
                Log.d("tag", "newVersion : " + newVersion + "   localVersion:" + localVersion);
                // A server version code equal to or lower than the local one means nothing is
                // shown.
                if (newVersion <= localVersion) {
                    Log.d("tag", "已经是最新版本");
                    return;
                }

                int isForceUpdate = appUpdateInfo.getForceUpdate();//是否强制更新

                // Only a forced update (value 1) bypasses the Version.isShowVersionDialog gate.
                // Any other value needs that gate to allow the dialog.
                if (isForceUpdate != 1) {
                    if (!Version.isShowVersionDialog()) {
                        return;
                    }
                }

                updateDialog = new UpdateDialog(AcTabMain.this);
                updateDialog.show();

                updateDialog.setForceUpdate(isForceUpdate);

                // Records the moment this dialog was shown through
                // Version.setCheckVersionUpdateTime.
                Version.setCheckVersionUpdateTime(System.currentTimeMillis());

                // Uses getAppPathSize when it is positive, and falls back to getAppSize otherwise.
                long size = appUpdateInfo.getAppPathSize() > 0L ? appUpdateInfo.getAppPathSize() :
                        appUpdateInfo.getAppSize();

                String oldName = Version.getAppVersionName();
                String newName = appUpdateInfo.getAppVersionName();
                updateDialog.setVersionTV(oldName + " -> " + newName + "  /" + byteToMb(size));
                Log.d("tag", "111   " + newName + " -> " + newName + " /" + byteToMb(size));
                Log.d("tag", "222   " + Html.fromHtml(appUpdateInfo.getAppChangeLog()).toString());//更新日志
                // The change log is rendered from HTML to plain text before it is shown.
                updateDialog.setUpdateContetTV(Html.fromHtml(appUpdateInfo.getAppChangeLog()).toString());

                updateDialog.setGeneraListener(new UpdateDialog.GeneraListener() {

                    @Override
                    public void onClick() {
                        // Disables the update button while downloading so repeated taps cannot
                        // start further downloads. onFail enables it again.
                        updateDialog.getGeneralUpdateTV().setEnabled(false);
                        BDAutoUpdateSDK.cpUpdateDownload(AcTabMain.this, appUpdateInfo,
                                new UpdateDownloadCallback());
                    }

                });
            }
        }
    }


    private class UpdateDownloadCallback implements CPUpdateDownloadCallback {
        @Override
        public void onStart() {

        }

        @Override
        public void onPercent(int percent, long rcvLen, long fileSize) {
            // Shows the SDK's percent value directly, for example "42%".
            updateDialog.setProgressTV(percent + "%");
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onFail(Throwable throwable, String s) {
            // Re-enables the button so the user can retry, and replaces the progress text with the
            // failure message.
            updateDialog.getGeneralUpdateTV().setEnabled(true);
            updateDialog.setProgressTV(getResources().getString(R.string.download_fail));
        }

        @Override
        public void onDownloadComplete(String savePath) {
            // Installs from the path the SDK reports once the download is complete.
            BDAutoUpdateSDK.cpUpdateInstall(getApplicationContext(), savePath);
        }
    }

    private void udpateDeviceStatus(Object deviceStatus) {
        // Ignores nulls and calls made while wifiIV is unset. DeviceStatus, DeviceStatusUpdate and
        // DeviceStatusUpdate2 pick the icon from isOnline. A PlaylistUpdate always shows the
        // online icon, and any other type leaves the icon unchanged.
        if (wifiIV != null && deviceStatus != null) {
            if (deviceStatus instanceof DeviceStatus) {
                if (((DeviceStatus) deviceStatus).isOnline()) {
                    wifiIV.setImageResource(R.mipmap.device_wifi);
                } else {
                    wifiIV.setImageResource(R.mipmap.device_wifi_off);
                }
            } else if (deviceStatus instanceof PlaylistUpdate) {
                wifiIV.setImageResource(R.mipmap.device_wifi);

            } else if (deviceStatus instanceof DeviceStatusUpdate) {

                if (((DeviceStatusUpdate) deviceStatus).isOnline()) {
                    wifiIV.setImageResource(R.mipmap.device_wifi);
                } else {
                    wifiIV.setImageResource(R.mipmap.device_wifi_off);
                }

            } else if (deviceStatus instanceof DeviceStatusUpdate2) {

                if (((DeviceStatusUpdate2) deviceStatus).isOnline()) {
                    wifiIV.setImageResource(R.mipmap.device_wifi);
                } else {
                    wifiIV.setImageResource(R.mipmap.device_wifi_off);
                }

            }
        }
    }
}
