/*
 * Shows a device's weekly scene-mode schedule as seven swipeable day pages with a dot indicator.
 * onCreate takes the device and child data from the intent extras and fetches the plans into
 * sInfos on a worker thread. The main-thread handler then builds the pages and closes the loading
 * dialog, adding a not-supported toast when the fetch returned null. initWeekView sorts the plans
 * by start time and adds a time-range row to each weekday that each enabled plan covers. onStart
 * rebuilds the pages from AcSceneList.sInfos when AcSceneList.UPDATE is set.
 */
package com.quavotec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bean.DevInfo;
import com.bean.SceneModePlanInfo;
import com.bean.SceneModeState;
import com.quavotec.R;
import com.quavotec.bean.ChildBean;
import com.quavotec.slidingmenu.lib.SlidingMenu;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.UIHelper;
import com.quavotec.utils.Utility;
import com.stream.AllStreamParser;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class AcScene extends Activity implements android.view.View.OnClickListener {
    private ArrayList<ChildBean> childDatas;
    private ImageView leftImg;
    private Context mCtx;
    private UIHelper uiHelper;
    private ArrayList<SceneModePlanInfo> sInfos;
    private DevInfo devInfo;

    public SlidingMenu getSm() {
        return sm;
    }

    public void setSm(SlidingMenu sm) {
        this.sm = sm;
    }

    /**
     * Stays null unless setSm is called; the back button opens the menu only when it is set.
     */
    private SlidingMenu sm;

    @Override
    protected void onStart() {
        super.onStart();
        // UPDATE is a static flag on AcSceneList. It is cleared after the rebuild so later starts
        // do not rebuild again, and viewList is emptied first so initWeekView can add a fresh set
        // of seven pages.
        if (AcSceneList.UPDATE) {
            sInfos.clear();
            viewList.clear();
            sInfos = AcSceneList.sInfos;//重新获取
            initViewPagerView();
            AcSceneList.UPDATE = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_scene);
        mCtx=this;
        // The caller supplies "childdatas" and "devinfo"; both are passed on unchanged to the
        // screens opened from onClick.
        childDatas = (ArrayList<ChildBean>) getIntent().getExtras().getSerializable("childdatas");
        devInfo= (DevInfo) getIntent().getExtras().getSerializable("devinfo");
        initeView();
        uiHelper = new UIHelper(AcScene.this,getResources().getString(R.string.loading));
        uiHelper.showDialogForLoading();
        sInfos = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A Looper is prepared only so a quit runnable can be posted to it. Looper.loop()
                // then runs that runnable and returns, which ends the thread.
                Looper.prepare();
                String devSerial = devInfo.getDevSerial();
                SceneModePlanInfo[] infos = AllStreamParser.getSCeneModePlans(
                        devSerial, devInfo.getPort(),
                        devInfo.getDevUsername(), devInfo.getDevPassword(), devInfo.getProtocalType());
                Message msg = new Message();
                // The plans are added to sInfos here and read on the main thread only after the
                // 1011 message arrives. arg1 is 0 when an array came back, even an empty one, and
                // 1 when the call returned null.
                if (infos != null) {
                    for (int i = 0; i < infos.length; i++) {
                        sInfos.add(infos[i]);
                    }
                    msg.arg1 = 0;
                } else {
                    msg.arg1 = 1;
                }
                msg.what = 1011;
                handler.sendMessage(msg);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myLooper().quit();
                    }
                });
                Looper.loop();
            }
        }).start();
    }

    //Week tag id
    private int[] dots;
    private int[] llts;
    private LayoutInflater lf;
    private ViewPagerAdapter adapter;
    //7 viewPager weekView id
    private int[] weekitems;
    private RelativeLayout back;
    private ViewPager mViewPager;
    private Button scene_adapter;
    private Button scene_plan;

    /**
     * Inflated day pages in Monday-to-Sunday order; the adapter pages straight from this list.
     */
    private List<View> viewList = new ArrayList<>();//view数组
    /**
     * Dot views taken from the activity layout, indexed like the pages.
     */
    private List<View> mDots = new ArrayList<>();
    /**
     * Index of the dot that currently shows as focused.
     */
    private int oldPosition = 0;

    public void initeView() {
        lf = LayoutInflater.from(this);
        dots = new int[]{R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4, R.id.dot_5, R.id.dot_6, R.id.dot_7};
        llts = new int[]{R.id.monday_llt, R.id.tuesday_llt, R.id.wednesday_llt, R.id.thursday_llt, R.id.friday_llt, R.id.saturday_llt, R.id.sunday_llt};
        weekitems = new int[]{
                R.layout.viewpager_monday,
                R.layout.viewpager_tuesday,
                R.layout.viewpager_wednesday,
                R.layout.viewpager_thursday,
                R.layout.viewpager_friday,
                R.layout.viewpager_saturday,
                R.layout.viewpager_sunday
        };

        mViewPager = (ViewPager) findViewById(R.id.vp);
        back = (RelativeLayout) findViewById(R.id.back);
        scene_adapter = (Button) findViewById(R.id.scene_adapter);
        scene_plan = (Button) findViewById(R.id.scene_plan);
        leftImg= (ImageView) findViewById(R.id.acscene_leftimg);
        leftImg.setOnClickListener(this);
        back.setOnClickListener(this);
        scene_adapter.setOnClickListener(this);
        scene_plan.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Moves the focus from the previous page's dot to the new one. This needs mDots to
                // hold a dot for every page index.
                mDots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                mDots.get(position).setBackgroundResource(R.drawable.dot_focused);
                oldPosition = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acscene_leftimg:
                finish();
                break;
            case R.id.back:
                if(sm!=null){
                    sm.showMenu();
                }
                break;
            case R.id.scene_adapter:
                Intent intent = new Intent(this, AcModelConfig.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("childdatas", childDatas);
                bundle.putSerializable("devinfo", devInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.scene_plan:
                Intent intent2 = new Intent(this, AcSceneList.class);
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("sinfos", sInfos);
                bundle2.putSerializable("devinfo", devInfo);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
        }
    }

    // Adapter for the 7 week views of the ViewPager
    private class ViewPagerAdapter extends PagerAdapter {
        public ViewPagerAdapter() {

        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Must run after sInfos is filled, since it builds the pages and then sets a new adapter.
     * mDots.get(0) needs initWeekView to have added the dots.
     */
    public void initViewPagerView() {
        initWeekView();
        adapter = new ViewPagerAdapter();
        mViewPager.setAdapter(adapter);
        mDots.get(0).setBackgroundResource(R.drawable.dot_focused);
    }

    // 显示每周Scene 预览设置
    @SuppressLint("InflateParams")
    private void initWeekView() {
        // Exchange sort by start seconds. After any swap, i becomes -1 and the loop's i++ restarts
        // it at 0, so the sort ends only after a full pass with no swap. For example, 300,100,200
        // swaps to 100,300,200, restarts, swaps to 100,200,300, then makes a clean pass.
        for (int i = 0; i < sInfos.size() - 1; i++) {//排序
            if (sInfos.get(i).getSeconds() > sInfos.get(i + 1).getSeconds()) {
                SceneModePlanInfo info = sInfos.get(i);
                sInfos.set(i, sInfos.get(i + 1));
                sInfos.set(i + 1, info);
                i = -1;
            }
        }
        // add 7 weekView to list
        for (int i = 0; i < weekitems.length; i++) {
            View view = lf.inflate(weekitems[i], null);
            viewList.add(view);
            mDots.add(findViewById(dots[i]));
        }
        if (sInfos != null) {
            // Disabled plans are dropped before the ranges are built, so a disabled plan neither
            // shows a row nor ends the previous range.
            List<SceneModePlanInfo> modePlanInfos = new ArrayList<>();
            for (int i = 0; i < sInfos.size(); i++) {
                if (sInfos.get(i).isbEnable()) {
                    modePlanInfos.add(sInfos.get(i));
                }
            }
            for (int i = 0; i < modePlanInfos.size(); i++) {
                // Each range ends where the next enabled plan starts, and the last range wraps to
                // the first plan's start. With enabled starts at 28800 and 64800 seconds, the
                // first plan gets 28800 to 64800 and the second 64800 to 28800, both formatted by
                // Utility.getSceneTime. A single enabled plan gets a range that starts and ends at
                // its own time.
                String startRangTime = Utility.getSceneTime(modePlanInfos.get(i).getSeconds());
                String endRangTime;
                if (i != modePlanInfos.size() - 1) {
                    endRangTime = Utility.getSceneTime(modePlanInfos.get(i + 1).getSeconds());
                } else {
                    endRangTime = Utility.getSceneTime(modePlanInfos.get(0).getSeconds());
                }

                final int scene = modePlanInfos.get(i).getType();
                // The day array is read from its last element, which maps to page 0 (the Monday
                // layout). The element k places from the end maps to page k and to llts[k]. Its
                // first element (no weekday) is not read.
                byte[] days = Utility.getBooleanArray(modePlanInfos.get(i).getWeekDay());
                for (int j = days.length - 1; j >= 1; j--) {
                    if (days[j] == 1) {
                        View view = viewList.get(days.length - 1 - j);
                        // Only the outside, home and sleep types add a row, each with its own row
                        // layout and time label. Any other type adds nothing to that day.
                        if (scene == SceneModeState.SceneModeType.SceneMode_OUTSIDE.ordinal()) {//外出
                            LinearLayout weekll = (LinearLayout) view.findViewById(llts[days.length - 1 - j]);
                            View scene_View = LayoutInflater.from(this).inflate(R.layout.scene_out, null);
                            TextView name = (TextView) scene_View.findViewById(R.id.sceneout_tv_time);
                            name.setText(startRangTime + " - " + endRangTime);
                            weekll.addView(scene_View);
                        } else if (scene == SceneModeState.SceneModeType.SceneMode_HOME.ordinal()) {//居家
                            LinearLayout weekll = (LinearLayout) view.findViewById(llts[days.length - 1 - j]);
                            View scene_View = LayoutInflater.from(this).inflate(R.layout.scene_home, null);
                            TextView name = (TextView) scene_View.findViewById(R.id.scenehome_tv_time);
                            name.setText(startRangTime + " - " + endRangTime);
                            weekll.addView(scene_View);
                        } else if (scene == SceneModeState.SceneModeType.SceneMode_SLEEP.ordinal()) {//睡眠
                            LinearLayout weekll = (LinearLayout) view.findViewById(llts[days.length - 1 - j]);
                            View scene_View = LayoutInflater.from(this).inflate(R.layout.scene_sleep, null);
                            TextView name = (TextView) scene_View.findViewById(R.id.scenesleep_tv_time);
                            name.setText(startRangTime + " - " + endRangTime);
                            weekll.addView(scene_View);
                        }
                    }
                }
            }
        }
    }

    /**
     * Created in a field initializer, which runs on the main thread when the activity is
     * constructed. The worker's messages are therefore handled on the main thread, where the views
     * can be changed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1011) {
                initViewPagerView();
                uiHelper.hideDialogForLoading();
                // The pages are built even when the fetch fails, so the seven empty days still
                // show beneath the toast.
                if (msg.arg1 == 1) {
                    ToastUtil.showToast(mCtx, mCtx.getResources().getString(R.string.Devicedoesnotsupport));
                }
            }
        }
    };
}
