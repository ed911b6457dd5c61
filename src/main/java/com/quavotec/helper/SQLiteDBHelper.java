/*
 * Stores device records in the single table tb_vguard of the db_vg200 database. The constructor
 * opens one connection, kept in dbConn, and every instance query and write goes through it; the
 * static helpers take an instance and call those methods. Rows go in through addNewDevToDB, change
 * through updateDevToDB or saveDevInfo, and come out either as one DevInfo by _id or as a list of
 * GroupBean, each wrapping a DevInfo and titled with the device name. Cursors returned by
 * selectCursor stay open until the caller closes them, and destroy closes the shared connection.
 */
package com.quavotec.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.bean.DevInfo;
import com.quavotec.bean.GroupBean;
import com.utils.LogOut;

import java.util.ArrayList;
import java.util.List;

/*SQLite数据库辅助类*/
public class SQLiteDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "db_vg200";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file and calls
     * onCreate or onUpgrade accordingly.
     */
    private static final int VERSION = 1;
    public static final String TAG = "SQLiteDBHelper";
    /**
     * Single connection shared by all instance methods; it is opened in the constructor and closed
     * by destroy.
     */
    private SQLiteDatabase dbConn = null;

    public SQLiteDBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        // Opening here is what triggers onCreate or onUpgrade, so the schema is in place before
        // any query method runs.
        dbConn = getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        LogOut.v(TAG, "[onCreate] database=" + DB_NAME + " version=" + VERSION);
        // Columns other than _id are declared without a type, which SQLite accepts; each value
        // keeps the type it was bound with.
        String sql = "create table if not exists tb_vguard(" +
                "_id integer primary key autoincrement," +
                "dev_type" +
                ",dev_name" +
                ",dev_sn" +
                ",dev_username" +
                ",dev_password" +
                ",dev_port" +
                ",dev_num" +
                ",dev_current_stream_type" +
                ",dev_playback_stream_type" +
                ",dev_protocal" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogOut.v(TAG, "[onUpgrade] newVersion= " + newVersion + " oldVersion=" + oldVersion);
        // Only the step from version 1 to 2 does anything. Other version pairs leave the schema
        // unchanged. A version 1 table made by onCreate has dev_protocal already.
        if (newVersion == 2 && oldVersion == 1) {
            // table_info returns one row per column of tb_vguard, with the column name at index 1.
            Cursor cursor = db.rawQuery("PRAGMA table_info(tb_vguard)", null);
            boolean hasProtocal = false;
            while (cursor.moveToNext())
                hasProtocal |= "dev_protocal".equals(cursor.getString(1));
            cursor.close();
            // Skipping the ALTER when the column exists avoids a duplicate-column error from
            // SQLite.
            if (!hasProtocal)
                db.execSQL("ALTER TABLE tb_vguard ADD COLUMN dev_protocal INTEGER default '32'");
        }
    }

    //执行一个查询语句，返回游标

    public Cursor selectCursor(String sql, String[] selectionArgs) {
        // The cursor is returned open; the caller must close it, as readDevInfo and isExistedDev
        // do.
        Cursor cursor = dbConn.rawQuery(sql, selectionArgs);
        return cursor;
    }

    //执行一个查询语句，测试存在一行，并返回第一列

    public int selectCount(String sql, String[] selectionArgs) {
        Cursor cursor = dbConn.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            // Returns column 0 of the first row, so a query such as select count(*) from tb_vguard
            // where dev_sn=? yields the count directly.
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        return 0;
    }

    //执行一个查询语句，返回一个列表，存放查询结果的所有信息

    public List<GroupBean> selectList(String sql, String[] selectionArgs) {
        Cursor cursor = dbConn.rawQuery(sql, selectionArgs);
        List<GroupBean> list = cursorToList(cursor);
        cursor.close();
        return list;
    }

    /**
     * Maps each row to a GroupBean with id from column 0 and title from column 1, so the query
     * must select those two columns first.
     */
    public List<GroupBean> cursorToList(Cursor cursor) {
        List<GroupBean> result = new ArrayList<GroupBean>();
        while (cursor.moveToNext()) {
            GroupBean groupBean = new GroupBean();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                groupBean.setId(cursor.getInt(0));

                groupBean.setTitle(cursor.getString(1));


            }
            result.add(groupBean);
        }
        return result;
    }

    //执行一个不用返回值的SQL语句

    public boolean execData(String sql, Object[] objs) {
        // Any SQL error is caught and printed, so callers learn of a failure only through the
        // false result.
        try {
            dbConn.execSQL(sql, objs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //释放连接
    public void destroy() {
        // After this the shared connection is closed, so this instance's query and exec methods
        // can no longer be used.
        if (dbConn != null) {
            dbConn.close();
        }
    }

    public static DevInfo readDevInfo(SQLiteDBHelper db, int id) {
        // Column order here differs from the table's: indexes 5 and 6 are the stream types and 7
        // is the port, matching the reads below.
        String sql = "select dev_type,dev_name,dev_sn,dev_username,dev_password,dev_current_stream_type,dev_playback_stream_type,dev_port,dev_protocal from tb_vguard where _id=?";
        Cursor cursor = db.selectCursor(sql, new String[]{String.valueOf(id)});
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        // The constructor receives id, type, name, serial, username, password and the two stream
        // types; port and protocal are not passed to it and are set afterwards.
        DevInfo devInfo = new DevInfo(id, cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6));
        devInfo.setPort(cursor.getInt(7));
        devInfo.setProtocalType(cursor.getInt(8));
        cursor.close();
        return devInfo;
    }

    public boolean addNewDevToDB(DevInfo devInfo) {
        LogOut.v(TAG, "[addNewDevToDB] getProtocalType = " + devInfo.getProtocalType());
        // Placeholders bind in the order of the column list, so getChannelNum goes to dev_num and
        // getDevPreviewType goes to dev_current_stream_type. Returns execData's success flag.
        String sql = "insert into tb_vguard(dev_type,dev_name,dev_sn,dev_username,dev_password,dev_port,dev_num,dev_current_stream_type,dev_playback_stream_type,dev_protocal) values(?,?,?,?,?,?,?,?,?,?)";
        return execData(sql, new Object[]{devInfo.getDevType(), devInfo.getDevName(), devInfo.getDevSerial(), devInfo.getDevUsername(), devInfo.getDevPassword(), devInfo.getPort(), devInfo.getChannelNum(), devInfo.getDevPreviewType(), devInfo.getDevPlaybackType(), devInfo.getProtocalType()});
    }

    public boolean updateDevToDB(DevInfo devInfo) {
        // Rewrites every column of the row whose _id equals devInfo.getId(); the Object array
        // follows the order of the set list, with the port fourth.
        String sql = "update tb_vguard set dev_type=?,dev_name=?,dev_sn=?,dev_port=?,dev_username=?,dev_password=?,dev_num=?,dev_current_stream_type=?,dev_playback_stream_type=?,dev_protocal=? where _id=?";
        return execData(sql, new Object[]{devInfo.getDevType(), devInfo.getDevName(), devInfo.getDevSerial(), devInfo.getPort(), devInfo.getDevUsername(), devInfo.getDevPassword(), devInfo.getChannelNum(), devInfo.getDevPreviewType(), devInfo.getDevPlaybackType(), devInfo.getProtocalType(), devInfo.getId()});
    }

    public static boolean saveDevInfo(SQLiteDBHelper db, int id, DevInfo devInfo) {
        // Same as updateDevToDB except that dev_num is not written, so the stored channel count is
        // kept. The row updated is the one whose _id equals devInfo.getId().
        String sql = "update tb_vguard set dev_type=?,dev_name=?,dev_sn=?,dev_port=?,dev_username=?,dev_password=?,dev_current_stream_type=?,dev_playback_stream_type=?,dev_protocal=? where _id=?";
        return db.execData(sql, new Object[]{devInfo.getDevType(), devInfo.getDevName(), devInfo.getDevSerial(), devInfo.getPort(), devInfo.getDevUsername(), devInfo.getDevPassword(), devInfo.getDevPreviewType(), devInfo.getDevPlaybackType(), devInfo.getProtocalType(), devInfo.getId()});
    }

    //执行一个查询语句，返回一个列表，存放查询结果的所有信息

    public ArrayList<GroupBean> selectDeviceList(String sql, String[] selectionArgs) {
        // The cursor is closed here once converted, so the returned list does not depend on it.
        Cursor cursor = dbConn.rawQuery(sql, selectionArgs);
        ArrayList<GroupBean> list = cursorToDevInfoList(cursor);
        cursor.close();
        return list;
    }

    public ArrayList<GroupBean> cursorToDevInfoList(Cursor cursor) {
        // Column positions follow the select list in queryGroupBeans: 0 is _id (group id), 1 type,
        // 2 name (also the group title), 3 serial, 4 username, 5 password, 6 port, 7 dev_num as
        // channel count, 8 and 9 the stream types, and 10 protocal. Reordering that query means
        // changing these indexes too.
        ArrayList<GroupBean> result = new ArrayList<GroupBean>();
        while (cursor.moveToNext()) {
            GroupBean groupBean = new GroupBean();
            // A fresh DevInfo is made for each row, so list entries never share one object.
            DevInfo mDevInfo = new DevInfo();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                if (i == 0) {
                    groupBean.setId(cursor.getInt(i));
                } else {
                    if (i == 2) {
                        mDevInfo.setDevName(cursor.getString(i));
                        groupBean.setTitle(cursor.getString(i));
                    } else if (i == 3) {
                        mDevInfo.setDevSerial(cursor.getString(i));
                    } else if (i == 4) {
                        mDevInfo.setDevUsername(cursor.getString(i));
                    } else if (i == 1) {
                        mDevInfo.setDevType(cursor.getInt(i));
                    } else if (i == 5) {
                        mDevInfo.setDevPassword(cursor.getString(i));
                    } else if (i == 6) {
                        mDevInfo.setPort(cursor.getInt(i));
                    } else if (i == 7) {
                        mDevInfo.setChannelNum(cursor.getInt(i));
                    } else if (i == 8) {
                        mDevInfo.setDevPreviewType(cursor.getInt(i));
                    } else if (i == 9) {
                        mDevInfo.setDevPlaybackType(cursor.getInt(i));
                    } else if (i == 10) {
                        mDevInfo.setProtocalType(cursor.getInt(i));
                    }
                }
                groupBean.setDevInfo(mDevInfo);

            }
            result.add(groupBean);
        }
        return result;
    }

    public static ArrayList<GroupBean> queryGroupBeans(SQLiteDBHelper db) {
        // Descending _id puts the highest ids first; with autoincrement keys, that means the most
        // recently inserted device comes first.
        String sql = "select _id, dev_type,dev_name,dev_sn,dev_username,dev_password,dev_port,dev_num,dev_current_stream_type,dev_playback_stream_type,dev_protocal from tb_vguard order by _id desc";
        String[] selectionArgs = null;
        ArrayList<GroupBean> list = db.selectDeviceList(sql, selectionArgs);
        return list;
    }


    //添加设备时，判断设备名称和序列号是否以及存在
    public int isExistedDev(String strDevName, String strSN) {
        // Returns 1 if a row with this name exists, else 2 if a row with this serial exists, else
        // 0. The name check wins, so a device matching both yields 1. Example: name cam1 already
        // stored gives 1, while a new name with a stored serial gives 2.
        Log.i(TAG, "[isExistedDev] strDevName=" + strDevName + " strSN=" + strSN);
        // Only whether a row exists matters; the selected columns are never read.
        String sql = "select dev_type,dev_name,dev_sn,dev_username,dev_password,dev_current_stream_type,dev_playback_stream_type " +
                ",dev_port from tb_vguard where dev_name=?";
        Cursor cursor = selectCursor(sql, new String[]{strDevName});
        if (cursor.moveToFirst()) {
            cursor.close();
            return 1;
        } else {
            cursor.close();
            String sql2 = "select dev_type,dev_name,dev_sn,dev_username,dev_password,dev_current_stream_type,dev_playback_stream_type " +
                    ",dev_port from tb_vguard where dev_sn=?";
            Cursor cursor2 = selectCursor(sql2, new String[]{strSN});
            if (cursor2.moveToFirst()) {
                cursor2.close();
                return 2;
            }
            cursor2.close();
        }
        return 0;
    }


}
