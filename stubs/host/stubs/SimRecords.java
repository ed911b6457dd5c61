// Stand-in for the record storage of the simulated cameras (device library side): every channel of
// a camera has one record file per full hour of the last RECORD_DAYS days, up to now.
package stubs;

import com.Player.Source.Date_Time;
import com.Player.Source.TVideoFile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class SimRecords {
    static final long HOUR = 3600 * 1000L;

    /** Start times (ms) of the record files of the channel that start in [from, to). */
    static List<Long> between(SimCameras.Camera cam, int channel, long from, long to) {
        List<Long> starts = new ArrayList<>();
        if (channel < 0 || channel >= cam.channels) {
            return starts;
        }
        long now = System.currentTimeMillis();
        Calendar first = Calendar.getInstance();
        first.set(Calendar.HOUR_OF_DAY, 0);
        first.set(Calendar.MINUTE, 0);
        first.set(Calendar.SECOND, 0);
        first.set(Calendar.MILLISECOND, 0);
        first.add(Calendar.DAY_OF_MONTH, 1 - ShadowAllStreamParser.RECORD_DAYS);
        for (long t = first.getTimeInMillis(); t < to && t + HOUR <= now; t += HOUR) {
            if (t >= from) {
                starts.add(t);
            }
        }
        return starts;
    }

    static long millis(Date_Time d) {
        return millis(d.year, d.month, d.day, d.hour, d.minute, d.second);
    }

    static long millis(TVideoFile f) {
        return millis(f.syear, f.smonth, f.sday, f.shour, f.sminute, f.ssecond);
    }

    static long millis(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    /** The record file of the channel that starts at start. */
    static void fill(SimCameras.Camera cam, int channel, long start, TVideoFile f) {
        Calendar s = Calendar.getInstance();
        s.setTimeInMillis(start);
        Calendar e = Calendar.getInstance();
        e.setTimeInMillis(start + HOUR - 1000);
        f.Channel = (short) channel;
        f.FileName = String.format("%s_ch%02d_%tY%<tm%<td_%<tH%<tM%<tS.h264", cam.uid, channel + 1, s);
        f.nFileSize = (int) (HOUR / 1000 * 32 * 1024);
        f.nFileType = 0;
        f.syear = (short) s.get(Calendar.YEAR);
        f.smonth = (short) (s.get(Calendar.MONTH) + 1);
        f.sday = (byte) s.get(Calendar.DAY_OF_MONTH);
        f.shour = (byte) s.get(Calendar.HOUR_OF_DAY);
        f.sminute = (byte) s.get(Calendar.MINUTE);
        f.ssecond = (byte) s.get(Calendar.SECOND);
        f.eyear = (short) e.get(Calendar.YEAR);
        f.emonth = (short) (e.get(Calendar.MONTH) + 1);
        f.eday = (byte) e.get(Calendar.DAY_OF_MONTH);
        f.ehour = (byte) e.get(Calendar.HOUR_OF_DAY);
        f.eminute = (byte) e.get(Calendar.MINUTE);
        f.esecond = (byte) e.get(Calendar.SECOND);
        f.startmillisecond = start;
    }
}
