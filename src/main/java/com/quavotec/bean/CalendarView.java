/*
 * Draws a Monday-first month grid of 6 rows by 7 columns under a week header, fills the leading
 * and trailing cells with days of the neighbouring months, and lets the user press a day or pick a
 * start-to-end range. onMeasure fixes the size, and the inner Surface turns that size into cell
 * metrics, paints and the grid path during onLayout. onDraw then rebuilds the date array through
 * calculateDate before it paints highlights and numbers. A press becomes downIndex and downDate,
 * and a release updates the selected range and reports it to the OnItemClickListener.
 * clickLeftMonth and clickRightMonth move curDate by one month and redraw, while setVideo supplies
 * per-day values that underline current-month days.
 */
package com.quavotec.bean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quavotec.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 自定义日历
 */
public class CalendarView extends View implements View.OnTouchListener{
	
	private static final String TAG = "anCalendar";
    /**
     * Holds sizes, colours, paints and the grid path; its metrics and paints exist only after
     * Surface.init has run from onLayout, so drawing depends on a completed layout pass.
     */
    private Surface surface; 

    /**
     * Shared scratch Calendar: calculateDate, drawDownOrSelectedBg, onDraw, the month buttons and
     * touch handling each call setTime on it before use, so no method may rely on where another
     * one left it.
     */
    private Calendar calendar;

    private Date today;             // 今天日期
    /**
     * Only its year and month choose the grid, but its time of day is carried into every Date
     * built from it.
     */
    private Date curDate;           // 当前显示对日历
    private Date downDate;          // 按下的日期
    private int downIndex;          // 按下的格子序号(从0开始)
    private Date selectedStartDate,selectedEndDate;                //选中的日期
    private Date showFirstDate;     // 显示的6*7个日期中的第一个
    private Date showLastDate;      // 显示的6*7个日期中的最后一个
    /**
     * Index in date[] of the month's day 1; the Monday-first shift keeps it between 1 and 7, so at
     * least one previous-month cell is always shown.
     */
    private int curStartIndex;      // 当前月的第一天
    /**
     * Index of the first cell after the month's last day, i.e. curStartIndex plus the month's
     * length, so it is an exclusive end; with at most 7 + 31 = 38 it stays below 42.
     */
    private int curEndIndex;        // 当前月的最后一天
    /**
     * Multi-select state: false while waiting for the release that closes a range, true once a
     * range has been reported; the next release after that starts a new range.
     */
    private boolean completed = false;
    private boolean  isSelectMore = false;  //单、复选（判断范围）
    
    private OnItemClickListener onItemClickListener;

    /**
     * Day-of-month number for each of the 42 cells in row-major order, rebuilt by calculateDate on
     * every draw.
     */
    private int[] date = new int[42];
    /**
     * Per-day values for the shown month, read in order by drawCellText for current-month cells
     * only; a value of 1 underlines that day.
     */
    private int[]  videos;                //循频景象等级
    /**
     * Cursor into videos for the current draw pass; drawCellText advances it once per
     * current-month cell and onDraw resets it after painting.
     */
    int videoIndex;
    /**  
     * @Title: onMeasure  
     * @Description: 测量视图大小 
     * @
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// The parent's measure specs are ignored: width is the full screen width and height two
    	// fifths of the screen height, both in pixels, stored in Surface for init.
    	surface.width =  getResources().getDisplayMetrics().widthPixels;
		surface.height =  getResources().getDisplayMetrics().heightPixels*2/5;
		int width = MeasureSpec.makeMeasureSpec(surface.width, MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(surface.height, MeasureSpec.EXACTLY);
        setMeasuredDimension(width, height);
        // With EXACTLY specs the default measurement keeps these same sizes.
        super.onMeasure(width, height);
    }

    /**  
     * @Title: onLayout  
     * @Description: 　当视图大小发生改变时 
     * @
     */
    protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {

        Log.d(TAG,"[onLayout] changed:"+(isChanged?"new size":"not change")+" left:"+left+" top:"+top+" right:"+right+" bottom:"+bottom);
        // Metrics, paints and the grid path are rebuilt only when the size changed; onDraw reads
        // all of them.
        if(isChanged) {
            surface.init();
        }

        super.onLayout(isChanged, left, top, right, bottom);
    }

    /**  
     * @Title: onDraw  
     * @Description: 绘制日历图像 
     * @
     */
    protected void onDraw(Canvas canvas) {
        // Grid lines come from Surface.boxPath: top edge, header bottom, row and column dividers.
        canvas.drawPath(surface.boxPath, surface.borderPaint);
        //画星期数据
        float x ;
        float y ;
        // Week labels use three quarters of the header height as their baseline.
        y = surface.monthHeight + surface.weekHeight * 3/4;
        surface.cellBgPaint.setColor(surface.weekColor);
        //绘制星期背景
		canvas.drawRect(surface.weekHeight, surface.width, surface.weekHeight, surface.width, surface.cellBgPaint);
        for(int i = 0; i<surface.weekText.length; i++) {
        	//剧中
            x = i * surface.cellWidth + (surface.cellWidth - surface.weekPaint.measureText(surface.weekText[i])) / 2;
            canvas.drawText(surface.weekText[i], x, y, surface.weekPaint);
        }

        //画日历数字
        calculateDate();

        //画按下或选中的背景色
        drawDownOrSelectedBg(canvas);
        
        // 判断当前月是否是今天所在月份，如果是，设置日期变色,今天的日期数字
        int todayIndex = -1;
        // Needs curStartIndex from calculateDate above; year and zero-based month of the shown
        // month and of today are joined as strings, and only when they match is today's cell
        // marked at curStartIndex + day - 1, e.g. day 15 with curStartIndex 3 gives index 17.
        calendar.setTime(curDate);
        String curYearAndmonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        calendar.setTime(today);
        String todayYearAndmonth = "" + calendar.get(Calendar.YEAR) + calendar.get(Calendar.MONTH);
        if(curYearAndmonth.equals(todayYearAndmonth)) {
            int day = calendar.get(Calendar.DATE);
            todayIndex = curStartIndex + day - 1;
        }

        int textColor = 0;
        boolean canClick = true;
        // Neighbouring-month cells get the border colour and are flagged not clickable, which also
        // keeps them from consuming values in videos; today's colour overrides the normal one.
        for(int i=0; i<42; i++) {
            textColor = surface.textColor;
            canClick = true;
            if(isLastMonth(i)) {
                textColor = surface.borderColor;
                canClick = false;
            }else if(isNextMonth(i)) {
                textColor = surface.borderColor;
                canClick = false;
            }

            if(todayIndex != -1) {
                if(i == todayIndex) {
                    textColor = surface.todayNumberColor;
                }
            }
            drawCellText(canvas,i,date[i]+"",textColor,canClick);
        }
        // Resets the videos cursor so the next draw starts again at the month's first day.
        videoIndex =0;
        super.onDraw(canvas);
    }

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**  
     * @Title: init  
     * @Description:  初始化日历，及相关参数
     * @
     */
    private void init() {
        // Today, the shown month and a one-day selection all start from the same instant, so later
        // exact Date comparisons in findSelectedIndex line up on time of day.
        today = new Date();
        selectedEndDate = selectedStartDate = curDate = today;
        calendar = Calendar.getInstance();
        calendar.setTime(curDate);

        //初始化画笔工具
        surface = new Surface();
        surface.density = getResources().getDisplayMetrics().density;
        setBackgroundColor(surface.bgColor);

        // The view listens to its own touches; onTouch consumes every event.
        setOnTouchListener(this);
    }

    /**  
     * @Title: calculateDate 
     * @Description:  计算当月日期
     * @
     */
    private void calculateDate() {

        // Moves the shared calendar to day 1 of the shown month to read the weekday on which the
        // month starts.
        calendar.setTime(curDate);
        calendar.set(calendar.DATE, 1);
        //1， 计算当月第一天是周几
        int firstDayOfWeek = calendar.get(calendar.DAY_OF_WEEK);;
        Log.d(TAG,"day in week:" + firstDayOfWeek);
        // Monday-first, as the header R.array.weeks: a Sunday 1st goes to column 7, a Monday 1st to the second row
        if(firstDayOfWeek <= 2)
            firstDayOfWeek = 7 + firstDayOfWeek;
        //当月第一天在本视图的序列位置，为距离起始位置
        curStartIndex = firstDayOfWeek - 2;
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; after the shift above, a Tuesday 1st
        // (3) lands at index 1, a Saturday 1st (7) at 5, a Sunday 1st (8) at 6 and a Monday 1st
        // (9) at 7.
        date[curStartIndex] = 1;

        //2, 计算上月的日期
        if(firstDayOfWeek > 0) {
            // Day 0 rolls the calendar back to the last day of the previous month; counting down
            // from it fills the leading cells, e.g. curStartIndex 3 after a 31-day month gives 29,
            // 30, 31.
            calendar.set(Calendar.DATE,0) ;
            int lastMonthDays = calendar.get(calendar.DATE);
            for(int i=curStartIndex -1; i>=0 ; i--, lastMonthDays--) {
                date[i] = lastMonthDays;
            }
            // The calendar now stands in the previous month, so setting the first cell's day makes
            // showFirstDate the first visible date.
            calendar.set(Calendar.DATE,date[0]);
        }
        showFirstDate = calendar.getTime();
        //3，计算当月日期
        calendar.setTime(curDate);
        // Adding a month and then setting day 0 lands on the last day of the shown month, whose
        // day number is the month's length.
        calendar.add(calendar.MONTH,1);
        calendar.set(calendar.DATE,0);
        int curMonthDays = calendar.get(calendar.DATE);

        // Starts at 1 because day 1 is already stored at curStartIndex.
        for(int i=1; i<curMonthDays; i++) {
            date[curStartIndex + i] = i + 1;
        }
        curEndIndex = curStartIndex + curMonthDays ;

        //4，计算下月日期
        for(int i=curEndIndex; i<42; i++) {
            // Trailing cells count up from 1 into the next month, e.g. curEndIndex 33 gives days 1
            // to 9 in cells 33 to 41.
            date[i] = i - curEndIndex + 1;
        }
        //5, 日历视图显示的最后一天日期
        if(curEndIndex < 42){
            // The calendar is still on the shown month's last day; one more day moves it into the
            // next month so that setting date[41] below yields showLastDate.
            calendar.add(calendar.DATE,1);
        }
        calendar.set(calendar.DATE,date[41]);
        showLastDate = calendar.getTime();

    }

    /**  
     * @Title: drawCellText  
     * @Description:  绘制日历单元格内的文字
     * @
     */
    private void drawCellText(Canvas canvas, int cellIndex, String txt,int textColor, boolean canClick) {
        // Coordinates are a 1-based column and row, so cell 9 is column 3, row 2.
        int x = getXByIndex(cellIndex);
        int y = getYByIndex(cellIndex);
        surface.datePaint.setColor(textColor);
        // The baseline sits three quarters down the cell below the header, and the text is raised
        // a further 6 pixels when drawn.
        float baseY  = surface.monthHeight + surface.weekHeight  + (y - 1) * surface.cellHeight + surface.cellHeight  * 3 / 4 ;

        float baseX = (x - 1) * surface.cellWidth + (surface.cellWidth - surface.datePaint.measureText(txt)) / 2;
        canvas.drawText(txt, baseX, baseY - 6, surface.datePaint);
        
        int per ;
        // Underlines apply only to clickable cells while videos still has entries, taking values
        // in order, so videos[k] belongs to day k + 1 of the shown month.
        if(videos != null){
         	if (videos.length>videoIndex && canClick){
        		per = videos[videoIndex];
                if(per == 1){

                    // Single-digit days are narrower, so the 55-pixel line starts 12 pixels
                    // further left; txt is always a day number, which parseInt accepts.
                    int intTxt = Integer.parseInt(txt);
                    if (intTxt<10){
                        baseX = baseX - 12;
                    }
                	canvas.drawLine(baseX,baseY +10,baseX+55,baseY+10,surface.videoPaint);
                	
                }
                videoIndex ++ ;
        	}
        }
      
    }

    /**
     * @param coordinate 该点在日历视图中的坐标
     * @param color 颜色
     */
    private void drawCellBg(Canvas canvas, int coordinate, int color) {
        int cellX = getXByIndex(coordinate);
        int cellY = getYByIndex(coordinate);

        //单元格背景色 设置
        surface.cellBgPaint.setColor(color);

        // The filled rectangle is inset by the border width on its left and top so the grid lines
        // stay visible.
        float start_x = (cellX - 1) * surface.cellWidth + surface.borderWidth;
        float start_y = surface.monthHeight + surface.weekHeight  + (cellY - 1) * surface.cellHeight + surface.borderWidth;
        canvas.drawRect(start_x, start_y, start_x + surface.cellWidth - surface.borderWidth, start_y + surface.cellHeight - surface.borderWidth, surface.cellBgPaint);

    }

    /**  
     * @Title: drawDownOrSelectedBg  
     * @Description:　绘制按下或选中的背景色 
     * @
     */
    private void drawDownOrSelectedBg(Canvas canvas){
        // The pressed cell is painted first, so the selection fill drawn afterwards covers it
        // where both apply.
        if(downDate != null) {
            drawCellBg(canvas,downIndex,surface.cellDownColor);
        }

        //绘制选中的日期，可同时选中多个日期
        if(selectedEndDate.before(showFirstDate) || selectedStartDate.after(showLastDate)) {
            // Nothing to fill when the selected range ends before the first visible date or starts
            // after the last one.
            return;
        }
        //在可见日期中查找
        int[] selectedIndex = new int[]{-1,-1};
        // Searches the three visible segments in order, each with the calendar set to that
        // segment's month, and stops once the end index is found.
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH,-1);
        //1， 查找上个月中选中的日期
        findSelectedIndex(0,curStartIndex,calendar,selectedIndex);
        //2, 查找本月中选中的日期
        if(selectedIndex[1] == -1) {
            calendar.setTime(curDate);
            findSelectedIndex(curStartIndex,curEndIndex,calendar,selectedIndex);
        }
        //3, 查找其它月份中选中的日期
        if(selectedIndex[1] == -1) {
            calendar.setTime(curDate);
            calendar.add(Calendar.MONTH,1);
            findSelectedIndex(curEndIndex,42,calendar,selectedIndex);
        }
        // A start before the visible range maps to the first cell and an end after it to the last,
        // e.g. the previous month's 28th to the current month's 5th, with curStartIndex 3 and the
        // grid starting at the 29th, fills cells 0 to 7.
        if(selectedIndex[0] == -1) {
            selectedIndex[0] = 0;
        }
        if(selectedIndex[1] == -1) {
            selectedIndex[1] = 41;
        }
        for(int i=selectedIndex[0]; i<=selectedIndex[1]; i++) {
            drawCellBg(canvas,i,surface.cellSelectedColor);
        }

    }

    /**  
     * @Title: findSelectedIndex  
     * @Description:  查找被选中日期的序号 
     * @param arr int[2] 一次查找两个序号，[0]选中的第一个日期，[1]选中的最后一个日期
     * @
     */
    private void findSelectedIndex(int start, int end,Calendar c ,int[] arr){
        // Dates are compared to the millisecond, so matches rely on every Date here sharing
        // curDate's time of day; the local date declared inside the loop shadows the date[] field.
        for(int i=start; i< end; i++) {
            c.set(Calendar.DATE,date[i]);
            Date date = c.getTime();
            if(date.compareTo(selectedStartDate) == 0) {
                arr[0] = i;
            }
            if(date.compareTo(selectedEndDate) == 0) {
                arr[1] = i;
                // Returning once the end is found stops later segments from overwriting it.
                return;
            }
        }
    }

    /**  
     * @param index 单元格序号(一次从0开始)
     * @return true 当单元格月份为上月
     * @Title: isLastMonth  
     * @Description:　单元格日期是否为上月 
     * @
     */
    private boolean isLastMonth(int index) {
        return index < curStartIndex;
    }
    /**
     * @param index 单元格序号(一次从0开始)
     * @return true 当单元格月份为下月
     * @Title: isNextMonth  
     * @Description: 单元格月份是否为下月 
     * @
     */
    private boolean isNextMonth(int index) {
        return index >= curEndIndex;
    }

    /**  
     * @param index 单元格序号
     * @return 单元格横坐标
     * @Title: getXByIndex  
     * @Description:　通过单元格序号获取坐标 
     * @
     */
    private int getXByIndex(int index) {
        return (index) % 7 + 1;
    }
    /**  
     * @Title: getYByIndex  
     * @Description: 通过单元格序号获取坐标  
     * @param index　单元格序号
     * @return 单元格纵坐标
     * @
     */
    private int getYByIndex(int index) {
        return (index) / 7 + 1;
    }
    /**  
     * @Title: getYearAndmonth  
     * @Description: 获取当前显示日历的年月 
     * @
     */
    public String getYearAndmonth() {
        calendar.setTime(curDate);
        // Calendar.MONTH is zero-based, hence + 1; the month is written without a leading zero.
        return calendar.get(Calendar.YEAR) + "-"  + (calendar.get(Calendar.MONTH)+1);
    }

    /**  
     * @Title: clickLeftMonth  
     * @Description:　点击左边按钮
     * @
     */
    public String clickLeftMonth() {
        calendar.setTime(curDate);
        // Calendar.add clamps the day to the target month's length, e.g. a 31st becomes the 30th,
        // which is harmless since only year and month select the grid; the pressed mark is cleared
        // while the selection is kept.
        calendar.add(Calendar.MONTH,-1);
        curDate = calendar.getTime();
        downDate = null;
        invalidate();
        return getYearAndmonth();
    }
    /**  
     * @Title: clickRightMonth  
     * @Description: 点击右边按钮  
     * @
     */
    public String clickRightMonth() {
        calendar.setTime(curDate);
        calendar.add(Calendar.MONTH,1);
        // Same steps as clickLeftMonth, one month forward.
        curDate = calendar.getTime();
        downDate = null;
        invalidate();
        return getYearAndmonth();
    }
    /**  
     * @Title: setVideo  
     * @Description:　循频摄像清晰等级
     * @
     */
    public void setVideo(int[]  videos){
    	// No redraw is requested here, so the values appear on the next draw.
    	this.videos = videos;
    }
    /**  
     * @Title: isSelectMore  
     * @Description: 判断是否支持选多  
     * @
     */
    public boolean isSelectMore() {
        return isSelectMore;
    }

    /**  
     * @Title: setSelectMore  
     * @Description:　设置是否支持日期选多 
     * @
     */
    public void setSelectMore(boolean isSelectMore) {
        this.isSelectMore = isSelectMore;
    }

    /**  
     * @Title: setSelectedDateByCoor  
     * @Description:　根据触摸坐标设置选中的日期
     * @
     */
    private void setSelectedDateByCoor(float x, float y) {
        // Touches on the week header clear the pressed date and redraw.
        if(y > surface.monthHeight + surface.weekHeight) {
            // Maps the touch to a 1-based column and row, e.g. with cellWidth 100, header 60 and
            // cellHeight 80 the point (250, 230) gives column 3, row 3 and downIndex 16.
            int cellX = (int)(Math.floor(x / surface.cellWidth) + 1);
            int cellY = (int)(Math.floor((y - (surface.monthHeight + surface.weekHeight)) / Float.valueOf(surface.cellHeight)) + 1);
            downIndex = (cellX - 1) + (cellY - 1) * 7 ;
            Log.d(TAG,"downIndex:" + downIndex);
            calendar.setTime(curDate);
            // Leading and trailing cells belong to the neighbouring months, so the month shifts
            // before the day number is applied.
            if(isLastMonth(downIndex)) {//上月的
                calendar.add(Calendar.MONTH,-1);
            }else if(isNextMonth(downIndex)) {//下月的
                calendar.add(Calendar.MONTH,1);
            }
            calendar.set(Calendar.DATE,date[downIndex]);
            downDate = calendar.getTime();
        } else {
            downDate = null;
        }
        invalidate();
    }


    /**  
     * @Title: onTouch  
     * @Description: 监听触摸 
     * @
     */
    public boolean onTouch(View view, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSelectedDateByCoor(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Acts on release only when the press landed on a day cell.
                if(downDate!= null) {
                    if(isSelectMore) {
                        // A release in multi-select mode alternates: with completed false it
                        // closes the range, ordering both dates so start is not after end, and
                        // reports it; with completed true it restarts the range at this day
                        // without reporting.
                        if(!completed) {
                            if(downDate.before(selectedStartDate)) {
                                selectedEndDate = selectedStartDate;
                                selectedStartDate = downDate;
                            }else {
                                selectedEndDate = downDate;
                            }
                            //选择完成
                            completed = true;
                            // The listener is called without a null check, so it has to be set
                            // before any day is released on.
                            onItemClickListener.OnItemClick(selectedStartDate,selectedEndDate,downDate);
                        }else {
                            //重置，开告诉选择
                            selectedEndDate = selectedStartDate = downDate;
                            completed = false;
                        }
                    }else {
                        selectedEndDate = selectedStartDate = downDate;
                        onItemClickListener.OnItemClick(selectedStartDate,selectedEndDate,downDate);
                    }
                    invalidate();
                }
                break;
        }
        // Returning true consumes ACTION_DOWN, which keeps the matching ACTION_UP coming to this
        // listener.
        return true;
    }
    /**  
     * @Title: setOnItemClickListener  
     * @Description: 设置选择日期的点击监听 
     * @
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    /**  
     * @Description:　日历上的各种画笔
     * @
     */
    private class Surface{
        public float density;
        /**
         * Pixel size set by onMeasure; init turns it into cell metrics.
         */
        public int width;
        public int height;
        //边框
        public Paint borderPaint;
        public Path boxPath;

        //画背景
        public Paint cellBgPaint;

        public Paint monthChangeBtnPaint;

        //文字画笔，做了抗锯齿
        public Paint monthPaint;
        public Paint weekPaint;
        public Paint datePaint;
        public Paint videoPaint;
        //背景颜色
        public int bgColor = Color.parseColor("#FFFFFF");
        //文字颜色
        private int textColor = Color.parseColor("#000000");
        //星期文字颜色
        private int weekColor = Color.parseColor("#76EFC6");
        //月份切换按钮颜色
        private int btnColor = Color.parseColor("#666666");
        //默认边框颜色
        private int borderColor = Color.parseColor("#CCCCCC");
        //年月高度
        public float monthHeight ;
        //星期高度
        public float weekHeight;
        //单元格高度
        public float cellHeight;
        //单元格宽度
        public float cellWidth;
      //今天的日期数字
        public int todayNumberColor = Color.parseColor("#ff0000");

        //选中的日期背景色
        public int cellDownColor = Color.parseColor("#CCFFFF");
        public int cellSelectedColor = Color.parseColor("#99CCFF");

        //边框宽度
        public float borderWidth;

        //星期字符串
        public String[] weekText = getResources().getStringArray(R.array.weeks);

        public void init() {
            //不显示年月行；星期高度由整个控件的1/7推算，其余高度平分为6行单元格
            cellHeight = height / 7f;
            monthHeight = 0;
            // With height 700: provisional cellHeight 100, weekHeight (100 + 30) * 0.7 = 91, then
            // cellHeight (700 - 91) / 6 = 101.5.
            weekHeight = (float) ((cellHeight + 0.3f * cellHeight) * 0.7);
            cellHeight = (height - monthHeight - weekHeight) / 6f;
            cellWidth = width / 7f;
            
            //边框画笔初始化
            borderPaint = new Paint();
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            // Half a density-independent pixel but at least one pixel, e.g. density 3 gives 1.5
            // and density 1 gives 1.
            borderWidth = 0.5f * density;
            borderWidth = borderWidth < 1 ? 1 : borderWidth;
            borderPaint.setStrokeWidth(borderWidth);
            //年月字体大小是单元格高度的0.4
            monthPaint = new Paint();
            monthPaint.setColor(textColor);
            monthPaint.setAntiAlias(true);
            float txtWidth = cellHeight * 0.4f;
            Log.d(TAG,"text size:" + txtWidth);
            monthPaint.setTextSize(txtWidth);
            monthPaint.setTypeface(Typeface.DEFAULT);
            
            //星期字体大小是星期高度的一半
            weekPaint = new Paint();
            weekPaint.setColor(weekColor);
            weekPaint.setAntiAlias(true);
            weekPaint.setTextSize(weekHeight * 0.5f);
            weekPaint.setTypeface(Typeface.DEFAULT_BOLD);

            //日期数字字体大小是单元格高度的0.4
            datePaint = new Paint();
            datePaint.setColor(textColor);
            datePaint.setAntiAlias(true);
            datePaint.setTextSize(cellHeight * 0.4f);
            datePaint.setTypeface(Typeface.DEFAULT);
            
            //画笔　可视化对画线
            videoPaint = new Paint();
            videoPaint.setStrokeWidth(10);
            videoPaint.setColor(Color.GREEN);
            //绘制日历表格
            boxPath = new Path();
            // The path starts at the origin: top edge, then the header's bottom edge, the five
            // lines between the six rows and six column dividers; no bottom edge is added.
            boxPath.rLineTo(width, 0);

            boxPath.moveTo(0, monthHeight + weekHeight);
            boxPath.rLineTo(width, 0);
            for(int i=1; i<6; i++) {
                boxPath.moveTo(0, monthHeight + weekHeight + i*cellHeight);
                boxPath.rLineTo(width, 0);

                boxPath.moveTo(i*cellWidth,monthHeight);
                // Column dividers run from monthHeight, here the top, through the header too.
                boxPath.rLineTo(0,height-monthHeight);
            }
            boxPath.moveTo(cellWidth * 6,monthHeight);
            boxPath.rLineTo(0,height - monthHeight);

            // 绘制月份切换按钮
            monthChangeBtnPaint = new Paint();
            monthChangeBtnPaint.setAntiAlias(true);
            monthChangeBtnPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            monthChangeBtnPaint.setColor(btnColor);

            //绘制选中的日期背景色
            cellBgPaint = new Paint();
            cellBgPaint.setAntiAlias(true);
            cellBgPaint.setStyle(Paint.Style.FILL);
            cellBgPaint.setColor(cellSelectedColor);

        }
    }

    /**
     * @ClassName: OnItemClickListener
     * @Description: 选择日期点击监听回调接口
     */
    public interface OnItemClickListener{
        /**  
         * @Title: OnItemClick  
         * @Description: 点击事件
         * @param selectedStartDate　如果选择的是单个日期，该参数也是选中日期
         * @param selectedEndDate　如果选择的是单个日期，该参数也是选中日期
         * @
         */
        public void OnItemClick(Date selectedStartDate,Date selectedEndDate,Date downDate);
    }

}
