/*
 * Routes results posted by background work back onto the main thread, keyed by Message.what, and
 * turns each into a toast, an activity change or a dismissed loading dialog. Senders put the
 * originating Activity in msg.obj, a status code in arg1 and extras in the data Bundle, where the
 * loading dialog's UIHelper travels under "uihelper". Codes 1010 and 1008 instead put the UIHelper
 * itself in obj. The handler is one static instance shared by all senders. The database helper it
 * creates on the first successful login is kept in a static field and reused for later logins.
 */
package com.quavotec.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;

import com.quavotec.R;
import com.quavotec.activity.AcMain;
import com.quavotec.activity.AcPreview;
import com.quavotec.activity.AcSceneList;
import com.quavotec.activity.AcScenePlanEdit;
import com.quavotec.code.lib.view.PreviewPopupWindow;
import com.quavotec.helper.SQLiteDBHelperScene;

/**
 * @Description 通过本类来处理Handler事件
 */
public class MyHandler {

    /** 数据库操作类 */
    private static SQLiteDBHelperScene dbHelper;

    /** 消息处理对象 */
    // Bound to the main looper, not to the thread that first loads this class: the worker threads
    // that send to it quit their loopers when they are done.
    public static Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Declared once for the whole switch so each case can reuse it; it is filled from the
            // Bundle or from msg.obj depending on the case.
            UIHelper mHelper;
            // Codes not listed here fall out of the switch with no effect, so any loading dialog
            // the sender opened stays visible.
            switch(msg.what)
            {
                //请求超时
                case 1026:
                    Activity context = (Activity) msg.obj;
                    Bundle b = msg.getData();
                    // The helper may be absent from the Bundle, in which case only the toast is
                    // shown.
                    mHelper = (UIHelper) b.getSerializable("uihelper");
                    if(mHelper != null)
                        mHelper.hideDialogForLoading();
                    ToastUtil.showToast(context, context.getResources()
                            .getString(R.string.operatetimeout));
                    break;
                //登录超时
                case 1019:
                    Activity activity = (Activity)msg.obj;
                    Bundle login = msg.getData();
                    mHelper = (UIHelper) login.getSerializable("uihelper");
                    if(mHelper != null)
                        mHelper.hideDialogForLoading();
                    ToastUtil.showToast(activity, activity.getResources().getString(R.string.logintimeout));
                    break;
                //修改结果
                case 1017:
                    Activity act = (Activity) msg.obj;
                    int rt = msg.arg1;
                    // -110 and -3 both map to the connection-broken message; every other value, 0
                    // or an unlisted code such as 5, counts as success and closes the activity.
                    if(rt == -110)
                        ToastUtil.showToast(act, act.getResources().getString(R.string.connectbreak));
                    else if(rt == -1)
                        ToastUtil.showToast(act, act.getResources().getString(R.string.updatelose));
                    else if(rt == -2)
                        ToastUtil.showToast(act, act.getResources().getString(R.string.oldisnotnew));
                    else if(rt == -3)
                        ToastUtil.showToast(act, act.getResources().getString(R.string.connectbreak));
                    else {
                        ToastUtil.showToast(act, act.getResources().getString(R.string.updatesuccess));
                        act.finish();
                    }
                    // The dialog is hidden after the toast in every branch, including after
                    // finish() on success.
                    Bundle conn = msg.getData();
                    mHelper = (UIHelper) conn.getSerializable("uihelper");
                    if(mHelper != null)
                        mHelper.hideDialogForLoading();
                    break;
                //登录
                case 1016:

                    Activity main = null;
                    int result = 0;
                    Bundle b6 = null;

                    main = (Activity) msg.obj;
                    result = msg.arg1;
                    b6 = msg.getData();
                    // Read before the Bundle is changed below, because the success path strips
                    // this entry out of the Bundle.
                    mHelper = (UIHelper) b6.getSerializable("uihelper");

                    // Only 0 is success; the database helper is created from the activity of the
                    // first successful login and kept for later ones.
                    if (result == 0)
                    {
                        //登录成功
                        if (dbHelper == null)
                            dbHelper = new SQLiteDBHelperScene(main);
                        if (b6.getBoolean("checked"))
                            dbHelper.execData("update tb_state set value = ? where style = ?", new String[] { b6.getString("email") + "," + b6.getString("pwd"), "login" });
                        else
                            dbHelper.execData("update tb_state set value = ? where style = ?", new String[] { b6.getString("email") + ",", "login" });
                        Intent intent = new Intent(main, AcMain.class);
                        // Removed so the helper is not copied into the next activity's extras; the
                        // remaining entries, such as email, pwd and checked, go with the Intent.
                        b6.remove("uihelper");
                        intent.putExtras(b6);
                        main.startActivity(intent);
                        main.finish();
                    }
                    else if (result == -1)
                    {
                        ToastUtil.showToast(main, main.getResources().getString(R.string.loginlose));
                    }

                    // Results other than 0 and -1 show no message, but the dialog is still hidden
                    // here.
                    if (mHelper != null)
                        mHelper.hideDialogForLoading();

                    break;

                //注册
                case 1015:
                    Activity actRegist = null;
                    int rRegist = 0;
                    Bundle bRegist = null;

                    actRegist = (Activity) msg.obj;
                    rRegist = msg.arg1;
                    bRegist = msg.getData();
                    mHelper = (UIHelper) bRegist.getSerializable("uihelper");

                    // Codes outside 0, -1, -2 and -110 give no toast but still reach the dialog
                    // hiding below.
                    if (rRegist == 0)
                    {
                        ToastUtil.showToast(actRegist, actRegist.getResources().getString(R.string.registersuccess));
                        actRegist.finish();
                    }
                    else if (rRegist == -1)
                        ToastUtil.showToast(actRegist, actRegist.getResources().getString(R.string.accountexist));
                    else if (rRegist == -2)
                        ToastUtil.showToast(actRegist, actRegist.getResources().getString(R.string.emailexist));
                    else if (rRegist == -110)
                        ToastUtil.showToast(actRegist, actRegist.getResources().getString(R.string.connectbreak));
                    if (mHelper != null)
                        mHelper.hideDialogForLoading();
                    break;

                //无设备
                case 1018:
                    // Uses the static main activity context rather than msg.obj, so it depends on
                    // that field being set when this message arrives.
                    ToastUtil.showToast(AcMain.mContext, AcMain.mContext.getResources().getString(R.string.notdev));
                    break;

                //保存计划
                case 1010:
                    Bundle bnd = msg.getData();
                    // Here msg.obj carries the UIHelper directly, and the edit screen is passed in
                    // the Bundle under "ctx".
                    if (msg.arg1 == 0)
                    {
                        ToastUtil.showToast(AcMain.mContext, AcMain.mContext.getResources().getString(R.string.savesuccess));
                        AcScenePlanEdit acScenePlanEdt = (AcScenePlanEdit)bnd.getSerializable("ctx");
                        acScenePlanEdt.finish();
                        // Set only on success; a failed save leaves the scene list's flag
                        // unchanged.
                        AcSceneList.UPDATE = true;
                    }
                    else
                        ToastUtil.showToast(AcMain.mContext, AcMain.mContext.getResources().getString(R.string.saveLoser));
                    // Hidden on both outcomes; obj must be a UIHelper here because the cast is
                    // unconditional.
                    UIHelper helper = (UIHelper)msg.obj;
                    helper.hideDialogForLoading();
                    break;

                //关闭加载框
                case 1008:
                    // A bare request to hide the dialog; obj holds the UIHelper itself.
                    UIHelper cancelHelper = (UIHelper)msg.obj;
                    cancelHelper.hideDialogForLoading();
                    break;

                //横屏时显示预览弹窗
                case 1027:
                    // Skipped unless the preview screen is in landscape and the sender passed that
                    // screen, so a message arriving while IsLand is false shows nothing.
                    if (AcPreview.IsLand && msg.obj instanceof AcPreview)
                    {
                        AcPreview actPre = (AcPreview)msg.obj;
                        PreviewPopupWindow pop = (PreviewPopupWindow) msg.getData().getSerializable("pop");
                        // Anchored to the preview content view, placed at the bottom and centred
                        // horizontally, with no x or y offset.
                        pop.showAtLocation(actPre.findViewById(R.id.preview_content_fragment), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    break;
            }
        }
    };
}
