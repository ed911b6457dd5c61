/*
 * An Android service that keeps a static list of device groups loaded from SQLite and regularly
 * marks each group online or offline. onCreate loads the groups, onStartCommand starts one
 * background thread that calls setDevNum every 60 seconds, and onDestroy stops that thread. For
 * each device, setDevNum asks AllStreamParser for its supported protocol type; a positive type
 * means online and triggers a channel-count query whose result is stored on the device.
 * updateDeviceData reloads the list from the database and reruns the check, and all callers of
 * these static methods share the same static fields.
 */
package com.quavotec.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.bean.DevInfo;
import com.quavotec.bean.ChildBean;
import com.quavotec.bean.GroupBean;
import com.quavotec.helper.SQLiteDBHelper;
import com.stream.AllStreamParser;
import com.utils.LogOut;

import java.util.ArrayList;

public class ServiceCheckDevOnline extends Service {
    
    public static final String TAG = "ServiceCheckDevOnline";
    /**
     * Guards onStartCommand so that only the first start creates the polling thread; onDestroy
     * clears it again.
     */
    private static boolean servCheckOnlinebstart = false;
    /**
     * Stop flag for the polling loop: false keeps it running, and true ends it after the current
     * pass.
     */
    private static boolean servCheckOnlineThreadbstart = false;
    private final int seconds = 60;
    
    /**
     * Set to true once updateDeviceData finishes a reload; nothing in this class sets it back to
     * false.
     */
    public static boolean bUpdate = false;
    
    public static ArrayList<GroupBean> m_devGrpArray = null;
    public static ArrayList<ArrayList<ChildBean>> m_devChildArray = null;
    
    public static SQLiteDBHelper dbHelper = null;
    
    /* 获取设备在线状态的线程 */
    private Thread m_thread;
    
    static Context m_cxt = null;
    
    @Override
    public void onCreate() {
        super.onCreate();
        LogOut.v(TAG, "[onCreate] ServiceCheckDevOnline is Created!");
        
        // The helper and group list are static and outlive a single service instance, so they are
        // created only when absent; updateDeviceData may already have filled them.
        if(dbHelper == null ) {
            dbHelper = new SQLiteDBHelper(this);
        }
        if(m_devGrpArray == null) {
            m_devGrpArray = SQLiteDBHelper.queryGroupBeans(dbHelper);
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting this flag and interrupting the thread ends the polling loop.
        servCheckOnlineThreadbstart = true;
        servCheckOnlinebstart = false;
        if (m_thread != null) {
            m_thread.interrupt();
        }
        LogOut.i(TAG, "[onDestroy] ServiceCheckDevOnline is destroyed!");
    }

    @Override
    public IBinder onBind(Intent arg0) {
        LogOut.v(TAG, "[onBind] ServiceCheckDevOnline is onBind!");
        // Returns the one MyBinder field, which declares no methods, so binding gives a connection
        // but no API.
        return binder;
    }

    
    @Override
    public boolean onUnbind(Intent intent) {
        LogOut.v(TAG, "[onUnbind] ServiceCheckDevOnline is onUnbind!");
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogOut.i(TAG, "[onStartCommand] ServiceCheckDevOnline is onStartCommand!");
        
        // Once this flag is set, later start commands reuse the running loop
        // instead of starting another thread.
        if (servCheckOnlinebstart) {
            LogOut.v(TAG, "[onStartCommand] service has been started!" );
            return super.onStartCommand(intent, flags, startId);
        }
        
        servCheckOnlinebstart = true;
        // Resets the stop flag, since an earlier onDestroy may have left it true.
        servCheckOnlineThreadbstart = false;
        m_thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass rechecks every group and then waits 60 s. An interrupt is logged
                // and ends the loop.
                while (servCheckOnlineThreadbstart == false) {
                    try {
                        LogOut.i(TAG, "############ start check device online ######");
                        // setDevNum is static, so this thread updates the shared m_devGrpArray
                        // that other callers read.
                        setDevNum(true);
                        Thread.sleep(60000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                LogOut.v(TAG, "[onStartCommand] servCheckOnlineThread stop");
            }
        });
        
        m_thread.start();
     
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 设置组的设备数目
     * @param isNet 是否检测设备在线
     */
    public static void setDevNum(boolean isNet) {
        // When isNet is false nothing is changed, so updateDeviceData(context, false) only reloads
        // groups from the database.
        if (!isNet) {
            return;
        }
        /* 获取当前状态 */
        for(int i = 0; i < m_devGrpArray.size(); i++){
            /* 组 */
            GroupBean grp =  m_devGrpArray.get(i);
            /* 设备 */
            DevInfo devInfo = grp.getDevInfo();
            /* 设备支持的协议类型 */
            int supType = AllStreamParser.getSupportParserType(devInfo.getDevSerial(), devInfo.getPort());
            // For example, a supported type of 2 marks the group online and passes 2 on as the
            // protocol for the channel query; a type of 0 or -1 marks it offline with 0 channels.
            if (supType > 0) {
                m_devGrpArray.get(i).setOnline(true);
                /* 在线，获取设备的通道数目 */
                String devSerial = devInfo.getDevSerial();
                String user = devInfo.getDevUsername();
                String psw = devInfo.getDevPassword();
                int chnNum = getDevChnNum(devSerial, devInfo.getPort(), user, psw, supType);
                LogOut.i(TAG, "isOnline = true chnNum = " + chnNum);
                devInfo.setChannelNum(chnNum);
                devInfo.setProtocalType(supType);
            } else {
                m_devGrpArray.get(i).setOnline(false);
                devInfo.setChannelNum(0);
                LogOut.i(TAG, "isOnline =false chnNum = 0");
            }
        }
    }

    /**
     * 更新设备数据，检测设备在线情况
     * @param isNet 是否检测设备在线
     */
    public static void updateDeviceData(Context context, boolean isNet) {
        if (dbHelper == null) {
            dbHelper = new SQLiteDBHelper(context);
        }
        
        // Always re-queries the groups, which replaces the list the polling thread walks, and
        // starts a new empty child list.
        m_devGrpArray = SQLiteDBHelper.queryGroupBeans(dbHelper);
        m_devChildArray = new ArrayList<ArrayList<ChildBean>>();
        setDevNum(isNet);
        bUpdate = true;
        return;
    }
    
    
    /**
     * 获取设备的通道数目
     * @param devName 设备的标识
     * @param port    设备的端口号
     * @param user    设备的用户名
     * @param psw     设备的密码
     * @param protocal 设备的协议类型
     */
    public static int getDevChnNum(String devName, int port, String user, String psw, int protocal){
        int chnNum = 0;
        // The password is written as asterisks so it never reaches the log.
        LogOut.v(TAG, "getDevChnNum::" + devName+" " +port+" " +user+" "+ "******" + "  "+protocal);
        /* 获取在线设备的通道数目 */
        chnNum = AllStreamParser.getDevChnNum(devName, port, user, psw, protocal);
        return chnNum;
    }
    
    public class MyBinder extends Binder {
    }

    private MyBinder binder = new MyBinder();

    
    
    /**
     * 设备是否支持协议类型
     * @param name 设备的标识
     * @param port 设备的端口号
     * @param cxt  上下文
     * @return -1:不支持;其他为协议类型
     */
    public static int getDevSupportProtocal(String name, int port, Context cxt) {
        // The package name is passed to AllStreamParser only on the first call; later calls ignore
        // cxt for this step.
        if (m_cxt == null) {
            AllStreamParser.setPkgName(cxt.getPackageName());
            m_cxt = cxt;
        }
        int protocal = -1;
        // A null name returns -1 before the parser is queried, matching the documented
        // "unsupported" value.
        if (null == name) {
            return -1;
        }
        protocal = AllStreamParser.getSupportParserType(name, port);
        return protocal;
    }
}
