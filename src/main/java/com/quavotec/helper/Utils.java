/*
 * Static helpers for a device list and for recording search. They split DevInfo entries into
 * level-0 groups and level-1 children, build Date_Time bounds covering one day from a Calendar,
 * and roll those bounds across month and year edges. They also start a recording search through
 * SearchVideoFileCore. searchRecord stores the core it creates in a shared static field that
 * getSearchcore returns, so getSearchcore gives null until some searchRecord call gets past its
 * protocol check.
 */
package com.quavotec.helper;

import android.content.Context;

import com.Player.Core.SearchVideoFileCore;
import com.Player.Source.Date_Time;
import com.bean.DevInfo;
import com.stream.AllStreamParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Utils {
    /**
     * Replaced by each searchRecord call that passes the protocol check and never cleared here, so
     * it holds the latest core even when that search failed to start.
     */
    private static SearchVideoFileCore searchcore=null;
    /**
     * Keeps level-0 entries in input order; a null list yields an empty list, not null.
     */
    public static List<DevInfo> GetGroupList(List<DevInfo> m_dev){
        List<DevInfo> group_list = new ArrayList<DevInfo>();
        if(m_dev!=null){
            for(int i=0;i<m_dev.size();i++){
                DevInfo dev = m_dev.get(i);
                if(dev.level==0){
                    group_list.add(dev);
                }
            }
        }
        return group_list;
    }

    /**
     * Collects level-1 entries whose parentid equals groupid, in input order; m_dev and groupid
     * must be non-null, while a null parentid simply fails the match.
     */
    public static List<DevInfo> GetChildList(List<DevInfo> m_dev ,String groupid){
        List<DevInfo> child_list = new ArrayList<DevInfo>();
        for(int i=0;i<m_dev.size();i++){
            DevInfo dev = m_dev.get(i);
            if(dev.level==1){
                if(groupid.equals(dev.parentid)){
                    child_list.add(dev);
                }
            }
        }
        return child_list;
    }
    public static Date_Time getStartDate_time(Calendar calendar) {
        Date_Time date_time = new Date_Time();
        date_time.year = (short) calendar.get(Calendar.YEAR);
        // Calendar months run 0 to 11, so one is added to give the 1 to 12 range that
        // getDaysOfMonth expects.
        date_time.month = (short) (calendar.get(Calendar.MONTH) + 1);
        date_time.day = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        date_time.hour = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        date_time.minute = (byte) (calendar.get(Calendar.MINUTE));
        // The time is then forced to 00:00:00, so the result marks the start of the calendar's day
        // whatever its clock time.
        date_time.hour = 00;
        date_time.minute = 00;
        date_time.second = 00;
        return date_time;
    }

    public static Date_Time getEndDate_Time(Calendar calendar) {
        Date_Time date_time = new Date_Time();
        date_time.year = (short) calendar.get(Calendar.YEAR);
        date_time.month = (short) (calendar.get(Calendar.MONTH) + 1);
        date_time.day = (byte) (calendar.get(Calendar.DAY_OF_MONTH));
        date_time.hour = (byte) (calendar.get(Calendar.HOUR_OF_DAY));
        date_time.minute = (byte) (calendar.get(Calendar.MINUTE));
        // The time is forced to 23:59:00, so together with getStartDate_time the pair spans the
        // whole day.
        date_time.hour = 23;
        date_time.minute = 59;
        date_time.second = 00;
        return date_time;
    }


    /**
     * 每月最后一天，滑动时自动变成下一月的第一天
     * @param start 日历控件的开始时间
     * @param end 日历控件的结束时间
     * @param day  当前月的最后一天的值
     * @param currentDay 要滑动到目标月的值
     */
    public static void checkMonthDay(Date_Time start,Date_Time end,int currentDay,int day){
        // Both bounds move together; for example, currentDay 32 with day 31 in December gives
        // month 13, which becomes the first of January of the next year.
        if(currentDay > day){
            start.month+=1;
            start.day =1;
            end.month+=1;
            end.day =1;
            if(start.month > 12){
                start.year+=1;
                start.month =1;
                end.year+=1;
                end.month =1;
            }
        }else if(currentDay < 1){
            // Stepping back lands on the last day of the previous month, for example from March of
            // a leap year to day 29 of February.
            start.month-=1;
            start.day =(byte)getDaysOfMonth(start.year,start.month);
            end.month-=1;
            end.day =(byte)getDaysOfMonth(end.year,end.month);
            // When the month drops to 0, the day computed above came from the February branch of
            // getDaysOfMonth, so it is recomputed here for December of the previous year, giving
            // 31.
            if(start.month  <1){
                start.year -=1;
                start.month  =12;
                end.year -=1;
                end.month  =12;
                start.day =(byte)getDaysOfMonth(start.year,start.month);
                end.day =(byte)getDaysOfMonth(end.year,end.month);
            }
        }

    }
    /**
     *
     * @param year 必须是确定的年
     * @param month 月份(1-12)
     * @return 该月的天数
     */
    public static int getDaysOfMonth( int year, int month )
    {
        int days ;

        // Any month outside 1 to 12 falls through to the February branch. Leap rule example: 1900
        // gives 28, 2000 gives 29.
        if( month == 1 || month == 3 || month == 5 || month == 7 ||
                month == 8 || month == 10 || month == 12)
            days= 31;

        else if( month == 4 || month == 6 || month == 9 || month == 11)
            days= 30;

        else if((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
            days= 29;

        else
            days= 28;

        return (days);
    }

    public static boolean searchRecord(DevInfo dev,Context context, Date_Time start_time,Date_Time end_time){
        // A negative stored type triggers detection from serial and port, with the package name
        // set on the parser first.
        int protocoltype =dev.getProtocalType();
        if(protocoltype<0){
            AllStreamParser.setPkgName(context.getPackageName());
            protocoltype = AllStreamParser.getSupportParserType(dev.getDevSerial(), dev.getPort());
        }
        // A type still zero or below means no core is created, and the static field keeps its
        // previous value.
        if(protocoltype<=0){
            return false;
        }
        searchcore = new SearchVideoFileCore(context, protocoltype);
        searchcore.InitParam(dev.getDevSerial(), dev.getPort(),dev.getDevUsername(),dev.getDevPassword(),
                dev.getCurrentChannel(), protocoltype, 0);

        int serivce =3;
        int result  = searchcore.StartSearch(start_time, end_time,dev.getCurrentChannel(), serivce);
        // A non-positive result stops the search and reports false, but the stopped core stays in
        // searchcore.
        if (result <= 0) {
            searchcore.StopSearch();
            return false;
        }
        return true;
    }

    public static SearchVideoFileCore getSearchcore() {
        return searchcore;
    }
}
