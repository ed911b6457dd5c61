/*
 * Application subclass that, when created, stores the application context in a static field,
 * starts an empty favorites list, turns the favorites file name into a full path under the
 * package's data directory, and loads option settings through Option.Read. It also holds a
 * 20-thread pool and a static Handler that any code can reach. The static context stays null until
 * onCreate has run.
 */
package com.quavotec;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.bean.DevInfo;
import com.quavotec.bean.Option;
import com.quavotec.bean.OptionInfo;
import com.quavotec.echo.http.HmacSha;
import com.utils.LogOut;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppMain extends MainApplication {
    private final String Tag = "AppMain";
    private static Context context;
    /**
     * One fixed pool of 20 threads, created when the class loads and used by the whole process.
     */
    public static final ExecutorService exec = Executors.newFixedThreadPool(20);
    public static final Handler handler = new Handler();

    private List<DevInfo> favoriteList;

    public OptionInfo optionInfo;
    public String favoriteXmlName = "favorite.xml";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();
        this.favoriteList = new ArrayList<DevInfo>();
        // Before this line the field holds only the bare name; afterwards it holds
        // "//data//data//" plus the package name plus "//favorite.xml".
        this.favoriteXmlName = "//data//data//" + getPackageName() + "//" + favoriteXmlName;
        this.optionInfo = Option.Read(getApplicationContext());
        Log.i(Tag," username=== " + HmacSha.hmacName("demo_user") );
        Log.i(Tag," hmacPasswd=== " + HmacSha.hmacPasswd("demo_user") );
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        LogOut.e(Tag,"onTerminate");
    }

    public synchronized void releaseClient() {
    }

    public List<DevInfo> getFavoriteList() {
        return this.favoriteList;
    }

    public void setFavoriteList(List<DevInfo> favoriteList) {
        this.favoriteList = favoriteList;
    }

    /**
     * Returns null if called before onCreate has stored the application context.
     */
    public static Context getContext() {
        return context;
    }
}
