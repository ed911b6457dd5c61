/*
 * Static helpers for an Android app: locale and version lookups, exit dialogs, time formatting,
 * input checks, bitmap decoding and saving, key-value preferences, an update check, and XML
 * parsing of device lists. IsUpdate fetches the update XML with GetUpdateXml, reads it through
 * ParseUpdate, and compares it with GetVersionCode. GetLeafList and GetAllLeaf clear and refill
 * one static list, LeafList, which the no-argument GetLeafList hands back later. The album methods
 * walk a fixed folder tree under /sdcard/ThisLink, built as device serial, channel number, date,
 * then imgs, videos or videoimgs. They turn it into PhotoalbumInfo, DevChannel and Dates objects,
 * drop empty entries, and keep only devices found in the caller's GroupBean list.
 */
package com.quavotec.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.bean.CanvasChnInfo;
import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.bean.Dates;
import com.quavotec.bean.DevChannel;
import com.quavotec.bean.GroupBean;
import com.quavotec.bean.ParseUpdate;
import com.quavotec.bean.PhotoalbumInfo;
import com.quavotec.bean.UpdateInfo;
import com.utils.LogOut;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class Utility {
    /**
     * Returns true when the language code of the current configuration's locale ends with "zh", so
     * both zh_CN and zh_TW count; only the language part is checked, not the region.
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    /**
     * Finishes only the given activity and leaves other activities in the task alone; OnDialogBack
     * calls this when the exit dialog is confirmed.
     */
    public static void Logout(Activity context) {
        context.finish();
    }

    /**
     * Click listener for the exit dialog's positive button. It keeps the activity passed in and
     * finishes it through Logout, whichever button index arrives in which.
     */
    private static class OnDialogBack implements DialogInterface.OnClickListener {
        private Activity context;

        public OnDialogBack(Activity context) {
            this.context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Logout(context);
        }
    }

    /**
     * Builds and shows the exit confirmation dialog. The positive button finishes the activity
     * through OnDialogBack, and the negative button has a null listener, so it only dismisses the
     * dialog.
     */
    public static void ShowConfirmDialog(Activity context) {
        AlertDialog.Builder Bulider = new AlertDialog.Builder(context);
        Bulider.setTitle(R.string.exit);
        Bulider.setMessage(R.string.exitmessage);
        Bulider.setPositiveButton(R.string.positive, new OnDialogBack(context));
        Bulider.setNegativeButton(R.string.cancle, null);
        AlertDialog exit = Bulider.create();
        exit.show();
    }

    /**
     * Formats a duration in milliseconds as HH:MM:SS, padding each part under 10 with one zero.
     * For example, 3725000 gives hour 1, a remainder of 125000 giving minute 2 and second 5, so
     * the result is "01:02:05". Hours of 100 or more print with three or more digits.
     */
    public static String FormateTime(int nTime) {
        int hour, minute, second;
        hour = nTime / 3600 / 1000;
        minute = (nTime % 3600000) / 60 / 1000;
        second = (nTime % 3600000) % 60000 / 1000;
        return (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":"
                + (minute < 10 ? "0" + minute : String.valueOf(minute)) + ":"
                + (second < 10 ? "0" + second : String.valueOf(second));
    }

    /**
     * Shared result list for GetLeafList and GetAllLeaf. It stays null until the first of them
     * runs, and each later call clears and refills this same object, so a list returned earlier
     * changes too.
     */
    private static List<MyTreeItem> LeafList;

    // 验证IP地址是否合法
    public static boolean isValidIP(String ip) {
        String[] nnn = ip.replace('.', '#').split("#");
        if (nnn.length != 4) {
            return false;
        }
        for (int i = 0; i < nnn.length; i++) {
            int a = 0;
            try {
                // A part that is not a whole decimal number, such as an empty part from ".." or a
                // letter, throws here and makes the whole address invalid.
                a = Integer.parseInt(nnn[i]);
            } catch (Exception e) {
                return false;
            }
            if (a < 0 || a > 255) {
                return false;
            }
        }
        return true;
    }

    // 验证字符串是否为整数
    public static boolean isValidNumber(String num) {
        // True only if Integer.parseInt accepts the text: an optionally signed decimal within int
        // range. Null, blanks, decimals and values beyond 2147483647 all throw and return false.
        try {
            Integer.parseInt(num);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Decodes an image file downscaled for a target box of dwidth by dheight. The first decode
     * reads only the dimensions, and the second decodes the pixels with a sample size from the
     * smaller of the two ratios. Returns null when any exception is thrown.
     */
    public static Bitmap GetThumbImage(String path, int dwidth, int dheight) {
        Bitmap img = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels, which keeps memory low for large photos.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opt);
            double iw = (double) opt.outWidth;
            double vw = (double) dwidth;
            int ow = (int) ((iw / (vw * 1.0d)));

            iw = (double) opt.outHeight;
            vw = (double) dheight;
            int oh = (int) (iw / (vw * 1.0D));

            // Takes the smaller ratio so neither side shrinks more than the tighter fit allows.
            // For a 4000x3000 image into 400x400, ow is 10 and oh is 7, so the sample size is 7.
            if (ow < oh)
                oh = ow;

            // A fresh Options object is needed, because the first one still has inJustDecodeBounds
            // set and would again return no bitmap.
            opt = new BitmapFactory.Options();
            opt.inSampleSize = oh;
            img = BitmapFactory.decodeFile(path, opt);
        }
        catch (RuntimeException ex) {
            System.out.println("RuntimeException获取缩略图出错：" + ex.getMessage());
            ex.printStackTrace();
            return null;
        } catch (Exception ex) {
            System.out.println("获取缩略图出错：" + ex.getMessage());
            ex.printStackTrace();
            return null;
        }
        return img;
    }

    /**
     * Decodes the whole file at full size without sampling, returning null on any exception as
     * GetThumbImage does.
     */
    public static Bitmap getBitmap(String path) {
        Bitmap img = null;
        try {
            img = BitmapFactory.decodeFile(path);
        }
        catch (RuntimeException ex) {
            System.out.println("RuntimeException获取缩略图出错：" + ex.getMessage());
            ex.printStackTrace();
            return null;
        } catch (Exception ex) {
            System.out.println("获取缩略图出错：" + ex.getMessage());
            ex.printStackTrace();
            return null;
        }
        return img;
    }

    /**
     * Stores one string under strKey in the private preferences file named strLocal. commit writes
     * it to disk before returning, so a ReadLocal right after sees the value.
     */
    public static void WriteLocal(Context mContext, String strLocal, String strKey, String strValue) {
        SharedPreferences.Editor sp = mContext.getSharedPreferences(strLocal, mContext.MODE_PRIVATE).edit();
        sp.putString(strKey, strValue);
        sp.commit();
    }

    /**
     * Reads a string from the preferences file strLocal and returns null when the key was never
     * written or has been removed.
     */
    public static String ReadLocal(Context mContext, String strLocal, String strKey) {
        SharedPreferences sp = mContext.getSharedPreferences(strLocal, mContext.MODE_PRIVATE);
        return sp.getString(strKey, null);
    }

    /**
     * Deletes strKey from the preferences file strLocal and commits at once, after which ReadLocal
     * returns null for it.
     */
    public static void RemoveLocal(Context mContext, String strLocal, String strKey) {
        SharedPreferences.Editor sp = mContext.getSharedPreferences(strLocal, mContext.MODE_PRIVATE).edit();
        sp.remove(strKey);
        sp.commit();
    }

    // 将IP转化为文件名
    public static String ToFileName(String IP, String strMfr, String strType) {
        String str = IP;
        str = str.replace(":", "");
        str = str.replace(".", "");
        str = str.replace("//", "");
        return str + strMfr;
    }

    // 查询是否SD卡存在
    public static boolean isSDCardAvaible() {
        // Reports true only for the MEDIA_MOUNTED state, so read-only mounts, removed cards and
        // shared storage all count as unavailable.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return false;
        return true;
    }

    /**
     * Runs the update check and encodes the outcome in State. It uses -100 when the XML could not
     * be fetched, -200 when the server's version code is higher than the installed one, and -300
     * otherwise. Since it makes a blocking network request, it has to run off the main thread.
     */
    public static UpdateInfo IsUpdate(Context mContext) {
        UpdateInfo info = new UpdateInfo();
        String strXML = GetUpdateXml(mContext);
        // A null result means the request failed, and then Url, Version and Log are left unset;
        // only State is filled.
        if (strXML == null) {
            info.State = -100;// 获取返回数据失败。
            return info;
        }
        ParseUpdate Init = new ParseUpdate(strXML);
        System.out.println("服务器版本：" + Init.getVersionCode() + "本地版本：" + GetVersionCode(mContext));
        // The check uses version codes, not version names. A server code equal to or lower than
        // the local one, including the local -1 from a failed lookup, never counts as an update.
        if (Init.getVersionCode() > GetVersionCode(mContext)) {
            System.out.println("需要更新URL" + Init.getUrl());
            info.State = -200;// 需要更新
            info.Url = Init.getUrl();
            info.Version = Init.getVersionCode();
            info.Log = Init.getLog();
        } else {
            System.out.println("不需要更新URL");
            info.State = -300;// 无需更新
            info.Url = Init.getUrl();
            info.Version = Init.getVersionCode();
            info.Log = Init.getLog();
        }
        return info;
    }

    // 获取当前版本号
    public static int GetVersionCode(Context mContext) {
        // Returns the installed package's versionCode, or -1 if the package manager cannot find
        // this package name.
        int versionCode = -1;
        String pName = mContext.getPackageName();
        try {
            PackageInfo pi = mContext.getPackageManager()
                    .getPackageInfo(pName, PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    // 获取当前版本名
    public static String GetVersionName(Context mContext) {
        // Returns the installed package's versionName, falling back to "3.0" only when the package
        // lookup throws NameNotFoundException.
        String versionName = "3.0";
        String pName = mContext.getPackageName();
        try {
            PackageInfo pi = mContext
                    .getPackageManager()
                    .getPackageInfo(
                            pName,
                            PackageManager.GET_CONFIGURATIONS);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;

    }

    // 获取版本更新XML
    public static String GetUpdateXml(Context mContext) {
        // The request URL carries the local version code as the v parameter. Both connect and read
        // time out after 8 seconds.
        String url = "https://update.example/liveupdate.aspx?p=YOUR_APP_ID&v=" + GetVersionCode(mContext);
        System.out.println("请求地址：" + url);
        String newData = null;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len = 0;
        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setReadTimeout(8 * 1000);
            conn.setConnectTimeout(8 * 1000);
            // getInputStream throws for error responses as well as connection failures, so any of
            // them falls into the catch and returns null.
            inputStream = conn.getInputStream();
            // Reads the body in 1024-byte chunks into memory until read returns -1, then decodes
            // it with the platform default charset.
            while ((len = inputStream.read(buff)) != -1) {
                data.write(buff, 0, len);
            }
            newData = new String(data.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("获取更新XML失败");
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        System.out.println("获取更新XML成功" + newData);
        return newData;
    }

    /**
     * Asks the system to open the file as an Android package through ACTION_VIEW with the
     * package-archive MIME type. FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as a
     * service or the application, start it.
     */
    public static void OpenAPKFile(String FilePath, Context context) {
        File file = new File(FilePath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Adds to LeafList every file item under the given directory item, at any depth. It scans the
     * whole itemlist for entries whose parentid equals item.Gitem.id and recurses into each
     * subdirectory found, so the parent links must form a tree. Each pass is a full scan, so the
     * cost grows with directories times list size.
     */
    private static void GetLeafNode(Vector<UnitItem> itemlist, UnitItem item)// 递归挑选出所有子文件信息
    {
        if (item.isDir == true) {
            for (int i = 0; i < itemlist.size(); i++) {
                UnitItem temp = itemlist.get(i);
                // A directory's parent link is read from Gitem and a file's from Titem, which is
                // why the two branches compare different fields against the same parent id.
                if (temp.isDir == true) // 判断是否是目录,若是目录则判断父ID
                {
                    if ((itemlist.get(i).Gitem.parentid).equals(item.Gitem.id)) {
                        GetLeafNode(itemlist, temp);// 是子目录
                    }
                } else// 不是目录
                {
                    if (itemlist.get(i).Titem.parentid.equals(item.Gitem.id)) {
                        // Copies the unit's route into its Titem before adding it, so each
                        // returned MyTreeItem carries its route even though the list holds only
                        // Titem objects.
                        itemlist.get(i).Titem.route = itemlist.get(i).route;
                        LeafList.add(itemlist.get(i).Titem);// 是文件
                    }
                }
            }
        } else {
            // When the starting item is itself a file, it is the only leaf returned, and the rest
            // of the list is not scanned.
            item.Titem.route = item.route;
            LeafList.add(item.Titem);// 文件信息就不作判断了
        }
    }

    /**
     * Collects every non-directory entry in list order, copying each route into its Titem,
     * whatever the parent links are. GetLeafList uses it when no starting item is given.
     */
    private static List<MyTreeItem> GetAllLeaf(Vector<UnitItem> list) {
        // Reuses the static list instead of making a new one, so the returned reference is the
        // same object that GetLeafList() gives back later.
        if (LeafList == null) {
            LeafList = new ArrayList<MyTreeItem>();
        } else {
            LeafList.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isDir == false) {
                list.get(i).Titem.route = list.get(i).route;
                LeafList.add(list.get(i).Titem);
            }
        }
        System.out.println("所有叶子节点数量:" + LeafList.size());
        return LeafList;
    }

    /**
     * Returns the leaves under item, or all leaves when item is null. The result is always the
     * shared LeafList, emptied first, so results from one call do not carry into the next.
     */
    public static List<MyTreeItem> GetLeafList(Vector<UnitItem> list, UnitItem item) {
        if (item == null) {
            return GetAllLeaf(list);
        }
        if (LeafList == null) {
            LeafList = new ArrayList<MyTreeItem>();
        } else {
            LeafList.clear();
        }
        GetLeafNode(list, item);
        return LeafList;
    }// 获取此目录下所有的叶子节点

    /**
     * Returns the result of the last GetLeafList call without recomputing it. It returns null if
     * no call has run yet.
     */
    public static List<MyTreeItem> GetLeafList() {
        return LeafList;
    }// 获取节点列表

    // 获取imsi
    public static String GetIMSI(Context context) {
        // Prefers the value cached in StreamData.imsi. TextUtils.isEmpty treats null and zero
        // length alike, and either one makes it fall back to TelephonyManager.getSubscriberId,
        // which can also return null.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmint = StreamData.imsi;
        if (TextUtils.isEmpty(tmint)) {
            tmint = tm.getSubscriberId();
        }
        return tmint;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 to filePath + fileName. Because the two are joined
     * as plain strings, filePath must end with a separator. Missing folders are created first, and
     * IO errors are printed, not thrown.
     */
    public static void saveBitmap(Bitmap bitmap, String filePath, String fileName) {
        // 判断文件夹是否存在
        File path = new File(filePath);
        if (!path.exists()) {
            path.mkdirs();
        }

        // Creating the file beforehand is not required for FileOutputStream, which creates it
        // anyway; an existing file is overwritten.
        File f = new File(filePath + fileName);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a count of seconds since midnight into a Calendar for today at that hour and minute.
     * For example, 5430 gives hour 1, then a remainder of 1830 gives minute 30, so the result is
     * 01:30. The date and seconds come from the current time.
     */
    public static Calendar getSceneCalendar(int secondTime) {
        int hour = 0;
        int minute = 0;
        int second = 0;

        if (secondTime >= 3600) {
            // The division is already an integer division, so Math.ceil does not round anything
            // up; 7199 seconds gives hour 1, not 2.
            hour = (int) Math.ceil(secondTime / 3600);
            secondTime = secondTime % 3600;
            // When the remainder is under 60, minute stays 0. That is still right, since such a
            // remainder holds no whole minute.
            if (secondTime >= 60) {
                minute = secondTime / 60;
                second = secondTime % 60;
            }
        } else if (secondTime >= 60) {
            minute = secondTime / 60;
            second = secondTime % 60;
        }

        Calendar c = Calendar.getInstance();

        if (hour == 0) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        } else {
            c.set(Calendar.HOUR_OF_DAY, hour);
        }

        if (minute == 0) {
            c.set(Calendar.MINUTE, 0);
        } else {
            c.set(Calendar.MINUTE, minute);
        }


        return c;
    }

    //获取场景时间
    public static String getSceneTime(int secondTime) {
        // Formats seconds since midnight as hours and zero-padded minutes. A zero hour prints as
        // "00" but other hours are not padded: 5430 gives "1:30", 300 gives "00:05", and anything
        // under 60 gives "00:00". Seconds are dropped, and values of a day or more are not
        // wrapped.
        int hour = 0;
        int minute = 0;
        int second = 0;

        if (secondTime >= 3600) {
            hour = (int) Math.ceil(secondTime / 3600);
            secondTime = secondTime % 3600;
            if (secondTime >= 60) {
                minute = secondTime / 60;
                second = secondTime % 60;
            }
        } else if (secondTime >= 60) {
            minute = secondTime / 60;
            second = secondTime % 60;
        }

        String timeStr = "";
        if (hour == 0) {
            timeStr += "00:";
        } else {
            timeStr += hour + ":";
        }

        if (minute == 0) {
            timeStr += "00";
        } else {
            if (String.valueOf(minute).length() < 2)
                timeStr += ("0" + minute);
            else
                timeStr += minute;
        }
        return timeStr;
    }

    /**
     * Splits a byte into eight 0 or 1 values with the most significant bit at index 0. For
     * example, 5 gives {0,0,0,0,0,1,0,1}. Bit k ends up at index 7-k because the loop fills from
     * the end.
     */
    public static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            // The arithmetic shift copies the sign bit in from the left, but only bits already
            // shifted past are ever read, so negative bytes still split right; -128 gives 1 at
            // index 0 and zeros after.
            b = (byte) (b >> 1);
        }

        return array;
    }

    /**
     * Packs booleans into a byte with index 0 as the most significant bit, the same order
     * getBooleanArray uses. Null or empty arrays give 0, and any other array must have at least
     * eight entries, since indexes 0 to 7 are read.
     */
    public static byte getByte(boolean[] array) {
        if (array == null || array.length <= 0) {
            return (byte) 0;
        }
        byte result = 0;
        for (int i = 0; i <= 7; i++) {
            if (array[i]) {
                // The compound assignment narrows the double sum back to a byte. Setting index 0
                // adds 128, which wraps to -128; for example, {true,0,0,0,0,0,0,true} gives -127,
                // while {0,0,0,0,0,1,0,1} gives 5.
                result += Math.pow(2, (7 - i));
            }
        }

        return result;
    }

    /**
     * Builds one album for each device folder under /sdcard/ThisLink, then prunes empty entries
     * and drops devices not in listDevs. Channel folder names must be integers, because a name
     * Integer.parseInt rejects throws out of this method.
     */
    public static List<PhotoalbumInfo> getDateDevs(List<GroupBean> listDevs) {
        List<PhotoalbumInfo> listAlbum = new ArrayList<PhotoalbumInfo>();
        File file = new File("/sdcard/ThisLink/");
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                if (f.isDirectory()) {
                    PhotoalbumInfo devAlbum = new PhotoalbumInfo();
                    devAlbum.setDevSerial(f.getName());
                    File[] channelArray = f.listFiles();
                    List<DevChannel> listChannel = new ArrayList<DevChannel>();
                    for (File devChannel : channelArray) {
                        if (devChannel.isDirectory()) {
                            DevChannel channel = new DevChannel();
                            String strChannelName = devChannel.getName();
                            // The stored channel label is the folder number plus one, so folder
                            // "0" becomes channel "1". getDateDevChannel still matches on the raw
                            // folder name.
                            channel.setChannel(Integer.parseInt(strChannelName) + 1 + "");
                            File[] fileDates = devChannel.listFiles();
                            List<Dates> listDates = new ArrayList<Dates>();
                            for (File datesFile : fileDates) {
                                if (datesFile.isDirectory()) {
                                    Dates mDates = new Dates();
                                    mDates.setDateTime(datesFile.getName());
                                    File[] typeFileArray = datesFile.listFiles();
                                    List<String> imgList = new ArrayList<String>();
                                    List<String> videoList = new ArrayList<String>();
                                    List<String> videoImgList = new ArrayList<String>();
                                    // Only subfolders named exactly "imgs", "videos" and
                                    // "videoimgs" are read; other names and loose files at this
                                    // level are ignored. Within them, only plain files are listed,
                                    // by absolute path.
                                    for (File typeFile : typeFileArray) {
                                        if (typeFile.isDirectory() && typeFile.getName().equals("imgs")) {
                                            File[] picFile = typeFile.listFiles();
                                            for (File pFile : picFile) {
                                                if (pFile.isFile()) {
                                                    imgList.add(pFile.getAbsolutePath());
                                                }
                                            }
                                        } else if (typeFile.isDirectory() && typeFile.getName().equals("videos")) {
                                            File[] videoFile = typeFile.listFiles();
                                            for (File vFile : videoFile) {
                                                if (vFile.isFile()) {
                                                    videoList.add(vFile.getAbsolutePath());
                                                }
                                            }
                                        } else if (typeFile.isDirectory() && typeFile.getName().equals("videoimgs")) {
                                            File[] videoImgFile = typeFile.listFiles();
                                            for (File vImgFile : videoImgFile) {
                                                if (vImgFile.isFile()) {
                                                    videoImgList.add(vImgFile.getAbsolutePath());
                                                }
                                            }
                                        }
                                    }
                                    mDates.setVideoPaths(videoList);
                                    mDates.setImgPaths(imgList);
                                    mDates.setVideoImgsPath(videoImgList);
                                    listDates.add(mDates);
                                }
                            }
                            channel.setDates(listDates);
                            listChannel.add(channel);
                        }
                    }
                    // Sorts the channels by their numeric label in place: position i is swapped
                    // with any later smaller label, so it holds the minimum once the inner loop
                    // ends. Comparing as text would put "10" before "2".
                    for (int i = 0; i < listChannel.size(); i++) {
                        for (int j = i + 1; j < listChannel.size(); j++) {
                            if (Integer.parseInt(listChannel.get(i).getChannel()) > Integer.parseInt(listChannel.get(j).getChannel())) {
                                DevChannel temp = listChannel.get(i);
                                listChannel.set(i, listChannel.get(j));
                                listChannel.set(j, temp);
                            }
                        }
                        LogOut.i("ddd", listChannel.get(i).getChannel() + " channel");
                    }
                    devAlbum.setChannels(listChannel);
                    listAlbum.add(devAlbum);
                }
            }
        }
        //移除没有图片和录像的日期、没有日期的通道和没有通道的设备
        for (int i = 0; i < listAlbum.size(); i++) {
            List<DevChannel> listChannel = listAlbum.get(i).getChannels();
            if (listChannel != null && listChannel.size() > 0) {
                for (int j = 0; j < listChannel.size(); j++) {
                    List<Dates> listDates = listChannel.get(j).getDates();
                    if (listDates != null && listDates.size() > 0) {
                        for (int k = 0; k < listDates.size(); k++) {
                            Dates d = listDates.get(k);
                            List<String> imgList = d.getImgPaths();
                            List<String> videoList = d.getVideoPaths();
                            if ((imgList == null || imgList.size() <= 0) && (videoList == null || videoList.size() <= 0)) {
                                listDates.remove(k);
                                k--;
                            }
                        }
                    } else {
                        listChannel.remove(j);
                        j--;
                    }
                }
            } else {
                listAlbum.remove(i);
                i--;
            }
        }

        // Keeps an album only if its serial equals some bound device's serial, and copies that
        // device's name onto it. If several devices share the serial, the last match sets the
        // name; isValid is reset after each kept album.
        boolean isValid = false;
        //只保留已绑定设备的相册
        for (int i = 0; i < listAlbum.size(); i++) {
            for (int j = 0; j < listDevs.size(); j++) {
                if (listAlbum.get(i).getDevSerial().equals(listDevs.get(j).getDevInfo().getDevSerial())) {
                    listAlbum.get(i).setDevName(listDevs.get(j).getDevInfo().getDevName());
                    isValid = true;
                }
            }
            if (!isValid) {
                listAlbum.remove(i);
                i--;
            } else {
                isValid = false;
            }
        }
        return listAlbum;
    }

    /**
     * Same scan and pruning as getDateDevs, but only for the folder named DevSerial. It returns
     * null when that folder is missing, has no channel folders, or belongs to no device in
     * listDevs.
     */
    public static PhotoalbumInfo getDateDev(List<GroupBean> listDevs, String DevSerial) {
        File file = new File("/sdcard/ThisLink/");
        PhotoalbumInfo devAlbum = null;
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                if (f.getName().equals(DevSerial) && f.isDirectory()) {
                    devAlbum = new PhotoalbumInfo();
                    devAlbum.setDevSerial(f.getName());
                    File[] channelArray = f.listFiles();
                    List<DevChannel> listChannel = new ArrayList<DevChannel>();
                    for (File devChannel : channelArray) {
                        if (devChannel.isDirectory()) {
                            DevChannel channel = new DevChannel();
                            String strChannelName = devChannel.getName();
                            channel.setChannel(Integer.parseInt(strChannelName) + 1 + "");
                            File[] fileDates = devChannel.listFiles();
                            List<Dates> listDates = new ArrayList<Dates>();
                            for (File datesFile : fileDates) {
                                if (datesFile.isDirectory()) {
                                    Dates mDates = new Dates();
                                    mDates.setDateTime(datesFile.getName());
                                    File[] typeFileArray = datesFile.listFiles();
                                    List<String> imgList = new ArrayList<String>();
                                    List<String> videoList = new ArrayList<String>();
                                    List<String> videoImgList = new ArrayList<String>();
                                    for (File typeFile : typeFileArray) {
                                        if (typeFile.isDirectory() && typeFile.getName().equals("imgs")) {
                                            File[] picFile = typeFile.listFiles();
                                            for (File pFile : picFile) {
                                                if (pFile.isFile()) {
                                                    imgList.add(pFile.getAbsolutePath());
                                                }
                                            }
                                        } else if (typeFile.isDirectory() && typeFile.getName().equals("videos")) {
                                            File[] videoFile = typeFile.listFiles();
                                            for (File vFile : videoFile) {
                                                if (vFile.isFile()) {
                                                    videoList.add(vFile.getAbsolutePath());
                                                }
                                            }
                                        } else if (typeFile.isDirectory() && typeFile.getName().equals("videoimgs")) {
                                            File[] videoImgFile = typeFile.listFiles();
                                            for (File vImgFile : videoImgFile) {
                                                if (vImgFile.isFile()) {
                                                    videoImgList.add(vImgFile.getAbsolutePath());
                                                }
                                            }
                                        }
                                    }
                                    mDates.setVideoPaths(videoList);
                                    mDates.setImgPaths(imgList);
                                    mDates.setVideoImgsPath(videoImgList);
                                    listDates.add(mDates);
                                }
                            }
                            channel.setDates(listDates);
                            listChannel.add(channel);
                        }
                    }
                    // Sorts this device's channels by numeric label in the same way as
                    // getDateDevs.
                    for (int i = 0; i < listChannel.size(); i++) {
                        for (int j = i + 1; j < listChannel.size(); j++) {
                            if (Integer.parseInt(listChannel.get(i).getChannel()) > Integer.parseInt(listChannel.get(j).getChannel())) {
                                DevChannel temp = listChannel.get(i);
                                listChannel.set(i, listChannel.get(j));
                                listChannel.set(j, temp);
                            }
                        }
                        LogOut.i("ddd", listChannel.get(i).getChannel() + " channel");
                    }
                    devAlbum.setChannels(listChannel);
                }
            }
        }

        //移除没有图片和录像的日期和没有日期的通道
        if (devAlbum != null) {
            List<DevChannel> listChannel = devAlbum.getChannels();
            if (listChannel != null && listChannel.size() > 0) {
                for (int j = 0; j < listChannel.size(); j++) {
                    List<Dates> listDates = listChannel.get(j).getDates();
                    if (listDates != null && listDates.size() > 0) {
                        for (int k = 0; k < listDates.size(); k++) {
                            Dates d = listDates.get(k);
                            List<String> imgList = d.getImgPaths();
                            List<String> videoList = d.getVideoPaths();
                            if ((imgList == null || imgList.size() <= 0) && (videoList == null || videoList.size() <= 0)) {
                                listDates.remove(k);
                                k--;
                            }
                        }
                    } else {
                        listChannel.remove(j);
                        j--;
                    }
                }
            } else {
                // A device with no channel folders gives null and not an empty album, so callers
                // must check for null.
                devAlbum = null;
            }
        }

        //只保留已绑定设备的相册
        boolean isValid = false;
        // Checks the serial against each bound device and takes the name of the last match; if
        // none match, the album is dropped.
        if (devAlbum != null) {
            for (int j = 0; j < listDevs.size(); j++) {
                if (devAlbum.getDevSerial().equals(listDevs.get(j).getDevInfo().getDevSerial())) {
                    devAlbum.setDevName(listDevs.get(j).getDevInfo().getDevName());
                    isValid = true;
                }
            }
            if (!isValid) {
                devAlbum = null;
            }
        }

        return devAlbum;
    }

    /**
     * Loads one channel of one device, matching channel against the raw folder name, so folder "0"
     * is requested as "0" but comes back labelled "1". It reads only imgs and videos, prunes
     * nothing, and skips the bound-device check. Returns null when no folder matches.
     */
    public static DevChannel getDateDevChannel(String devSerial, String channel) {
        DevChannel dChannel = null;
        File file = new File("/sdcard/ThisLink/");
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                if (f.getName().equals(devSerial) && f.isDirectory()) {
                    File[] channelArray = f.listFiles();
                    for (File devChannel : channelArray) {
                        if (devChannel.isDirectory() && devChannel.getName().equals(channel)) {
                            DevChannel ch = new DevChannel();
                            String strChannelName = devChannel.getName();
                            ch.setChannel(Integer.parseInt(strChannelName) + 1 + "");
                            File[] fileDates = devChannel.listFiles();
                            List<Dates> listDates = new ArrayList<Dates>();
                            for (File datesFile : fileDates) {
                                if (datesFile.isDirectory()) {
                                    Dates mDates = new Dates();
                                    mDates.setDateTime(datesFile.getName());
                                    File[] typeFileArray = datesFile.listFiles();
                                    List<String> imgList = new ArrayList<String>();
                                    List<String> videoList = new ArrayList<String>();
                                    for (File typeFile : typeFileArray) {
                                        if (typeFile.isDirectory() && typeFile.getName().equals("imgs")) {
                                            File[] picFile = typeFile.listFiles();
                                            for (File pFile : picFile) {
                                                if (pFile.isFile()) {
                                                    imgList.add(pFile.getAbsolutePath());
                                                }
                                            }
                                        } else if (typeFile.isDirectory() && typeFile.getName().equals("videos")) {
                                            File[] videoFile = typeFile.listFiles();
                                            for (File vFile : videoFile) {
                                                if (vFile.isFile()) {
                                                    videoList.add(vFile.getAbsolutePath());
                                                }
                                            }
                                        }
                                    }
                                    mDates.setVideoPaths(videoList);
                                    mDates.setImgPaths(imgList);
                                    listDates.add(mDates);
                                }
                            }
                            ch.setDates(listDates);
                            dChannel = ch;
                        }
                    }
                }
            }
        }
        return dChannel;
    }

    //通过正则表达式判断是否是邮箱
    public static boolean isEmail(String strEmail) {
        //简单规则
        String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

        // matches() must cover the whole string. The pattern needs word characters, single '-',
        // '+' or '.' separators, one '@', and a domain with at least one dot; "a.b@c-d.com"
        // passes, "a@b" fails.
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(strEmail);
        return m.matches();
    }

    public static boolean nickName(String str) {
        String strPattern = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~\uff01@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]";
        // Uses find() instead of matches(), so a single character from the set, ASCII or
        // full-width punctuation written as Unicode escapes, anywhere in the text returns true.
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(str);
        return m.find();
    }

    //判断是否是手机号
    public static boolean tel(String username) {
        // String.matches needs the whole input to be exactly 11 digits starting with 1 followed by
        // 3, 5 or 8. "13812345678" passes; "17012345678" and "+8613812345678" fail.
        String pepalrpatern = "1[358]\\d{9}";
        if (username.matches(pepalrpatern)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 从xml中取出第一个指定标签的内容
     *
     * @param inStream
     * @param sign 标签名
     * @return 标签内容，未找到时为null
     * @throws Exception
     */
    public static String parseXML(InputStream inStream, String sign) throws Exception {
        // Stops at the first start tag whose name equals sign and returns its text from nextText,
        // which throws if that element has child elements. Returns null when the tag never
        // appears. It does not close inStream.
        XmlPullParser parser = Xml.newPullParser();            //由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inStream, "UTF-8");                 //设置输入流 并指明编码方式
        int event;
        event = parser.getEventType();  //产生第一个事件
        String value = null;
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:		//判断当前事件是否是文档开始事件

                    break;
                case XmlPullParser.START_TAG:		//判断当前事件是否是标签元素开始事件
                    if (sign.equals(parser.getName())) {		//判断开始标签元素是否是指定标签
                        value = parser.nextText();	//得到元素内容
                        return value;
                    }
                    break;
                case XmlPullParser.END_TAG:		//判断当前事件是否是标签元素结束事件

                    break;
            }

            event = parser.next();	//进入下一个元素并触发相应事件
        }
        return value;
    }

    /**
     * Parses a device list into DevInfo objects, one for each element named device, in any letter
     * case. The child fields deviceID, deviceName, deviceUID, deviceUser, devicePwd, deviceChn and
     * echoID are case-sensitive, and children outside a device element are ignored. A non-numeric
     * deviceID, or a non-empty non-numeric deviceChn, throws NumberFormatException to the caller.
     */
    public static List<DevInfo> parseXML(InputStream inStream) throws Exception {
        XmlPullParser parser = Xml.newPullParser();            //由android.util.Xml创建一个XmlPullParser实例
        parser.setInput(inStream, "UTF-8");                 //设置输入流 并指明编码方式
        List<DevInfo> devInfoList = null;      //创建一个集合对象，用于封装解析出来的数据
        DevInfo devInfo = null;

        //parser.next()	解析内容时，获取所解析内容的类型(开始元素 结束元素 文档开始 文档结束 元素内容 空格)

        //parser.getEventType()	得到解析当前内容的类型

        int event = parser.getEventType();  //产生第一个事件
        // After nextText the parser is already on the child's end tag, and next() then moves past
        // it. So only device end tags reach the END_TAG case, which is all that case handles.
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            Log.i("Utility", "parseXML " + " event " + event);
            switch (event) {
                case XmlPullParser.START_DOCUMENT:		//判断当前事件是否是文档开始事件
                    // The list is made on the START_DOCUMENT event, which a fresh parser reports
                    // first, so a document with no devices returns an empty list, not null.
                    devInfoList = new ArrayList<DevInfo>();
                    Log.i("Utility", "parseXML " + " START_DOCUMENT ");
                    break;
                case XmlPullParser.START_TAG:		//判断当前事件是否是标签元素开始事件
                    String tagName = parser.getName();
                    Log.i("Utility", "parseXML " + " START_TAG" + " name : " + tagName);

                    if (tagName.equalsIgnoreCase("device")) {  //判断开始标签元素是否是device
                        // A new device element discards any DevInfo whose end tag was never seen;
                        // only devices closed by an end tag are added.
                        devInfo = new DevInfo();
                    } else if (devInfo != null) {

                        if (tagName.equals("deviceID")) {		//判断开始标签元素是否是deviceID
                            devInfo.setId(Integer.parseInt(parser.nextText()));	//得到元素内容
                        } else if (tagName.equals("deviceName")) {
                            devInfo.setDevName(parser.nextText());
                        } else if (tagName.equals("deviceUID")) {
                            devInfo.setDevSerial(parser.nextText());
                        } else if (tagName.equals("deviceUser")) {
                            devInfo.setDevUsername(parser.nextText());
                        } else if (tagName.equals("devicePwd")) {
                            devInfo.setDevPassword(parser.nextText());
                        } else if (tagName.equals("deviceChn")) {
                            String chnl = parser.nextText();
                            // An empty deviceChn is skipped so parseInt does not throw, and the
                            // DevInfo keeps its default channel count.
                            if (chnl != null && !chnl.equals("")) {
                                devInfo.setChannelNum(Integer.parseInt(chnl));
                            }
                        } else if (tagName.equals("echoID")) {
                            devInfo.setEchoID(parser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:		//判断当前事件是否是标签元素结束事件
                    //判断结束标签元素是否是device
                    Log.i("Utility", "parseXML " + " END_TAG" + " parser.getName() : " + parser.getName());
                    if (parser.getName().equalsIgnoreCase("device")) {
                        if (devInfo != null) {
                            devInfoList.add(devInfo);
                            devInfo = null;    //以免影响后面设备信息的设置
                        }
                    }
                    break;
            }

            event = parser.next();	//进入下一个元素并触发相应事件
        }
        // The stream is closed only when parsing completes; if parsing throws, it stays open for
        // the caller to close.
        inStream.close();
        return devInfoList;
    }

    /**
     * Returns true as soon as any network the ConnectivityManager reports is CONNECTED. It returns
     * false when the manager is null or when none is connected, and it logs each network's state
     * and type as it goes. The application context is used so the activity itself is not held.
     */
    public static boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager ConnectMngr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (ConnectMngr == null) {
            return false;
        } else {
            @SuppressWarnings("static-access")
            // 获取网络连接管理的对象
            NetworkInfo info[] = ConnectMngr
                    .getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        // 有一个网络已连接即可用
                        return true;
                    }
                }

            }
            return false;
        }
    }

    /**
     * 获取时间
     *
     * @param time 秒数
     * @return
     */
    public static String getTime(int time) {
        // Formats seconds as H:MM:SS when there is at least one hour, otherwise MM:SS. For
        // example, 3725 gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, so the result
        // is "1:02:05"; 125 gives "02:05". Zero and negative input give "00:00".
        int second;// 秒数
        int minute;// 分钟数
        int hour;// 小时
        int second2 = time;

        // The checks against 60 only avoid dividing below one unit, since integer division already
        // gives 0 there. Seconds and minutes are each reduced mod 60 after the carry is taken.
        int minute2 = second2 >= 60 ? second2 / 60 : 0;
        second2 = second2 % 60;
        int hours2 = minute2 >= 60 ? minute2 / 60 : 0;
        minute2 = minute2 % 60;

        second = second2;
        minute = minute2;
        hour = hours2;

        String total = "";
        if (hour > 0) {
            total = hour + ":" + minToString(minute + "") + ":" + minToString(second + "");
        } else if (hour <= 0 && minute > 0) {
            total = minToString(minute + "") + ":" + minToString(second + "");
        } else if (hour <= 0 && minute <= 0 && second > 0) {
            total = "00:" + minToString(second + "");
        } else {
            total = "00:00";
        }
        return total;
    }

    /**
     * 不足两位数前边添0
     *
     * @param minute
     * @return
     */
    public static String minToString(String minute) {
        // Pads with one leading zero when the text is a single character, so "5" becomes "05";
        // longer strings come back unchanged.
        if (minute.length() < 2) {
            minute = "0" + minute;
        }
        return minute;
    }

    /**
     * Passes the channel's address, port, credentials, protocol and channel to
     * VideoCanvas.getPreviewPic, with videoWidth times videoHeight as the pixel count and
     * /sdcard/ThisLink/ plus the address as the folder. It returns whatever path that call gives.
     */
    public static String getIPCImg(CanvasChnInfo info) {
        String path = "/sdcard/ThisLink/" + info.devAddr;
        String blankImgPath = VideoCanvas.getPreviewPic(info.devAddr, info.devPort, info.devUsrName, info.devPswd, info.protocalType, info.devChn, VideoCanvas.videoWidth * VideoCanvas.videoHeight, path);
        return blankImgPath;
    }
}
