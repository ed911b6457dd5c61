/*
 * Edits or creates one scene-mode plan (a time of day, a scene type and a set of week days) and
 * saves the whole plan list to the device. onCreate reads from the intent the list, the optional
 * plan being edited, its position and the device. initData then seeds the hour and minute wheels,
 * the type spinner and the week-day dialog from that plan or from the current time. The listeners
 * keep mSeconds, currentType and mWeekDay in step with these controls. Saving writes those three
 * values into the plan, adds it to the list or replaces its entry, and sends the list to the
 * device on a worker thread, reporting the result to MyHandler.
 */
package com.quavotec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.bean.DevInfo;
import com.bean.SceneModePlanInfo;
import com.bean.SceneModeState;
import com.quavotec.R;
import com.quavotec.adapter.NumericWheelAdapter;
import com.quavotec.antistatic.spinnerwheel.AbstractWheel;
import com.quavotec.antistatic.spinnerwheel.OnWheelChangedListener;
import com.quavotec.antistatic.spinnerwheel.OnWheelScrollListener;
import com.quavotec.utils.MyHandler;
import com.quavotec.utils.UIHelper;
import com.quavotec.utils.Utility;
import com.quavotec.widget.AbstractSpinerAdapter;
import com.quavotec.widget.MultiChoicDialog;
import com.quavotec.widget.SpinerPopWindow;
import com.stream.AllStreamParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加计划界面
 */
public class AcScenePlanEdit extends Activity implements View.OnClickListener, Serializable {

    private AbstractWheel hours;
    private AbstractWheel mins;

    private TableRow period_row;

    private TextView time_wheel;
    private TextView tv_weeks;
    private TextView title_center;

    private ImageView title_left_image;

    private TextView save_planmode;
    private Context mCtx;

    /**
     * The full plan list; on save it is sent to the device as a whole.
     */
    private ArrayList<SceneModePlanInfo> sInfos = null;
    /**
     * Null means the screen creates a new plan rather than editing one.
     */
    private SceneModePlanInfo sInfo = null;

    /**
     * Time of day in seconds since midnight; for example 7:30 is stored as 27000.
     */
    private int mSeconds;
    private DevInfo devinfo;
    private static final int COUNT = 3;

    private byte[] bytes;
    /**
     * Index of the edited plan in sInfos; on save, the entry at this index is replaced.
     */
    private int currentIndex;
    /**
     * Week days packed into one byte by Utility.getByte; for a new plan it stays 0 unless the
     * week-day dialog is confirmed.
     */
    private byte mWeekDay;
    private UIHelper uiHelper;

    private List<String> mMultiDataList;

    private SpinerPopWindow mSpinerPopWindow;
    private TextView mode_list;
    /**
     * Scene type written on save: either the type of the existing plan or the position picked in
     * the spinner.
     */
    private int currentType;
    private List<String> typearr;
    private MultiChoicDialog mMultiChoicDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_scene_planedit);
        mCtx = AcScenePlanEdit.this;
        Bundle b = this.getIntent().getExtras();

        // Without a supplied list an empty one is used, so that saving can still add the plan.
        if (b.get("sinfos") != null) {
            sInfos = (ArrayList<SceneModePlanInfo>) b.get("sinfos");
        } else {
            sInfos = new ArrayList<SceneModePlanInfo>();
        }

        if (b.getSerializable("sinfo") != null) {
            sInfo = (SceneModePlanInfo) b.get("sinfo");
        }
        devinfo = (DevInfo) b.getSerializable("devinfo");
        // getInt returns 0 when "position" is absent, as it is when a new plan is added.
        currentIndex = b.getInt("position");
        findviewbyids();
        initData();
        setListener();
    }

    private void findviewbyids() {
        mins = (AbstractWheel) findViewById(R.id.minute_wheel);
        hours = (AbstractWheel) findViewById(R.id.hour_wheel);
        period_row = (TableRow) findViewById(R.id.sceneplanedit_period_row);
        tv_weeks = (TextView) findViewById(R.id.sceneplanedit_period);
        mode_list = (TextView) findViewById(R.id.mode_list);
        time_wheel = (TextView) findViewById(R.id.time_wheel);
        title_center = (TextView) findViewById(R.id.title_center);
        save_planmode = (TextView) findViewById(R.id.save_time_plan_mode_txt);
        title_left_image = (ImageView) findViewById(R.id.title_left_image);
        mSpinerPopWindow = new SpinerPopWindow(AcScenePlanEdit.this);
    }

    private void setListener() {
        save_planmode.setOnClickListener(this);
        OnWheelScrollListener onWheelScrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Whenever either wheel stops, both the label and mSeconds are recomputed from the
                // two wheels, with seconds set to 0; for example 8 and 5 give 28800 + 300 = 29100.
                time_wheel.setText(hours.getCurrentItem() + ":" + Utility.minToString(String.valueOf(mins.getCurrentItem())));
                mSeconds = getSeconds(hours.getCurrentItem(), mins.getCurrentItem(), 0);
            }
        };

        hours.addScrollingListener(onWheelScrollListener);
        mins.addScrollingListener(onWheelScrollListener);
        period_row.setOnClickListener(this);
        mode_list.setOnClickListener(this);

        title_left_image.setOnClickListener(this);

        mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {

            @Override
            public void onItemClick(int pos) {
                // The spinner position itself becomes the type value that is written on save.
                currentType = pos;
                mode_list.setText(typearr.get(pos));
            }

        });

    }

    private void initData() {
        // The hour wheel spans 0 to 23 and the minute wheel 0 to 59 in two-digit form; both are
        // cyclic, so scrolling past 23 wraps to 0.
        hours.setViewAdapter(new NumericWheelAdapter(this, 0, 23));
        hours.setCyclic(true);

        mins.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));
        mins.setCyclic(true);

        title_center.setText(getResources().getString(R.string.sceneplan_timetitle));

        Calendar c = Calendar.getInstance();
        // An existing plan sets the wheels from its stored seconds; a new plan starts at the
        // current time.
        if (sInfo != null)
            c = Utility.getSceneCalendar(sInfo.getSeconds());

        int hoursNumber = c.get(Calendar.HOUR_OF_DAY);
        int minutesNumber = c.get(Calendar.MINUTE);
        int seconds = c.get(Calendar.SECOND);
        String minit = (minutesNumber + 0) < 2 ? "0" + minutesNumber : "" + minutesNumber;
        time_wheel.setText(hoursNumber + ":" + Utility.minToString(minit));
        hours.setCurrentItem(hoursNumber);
        mins.setCurrentItem(minutesNumber);
        addChangingListener(mins, "min");
        addChangingListener(hours, "hour");
        // For a new plan, mSeconds keeps the current second until a wheel is scrolled, and
        // scrolling sets it to 0.
        mSeconds = getSeconds(hoursNumber, minutesNumber, seconds);

        String[] type = getResources().getStringArray(R.array.time_category);
        typearr = new ArrayList<String>();
        for (int i = 0; i < type.length; i++) {
            typearr.add(type[i]);
        }

        // 初始化控件
        mSpinerPopWindow.refreshData(typearr, 0);
        if (sInfo != null) {
            // The label is picked by comparing the type with the SceneModeType ordinals OUTSIDE,
            // HOME and SLEEP, which map to entries 0, 1 and 2; a type that matches none leaves the
            // label unchanged.
            currentType = sInfo.type;
            if (SceneModeState.SceneModeType.SceneMode_OUTSIDE.ordinal() == sInfo.type) {
                mode_list.setText(typearr.get(0));
            } else if (SceneModeState.SceneModeType.SceneMode_HOME.ordinal() == sInfo.type) {
                mode_list.setText(typearr.get(1));
            } else if (SceneModeState.SceneModeType.SceneMode_SLEEP.ordinal() == sInfo.type) {
                mode_list.setText(typearr.get(2));
            }
        } else {
            mode_list.setText(typearr.get(0));
        }

        // The index runs from 0 (Monday) to 6 (Sunday); these flags become the initial checks in
        // the week-day dialog.
        boolean s[] = new boolean[7];

        String boolString = "";
        if (sInfo != null) {
            // Indices 7 down to 1 of the array are read as Monday through Sunday; index 0 is not
            // read.
            bytes = Utility.getBooleanArray(sInfo.weekDay);
            if (bytes[7] == 1) {
                boolString = boolString + mCtx.getResources().getString(R.string.monday) + " ";
                s[0] = true;
            }
            if (bytes[6] == 1) {
                boolString = boolString + mCtx.getResources().getString(R.string.tuesday) + " ";
                s[1] = true;
            }
            if (bytes[5] == 1) {
                boolString = boolString + mCtx.getResources().getString(R.string.wednesday) + " ";
                s[2] = true;
            }
            if (bytes[4] == 1) {
                boolString = boolString + mCtx.getResources().getString(R.string.thursday) + " ";
                s[3] = true;
            }
            if (bytes[3] == 1) {
                boolString = boolString + mCtx.getResources().getString(R.string.friday) + " ";
                s[4] = true;
            }
            if (bytes[2] == 1) {
                boolString = boolString + mCtx.getResources().getString(R.string.saturday) + " ";
                s[5] = true;
            }
            if (bytes[1] == 1) {
                boolString = boolString + mCtx.getResources().getString(R.string.sunday);
                s[6] = true;
            }
            // keep the existing week days unless the user changes them
            boolean[] weekArray = new boolean[8];
            for (int i = 0; i < s.length; i++) {
                // s[i] goes to index 7 - i, which puts Monday at 7 and Sunday at 1, the same
                // positions read from bytes above, and leaves index 0 false.
                weekArray[weekArray.length - 1 - i] = s[i];
            }
            mWeekDay = Utility.getByte(weekArray);
        }
        tv_weeks.setText(boolString);

        mMultiDataList = new ArrayList<String>();
        // Takes the first seven entries of the weeks array as the dialog's item labels.
        for (int i = 0; i < 7; i++) {
            mMultiDataList.add(getResources().getStringArray(R.array.weeks)[i]);
        }
        initDialog(s);
    }

    /**
     * The dialog opens with the days in s checked; confirming it replaces both mWeekDay and the
     * week-day text.
     */
    public void initDialog(boolean[] s) {
        mMultiChoicDialog = new MultiChoicDialog(this, mMultiDataList, s);
        mMultiChoicDialog.setTitle("genius multi title");
        mMultiChoicDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean[] seleItem = mMultiChoicDialog.getSelectItem();
                String boolString = "";
                // The array is rebuilt from scratch on every confirm, so days that were unticked
                // are cleared.
                boolean[] mWeekArray = new boolean[8];
                // Selection i maps to index 7 - i, as in initData; for example ticking Monday and
                // Friday sets indices 7 and 3.
                for (int i = 0; i < seleItem.length; i++) {
                    if (seleItem[i]) {
                        if (i == 0) {
                            boolString = boolString + mCtx.getResources().getString(R.string.monday) + " ";
                            mWeekArray[mWeekArray.length - 1 - i] = true;
                        } else if (i == 1) {
                            boolString = boolString + mCtx.getResources().getString(R.string.tuesday) + " ";
                            mWeekArray[mWeekArray.length - 1 - i] = true;
                        } else if (i == 2) {
                            boolString = boolString + mCtx.getResources().getString(R.string.wednesday) + " ";
                            mWeekArray[mWeekArray.length - 1 - i] = true;
                        } else if (i == 3) {
                            boolString = boolString + mCtx.getResources().getString(R.string.thursday) + " ";
                            mWeekArray[mWeekArray.length - 1 - i] = true;
                        } else if (i == 4) {
                            boolString = boolString + mCtx.getResources().getString(R.string.friday) + " ";
                            mWeekArray[mWeekArray.length - 1 - i] = true;
                        } else if (i == 5) {
                            boolString = boolString + mCtx.getResources().getString(R.string.saturday) + " ";
                            mWeekArray[mWeekArray.length - 1 - i] = true;
                        } else if (i == 6) {
                            boolString = boolString + mCtx.getResources().getString(R.string.sunday) + " ";
                            mWeekArray[mWeekArray.length - 1 - i] = true;
                        }
                    }
                }
                mWeekDay = Utility.getByte(mWeekArray);
                tv_weeks.setText(boolString);
            }
        });
    }

    private void addChangingListener(final AbstractWheel wheel,
                                     final String label) {
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue,
                                  int newValue) {
            }
        });
    }

    /**
     * 显示popupWindow
     */
    private void showSpinWindow() {
        // Makes the drop-down as wide as the type label it hangs from.
        mSpinerPopWindow.setWidth(mode_list.getWidth());
        mSpinerPopWindow.showAsDropDown(mode_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_time_plan_mode_txt:
                boolean isNew = false;
                if (sInfo == null) {
                    sInfo = new SceneModePlanInfo();
                    isNew = true;
                }
                sInfo.setbEnable(true);
                sInfo.setSeconds(mSeconds);
                sInfo.setType(currentType);
                sInfo.setWeekDay(mWeekDay);
                // A new plan is appended. An existing plan replaces entry currentIndex, except
                // when the list is empty, where it is appended, since set on an empty list would
                // throw IndexOutOfBoundsException.
                if (isNew || sInfos.isEmpty())
                    sInfos.add(sInfo);
                else
                    sInfos.set(currentIndex, sInfo);
                uiHelper = new UIHelper(this, getResources().getString(R.string.beingsave));
                uiHelper.showDialogForLoading();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // prepare gives this worker thread a Looper, which the no-argument Handler
                        // constructor below requires.
                        Looper.prepare();
                        int result = AllStreamParser.setSCeneModePlans(devinfo.getDevSerial(), devinfo.getPort(), devinfo.getDevUsername(), devinfo.getDevPassword(),
                                devinfo.getProtocalType(), sInfos.toArray(new SceneModePlanInfo[sInfos.size()]));
                        Message msg = new Message();
                        // save result for MyHandler
                        msg.what = 1010;
                        // arg1 carries the device's result and obj the loading-dialog helper, so
                        // MyHandler can report the outcome and close the dialog.
                        msg.arg1 = result;
                        msg.obj = uiHelper;
                        Bundle b = new Bundle();
                        // The activity can go into the bundle with putSerializable because the
                        // class implements Serializable.
                        b.putSerializable("ctx", AcScenePlanEdit.this);
                        msg.setData(b);
                        MyHandler.mHandler.sendMessage(msg);
                        // The quit is posted before loop starts, so the loop runs it first and
                        // returns, which lets the thread end.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Looper.myLooper().quit();
                            }
                        });
                        Looper.loop();
                    }
                }).start();
                break;
            case R.id.mode_list:
                showSpinWindow();
                break;
            case R.id.sceneplanedit_period_row:
                mMultiChoicDialog.show();
                break;
            case R.id.title_left_image:
                finish();
                break;
        }
    }

    private int getSeconds(int hour, int min, int second) {
        // Hours and minutes are converted to seconds and summed; for example 7, 30, 0 gives 25200
        // + 1800 + 0 = 27000.
        if (hour > 0) {
            hour = hour * 60 * 60;
        }
        if (min > 0)
            min = min * 60;
        return hour + min + second;
    }

}
