/*
 * Lets the user pick a day on a month calendar and a start time, then searches the device for
 * recordings and opens remote playback. On creation the views are bound and listeners set, and
 * initData reads the device from the intent extras. initData also starts a VideoDateAsyncTask,
 * which marks the days with recordings and, the first time only, sets the start time to three
 * hours before now. The month arrows start a new such task for the shown month, and the time label
 * opens a wheel picker in a popup. The start button searches the chosen day and its two neighbours
 * on a worker thread, then reports through the handler, which opens AcRemotePlayback or shows a
 * not-found toast. currentDate, currentHour and currentMin are the shared selection that the
 * calendar, the picker and the search all read and write.
 */
package com.quavotec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;
import com.bean.CanvasChnInfo;
import com.bean.DevInfo;
import com.quavotec.R;
import com.quavotec.bean.CalendarView;
import com.quavotec.helper.Utils;
import com.quavotec.utils.ToastUtil;
import com.quavotec.utils.UIHelper;
import com.quavotec.utils.VideoCanvas;
import com.quavotec.widget.NumericWheelAdapter;
import com.quavotec.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;

/**
 * 小时分钟选择
 */
public class AcCalendar extends Activity implements OnClickListener {

    private Context mContext;
    private ProgressDialog progressDialog;
    private PopupWindow menuWindow;
    private LayoutInflater inflater = null;
    private WheelView hour;
    private WheelView mins;
    /**
     * Hour of the chosen start time, 0 to 23, kept in step with currentDate by the picker and by
     * the first VideoDateAsyncTask.
     */
    private int currentHour = 12;
    /**
     * Minute of the chosen start time as two-digit text such as "05", parsed back to an int
     * wherever a Calendar field is set.
     */
    private String currentMin = "12";
    private Date_Time startTime = new Date_Time();
    private Date_Time endTime = new Date_Time();
    /**
     * Files gathered by the start-button search thread and passed to playback under
     * "nextvideofiles".
     */
    private ArrayList<TVideoFile> nextVideoFiles = new ArrayList<>();
    private Bundle bun_data;
    private DevInfo devInfo;
    /**
     * Selected date and time, which becomes the start of the playback file; its second is set to 0
     * whenever the time changes.
     */
    private Calendar currentDate;
    private SimpleDateFormat format;
    private VideoCanvas vc;
    private CanvasChnInfo cci;
    /**
     * False until the first VideoDateAsyncTask finishes, so later month loads leave the chosen
     * time alone.
     */
    private boolean timeSet;

    private CalendarView calendar_widget;
    private ImageButton calendarLeft;
    private TextView calendarCenter;
    private ImageButton calendarRight;
    private ImageView title_left_image;
    private TextView tv_time;
    private Button start;
    UIHelper uiHelper;
    /**
     * Created on the main thread, so the search thread posts here to dismiss the dialog and start
     * activities. A message with what 1005 carries the playback Intent in obj, and what 1 means no
     * file was found.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1005:
                    Intent intent = (Intent) msg.obj;
                    progressDialog.dismiss();
                    startActivity(intent);
                    // The calendar is closed, so going back from playback skips it.
                    finish();
                    break;

                case 1:
                    ToastUtil.showToast(AcCalendar.this,
                            getString(R.string.notfindvideo));
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar);
        mContext = this;
        currentDate = Calendar.getInstance();
        // The order matters: initData uses the views that findViews binds, such as calendar_widget
        // and calendarCenter.
        findViews();
        setListeners();
        initData();
    }

    private void findViews() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        title_left_image = (ImageView) findViewById(R.id.title_left_image);
        calendar_widget = (CalendarView) findViewById(R.id.calendar_widget);
        calendarLeft = (ImageButton) findViewById(R.id.calendarLeft);
        calendarCenter = (TextView) findViewById(R.id.calendarCenter);
        calendarRight = (ImageButton) findViewById(R.id.calendarRight);
        start = (Button) findViewById(R.id.start);
    }

    private void setListeners() {
        calendarLeft.setOnClickListener(this);
        calendarRight.setOnClickListener(this);
        start.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        title_left_image.setOnClickListener(this);
        calendar_widget.setOnItemClickListener(new CalendarView.OnItemClickListener() {

            @Override
            public void OnItemClick(Date selectdate, Date startdate, Date enddate) {
                // In multi-select mode only a toast of the range is shown, and the selection is
                // not stored.
                if (calendar_widget.isSelectMore()) {
                    Toast.makeText(getApplicationContext(),
                            format.format(selectdate) + "到" + format.format(startdate),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The picked day keeps the hour and minute from the picker. For example,
                    // choosing the 8th with 14:05 set gives the 8th at 14:05:00.
                    currentDate.setTime(enddate);
                    currentDate.set(Calendar.HOUR_OF_DAY, currentHour);
                    currentDate.set(Calendar.MINUTE, Integer.parseInt(currentMin));
                    currentDate.set(Calendar.SECOND, 0);
                }

            }
        });
    }

    private void showPopwindow(View v) {
        // A new window is built on every open, and menuWindow is set to null on dismiss.
        menuWindow = new PopupWindow(v, WindowManager.LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 解决点击PopupWindow外PopupWindow不消失问题，必须设置默认背景
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        // 显示在屏幕底部
        menuWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // 监听PopupWindow以外的点击事件
        menuWindow.setOutsideTouchable(true);
        // 监听window关闭事件
        menuWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                menuWindow = null;
            }
        });
    }

    @SuppressLint("InflateParams")
    private View getTimePick() {

        // inflater is set in initData, which runs in onCreate before any click can reach here.
        View timepickview = inflater.inflate(R.layout.timepick, null);

        hour = (WheelView) timepickview.findViewById(R.id.hour);
        hour.setAdapter(new NumericWheelAdapter(0, 23));
        hour.setLabel(getResources().getString(R.string.time));
        // Cyclic wheels wrap, so scrolling past 23 returns to 0, and the minute wheel likewise
        // returns from 59 to 0.
        hour.setCyclic(true);

        mins = (WheelView) timepickview.findViewById(R.id.mins);
        mins.setAdapter(new NumericWheelAdapter(0, 59));
        mins.setLabel(getResources().getString(R.string.min));
        mins.setCyclic(true);
        // 设置当前选中的时间
        hour.setCurrentItem(currentHour);
        // The wheels open on the current selection; currentMin is parsed because it is stored as
        // padded text.
        mins.setCurrentItem(Integer.parseInt(currentMin));
        Button btn_sure = (Button) timepickview.findViewById(R.id.set);
        // 确定
        btn_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                currentHour = hour.getCurrentItem();
                currentMin = mins.getCurrentItem() + "";
                // Pads to two digits, so 7 becomes "07" and the label reads "9:07". The hour is
                // not padded.
                if (currentMin.length() < 2) {
                    currentMin = "0" + currentMin;
                }
                // The picked time is written into currentDate at once, and its day is kept.
                currentDate.set(Calendar.HOUR_OF_DAY, currentHour);
                currentDate.set(Calendar.MINUTE, Integer.parseInt(currentMin));
                currentDate.set(Calendar.SECOND, 0);
                String text = currentHour + ":" + currentMin;
                tv_time.setText(text);
                menuWindow.dismiss();
            }
        });
        // 取消
        Button btn_cancel = (Button) timepickview.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                menuWindow.dismiss();
            }
        });
        return timepickview;
    }

    @SuppressLint("SimpleDateFormat")
    private void initData() {
        bun_data = getIntent().getExtras();
        // The extras must hold "devInfo"; the same bundle later supplies "childDatas" for
        // playback.
        devInfo = (DevInfo) bun_data.getSerializable("devInfo");
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        // getYearAndmonth gives "year-month"; the two parts label the header and choose the month
        // queried for days with recordings.
        final String[] date = calendar_widget.getYearAndmonth().split("-");
        calendar_widget.setSelectMore(false);
        calendarCenter.setText(date[0] + getResources().getString(R.string.year) + date[1]
                + getResources().getString(R.string.month));
        vc = new VideoCanvas(this);
        cci = new CanvasChnInfo();
        // cci is built once from devInfo and reused by every month query.
        cci.setCanvasChnInfo(devInfo);
        VideoDateAsyncTask asyncTask = new VideoDateAsyncTask(vc, cci,
                Integer.parseInt(date[0]), Integer.parseInt(date[1]));
        // Each task runs on its own new cached pool rather than the default serial executor.
        asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                finish();
                break;
            case R.id.calendarLeft:
                // The header and the days with records follow the month shown.
                String[] dateleft = calendar_widget.clickLeftMonth().split("-");
                calendarCenter.setText(dateleft[0] + "年" + dateleft[1] + "月");
                new VideoDateAsyncTask(vc, cci, Integer.parseInt(dateleft[0]), Integer.parseInt(dateleft[1])).executeOnExecutor(Executors.newCachedThreadPool());

                break;
            case R.id.calendarRight:
                String[] dateright = calendar_widget.clickRightMonth().split("-");
                calendarCenter.setText(dateright[0] + "年" + dateright[1] + "月");
                new VideoDateAsyncTask(vc, cci, Integer.parseInt(dateright[0]), Integer.parseInt(dateright[1])).executeOnExecutor(Executors.newCachedThreadPool());
                break;

            case R.id.start:
                // startTime and endTime are derived from currentDate by Utils, and the loop below
                // overwrites their day on each turn.
                startTime = Utils.getStartDate_time(currentDate);
                endTime = Utils.getEndDate_Time(currentDate);
                // Captured before the thread starts, because the loop rewrites startTime.day.
                final byte currentDay = startTime.day;
                // The length of the month is passed to checkMonthDay together with each day index.
                final int dayOfMonth = Utils.getDaysOfMonth(endTime.year, endTime.month);
                showProgressDlg();
                // The device search blocks, so it runs off the main thread, and its results go
                // back through handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // 搜索所选日期及前后各一天的录像
                        for (int i = (currentDay - 1); i <= (currentDay + 1); i++) {
                            // Both times get the same day. For the 15th, the three turns use 14,
                            // 15 and 16.
                            startTime.day = endTime.day = (byte) i;
                            Utils.checkMonthDay(startTime, endTime, i, dayOfMonth);
                            // searchRecord has started the search; its files are read until
                            // none is left. Days where it returns false add nothing.
                            if (Utils.searchRecord(devInfo, AcCalendar.this, startTime, endTime)) {
                                TVideoFile file;
                                while ((file = Utils.getSearchcore().GetNextVideoFile()) != null) {
                                    nextVideoFiles.add(file);
                                }
                            }
                        }

                        if (nextVideoFiles.size() > 0) {
                            Bundle bun = new Bundle();
                            bun.putSerializable("childDatas",
                                    bun_data.getSerializable("childDatas"));
                            bun.putSerializable("devInfo", devInfo);
                            // Seconds are reset to 0 again, and createTtVideoFile then makes the
                            // start second 1.
                            currentDate.set(Calendar.SECOND, 0);
                            bun.putSerializable("TVideoFile",
                                    createTtVideoFile(currentDate, devInfo.getCurrentChannel()));
                            bun.putSerializable("nextvideofiles", nextVideoFiles);
                            Intent intent = new Intent(AcCalendar.this, AcRemotePlayback.class);
                            intent.putExtras(bun);
                            Message msg = new Message();
                            msg.obj = intent;
                            msg.what = 1005;
                            handler.sendMessage(msg);
                        }else{
                            handler.sendEmptyMessage(1);
                        }
                    }

                }).start();
                break;
            case R.id.tv_time:
                // A fresh picker view is inflated each time the label is tapped.
                showPopwindow(getTimePick());
                break;
            default:
        }
    }

    private void showProgressDlg(){
        // The dialog is created once and reused. It cannot be cancelled, so it stays up until
        // handler message 1 or 1005 dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(getString(R.string.later));
        progressDialog.show();
    }

    /**
     * Loads which days of a month have recordings and marks them on the calendar. onPreExecute and
     * onPostExecute run on the main thread, while doInBackground runs off it.
     */
    class VideoDateAsyncTask extends AsyncTask<Void, Void, Integer> {

        private VideoCanvas mVc;
        private CanvasChnInfo mChnInfo;
        private int mYear;
        private int mMonth;

        public VideoDateAsyncTask(VideoCanvas vc, CanvasChnInfo cci, int year, int month) {
            this.mVc = vc;
            this.mChnInfo = cci;
            this.mYear = year;
            this.mMonth = month;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity field uiHelper, which onPostExecute hides.
            uiHelper = new UIHelper(mContext,
                    mContext.getResources().getString(R.string.loading));
            uiHelper.showDialogForLoading();
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            // The returned int is a bit mask of days with recordings.
            return mVc.getVideoDayInMonth(mChnInfo, mYear, mMonth);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // 每一位表示当月某天是否有录像，最低位在前
            String str = Integer.toBinaryString(result);
            // For example, a result of 5 gives "101" and ret {1,0,1}, with ret[0] taken from the
            // lowest bit. The array stops at the highest set bit, and a result of 0 gives {0}.
            int ret[] = new int[str.length()];
            // Reads the string from its end, so the lowest bit lands at index 0.
            for (int i = str.length() - 1; i >= 0; i--) {
                ret[str.length() - 1 - i] = Integer.parseInt("" + str.charAt(i));
            }
            calendar_widget.setVideo(ret);
            calendar_widget.invalidate();
            uiHelper.hideDialogForLoading();
            // The start time is set once, from the first month loaded.
            if (timeSet) {
                return;
            }
            timeSet = true;
            // For example, at 01:20 currentHour becomes 22, and HOUR_OF_DAY is set to -2, which
            // the lenient Calendar rolls to 22:00 of the previous day.
            currentHour = (currentDate.get(Calendar.HOUR_OF_DAY) + 21) % 24;// 回放时间回退3小时
            currentDate.set(Calendar.HOUR_OF_DAY,
                    (currentDate.get(Calendar.HOUR_OF_DAY) - 3));
            // The minute is kept from the current time and padded to two digits.
            currentMin = currentDate.get(Calendar.MINUTE) + "";
            if (currentMin.length() < 2) {
                currentMin = "0" + currentMin;
            }
            tv_time.setText(currentHour + ":" + currentMin);
        }

    }

    /**
     * 创建录像实体
     *
     * @param filecalendar 录像开始时间
     * @param channel      通道
     * @return 录像实体
     */
    public static TVideoFile createTtVideoFile(Calendar filecalendar, int channel) {
        // Builds a file record whose start comes from the calendar and whose end is about one hour
        // later on the same day. Size, type and name are left empty, and the channel comes from
        // the caller.
        TVideoFile tVideoFile = new TVideoFile();

        tVideoFile.Channel = (short) channel;
        tVideoFile.nFileSize = 0;
        tVideoFile.nFileType = 0;
        tVideoFile.FileName = "";
        tVideoFile.syear = (short) filecalendar.get(Calendar.YEAR);
        tVideoFile.smonth = (short) (filecalendar.get(Calendar.MONTH) + 1);
        tVideoFile.sday = (byte) filecalendar.get(Calendar.DAY_OF_MONTH);
        tVideoFile.shour = (byte) filecalendar.get(Calendar.HOUR_OF_DAY);
        tVideoFile.sminute = (byte) filecalendar.get(Calendar.MINUTE);
        tVideoFile.ssecond = (byte) filecalendar.get(Calendar.SECOND);
        // The start second is one past the calendar's, so 14:30:00 gives 14:30:01.
        tVideoFile.ssecond++;
        tVideoFile.startmillisecond = filecalendar.getTimeInMillis();
        tVideoFile.eyear = (short) filecalendar.get(Calendar.YEAR);
        tVideoFile.emonth = (short) (filecalendar.get(Calendar.MONTH) + 1);
        tVideoFile.eday = (byte) filecalendar.get(Calendar.DAY_OF_MONTH);
        tVideoFile.ehour = (byte) filecalendar.get(Calendar.HOUR_OF_DAY);
        tVideoFile.eminute = (byte) filecalendar.get(Calendar.MINUTE);
        tVideoFile.esecond = 0;
        // Start hours before 23 end one hour later at the same minute, so 14:30 ends at 15:30:00.
        // A start at 23:xx ends at 23:59:00, which keeps the end on the same day.
        if (tVideoFile.shour < 23) {
            tVideoFile.ehour++;
        } else {
            tVideoFile.ehour = 23;
            tVideoFile.eminute = 59;
        }
        tVideoFile.esecond = 0;
        return tVideoFile;
    }

}
