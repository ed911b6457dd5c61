/*
 * Stores per-user profile and session values in Android SharedPreferences. setCurrentUser saves a
 * user id through SharedPrefsUtil, and getInstance opens the preferences file named by that id and
 * puts it in the static mPreferences, which every instance getter and setter reads and writes.
 * Cookies are kept apart, in the file named Constants.USER_INFO, whichever user is current. So
 * setCurrentUser has to come before getInstance for the accessors to reach that user's file. The
 * name, display-name and password setters use commit, a synchronous write; the other setters use
 * apply, which writes in the background.
 */
package com.quavotec.echo.userinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quavotec.AppMain;
import com.quavotec.echo.constant.Constants;
import com.quavotec.utils.SharedPrefsUtil;

public class Userinfo {
    private static final String TAG = "Userinfo";
    /**
     * Static and shared by every caller. Each getInstance call reassigns it, so all accessors act
     * on the file of the user who was current at the latest getInstance, whichever reference they
     * are called through.
     */
    private static SharedPreferences mPreferences;

    /**
     * description：设置当前用户
     * @param id
     */
    public static void setCurrentUser(String id){
        // This id becomes the file name the next getInstance opens. Accessors keep using the
        // previously opened file until getInstance runs again.
        SharedPrefsUtil.putValue(AppMain.getContext(), Constants.CURRENT_USER_INFO_SP, id);
    }

    public static String getCurrentUser(){
        return SharedPrefsUtil.getValue(AppMain.getContext(), Constants.CURRENT_USER_INFO_SP, Constants.USER_INFO);
    }

    public static String getCookies() {
        String cookies = "";
        // Cookies are read from the file named Constants.USER_INFO, not the per-user file, so
        // switching users does not change them. Returns "" when no cookie was stored.
        SharedPreferences mPreferences = AppMain.getContext().getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        if (mPreferences != null){
            cookies = mPreferences.getString("COOKIES", "");
        }

        return  cookies;
    }

    public static void setCookies(String cookies) {
        SharedPreferences mPreferences = AppMain.getContext().getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        if (mPreferences != null){
            // commit writes to disk before returning, so the new cookies are persisted once this
            // method ends.
            mPreferences.edit().putString("COOKIES", cookies).commit();
        }

    }

    private static Userinfo sUserInfo;
    private Userinfo() {

    }
    /**
     * Lock that makes creation of the single instance happen at most once under concurrent calls.
     */
    private static Object sUserInfoClock = new Object();
    public static Userinfo getInstance(){
        // Runs on every call, even when the instance already exists, re-pointing the shared
        // mPreferences at the current user's file.
        mPreferences = AppMain.getContext().getSharedPreferences(getCurrentUser(), Context.MODE_PRIVATE);
        synchronized (sUserInfoClock){
            if (sUserInfo == null){
                sUserInfo = new Userinfo();
            }
        }

        return sUserInfo;
    }

    public String getUserName(){
        String userName = "";
        if (mPreferences != null){
            userName = mPreferences.getString("USER_NAME", "");
        }

        return  userName;
    }

    public void setUserName(String userName) {
        if (mPreferences != null){
            mPreferences.edit().putString("USER_NAME", userName).commit();
        }

    }

    public void setDisplayName(String name) {
        if (mPreferences != null){
            // The key is spelled "DIDPLAY_NAME", and getDisplayName reads the same spelling.
            // Stored display names are only found while both stay identical.
            mPreferences.edit().putString("DIDPLAY_NAME", name).commit();
        }

    }
    public String getDisplayName(){
        String displayName = "";
        if (mPreferences != null){
            displayName = mPreferences.getString("DIDPLAY_NAME", "");
        }
        return  displayName;
    }

    public String getPassword(){
        String password = "";
        if (mPreferences != null){
            // Returns the stored password as a plain string, or "" if the key is absent or no file
            // was opened.
            password = mPreferences.getString("USER_PASSWORD", "");
        }

        return  password;
    }

    public void setPassword(String password) {
        if (mPreferences != null){
            mPreferences.edit().putString("USER_PASSWORD", password).commit();
        }

    }

    public String getToken() {
        String token = "";
        if (mPreferences != null){
            token =  mPreferences.getString("TOKEN", "");
        }

        return token;
    }

    public void setToken(String token) {
        if (mPreferences != null){
            // apply updates the in-memory map at once, so getToken sees the new value right away,
            // while the disk write finishes later.
            mPreferences.edit().putString("TOKEN", token).apply();
        }

    }

    public String getRefreshToken() {
        String refresh_token = "";
        if (mPreferences != null){
            refresh_token = mPreferences.getString("REFRESH_TOKEN", "");
        }

        return refresh_token;
    }

    public void setRefreshToken(String refresh_token) {
        if (mPreferences != null){
            mPreferences.edit().putString("REFRESH_TOKEN", refresh_token).apply();
        }

    }

    public String getUUID() {
        String uuid = "";
        if (mPreferences != null){
            uuid = mPreferences.getString("UUID", "");
        }

        return uuid;
    }

    public void setUUID(String uuid) {
        // Writes the uuid value to the log before it is stored.
        Log.i(TAG, "uuid = " + uuid);
        if (mPreferences != null){
            mPreferences.edit().putString("UUID", uuid).apply();
        }

    }

    public String getPhone() {
        String phone = "";
        if (mPreferences != null){
            phone = mPreferences.getString("PHONE", "");
        }

        return phone;

    }

    public void setPhone(String phone) {
        if (mPreferences != null){
            mPreferences.edit().putString("PHONE", phone).apply();
        }
    }

    public String getHeadUrl() {
        String headUrl = "";
        if (mPreferences != null){
            headUrl = mPreferences.getString("HEAD_URL", "");
        }

        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        if (mPreferences != null){
            mPreferences.edit().putString("HEAD_URL", headUrl).apply();
        }

    }

    public String getDeviceId() {
        String deviceId = "";
        if (mPreferences != null){
            deviceId = mPreferences.getString("DEVICE_ID", "");
        }

        return deviceId;

    }

    public void setDeviceId(String deviceId) {
        if (mPreferences != null){
            mPreferences.edit().putString("DEVICE_ID", deviceId).apply();
        }
    }

    public String getDeviceChannelUUID() {
        String deviceChannelUUId = "";
        if (mPreferences != null){
            deviceChannelUUId = mPreferences.getString("DEVICE_CHANNEL_UUID", "");
        }

        return deviceChannelUUId;

    }

    public void setDeviceChannelUUID(String deviceChannelUUID) {
        if (mPreferences != null){
            mPreferences.edit().putString("DEVICE_CHANNEL_UUID", deviceChannelUUID).apply();
        }
    }
}
