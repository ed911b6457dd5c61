/*
 * Keeps scene timer records and style/value state rows in a database file named tb_scene. Its
 * onCreate makes table tb_state with untyped columns and inserts two style/value rows. The
 * constructor opens one writable connection in dbConn that every instance method uses; the static
 * helpers take an instance and go through selectCursor, execData and selectDeviceList. Rows come
 * back as SceneBean lists, where each SceneBean also carries a SceneInfo holding the same time
 * fields.
 */
package com.quavotec.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quavotec.bean.SceneBean;
import com.quavotec.bean.SceneInfo;
import com.utils.LogOut;

import java.util.ArrayList;
import java.util.List;

/*SQLite数据库辅助类*/
public class SQLiteDBHelperScene extends SQLiteOpenHelper {
    private static final String DB_NAME = "tb_scene";
    private static final int VERSION = 1;
    /**
     * Shared connection, opened in the constructor and closed only by destroy.
     */
    private SQLiteDatabase dbConn = null;

    public SQLiteDBHelperScene(Context context) {
        super(context, DB_NAME, null, VERSION);
        // Opening the database here runs onCreate on first use, so the seed rows exist before any
        // query.
        dbConn = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists tb_state(" +
                "_id integer primary key autoincrement," +
                "timeCategory" +
                ",time" +
                ",repetitionPeriod" +
                ",isOpen" +
                ",style" +
                ",value" +
                ")";

        db.execSQL(sql);
        // Seed rows fill only style and value; their time columns stay null.
        db.execSQL("insert into tb_state(style, value) values('hint','nothint')");
        db.execSQL("insert into tb_state(style, value) values('login','null')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            db.execSQL("drop table if not exists tb_scene");
            onCreate(db);
        }
    }

    //执行一个查询语句，返回游标

    public Cursor selectCursor(String sql, String[] selectionArgs) {
        // The cursor is returned open, and the caller must close it.
        Cursor cursor = dbConn.rawQuery(sql, selectionArgs);
        return cursor;
    }

    //执行一个查询语句，测试存在一行，并返回第一列

    public int selectCount(String sql, String[] selectionArgs) {
        Cursor cursor = dbConn.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            // Returns column 0 of the first row, as needed for a count query.
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            return count;
        }
        return 0;
    }

    //执行一个查询语句，返回一个列表，存放查询结果的所有信息

    public List<SceneBean> selectList(String sql, String[] selectionArgs) {
        Cursor cursor = dbConn.rawQuery(sql, selectionArgs);
        List<SceneBean> list = cursorToList(cursor);
        cursor.close();
        return list;
    }

    /**
     * Reads columns 0 to 4 as id, time category, time, repetition period and open flag, so the
     * query must select them in that order.
     */
    public List<SceneBean> cursorToList(Cursor cursor) {
        List<SceneBean> result = new ArrayList<SceneBean>();
        while (cursor.moveToNext()) {
            SceneBean sceneBean = new SceneBean();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                sceneBean.setId(cursor.getInt(0));

                sceneBean.setTimeCategory(cursor.getString(1));

                sceneBean.setTime(cursor.getString(2));

                sceneBean.setRepetitionPeriod(cursor.getString(3));

                sceneBean.setIsOpen(cursor.getInt(4));

            }
            result.add(sceneBean);
        }
        return result;
    }

    //执行一个不用返回值的SQL语句

    public boolean execData(String sql, Object[] objs) {
        // Failures are printed and reported only as false.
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
        // Closes the shared connection; this instance's query and exec methods cannot be used
        // after it.
        if (dbConn != null) {
            dbConn.close();
        }
    }


    public static SceneInfo readSceneInfo(SQLiteDBHelperScene db, int id) {
        // Result columns are, in order, time category, time, repetition period and open flag; the
        // constructor below receives them together with the id passed in.
        String sql = "select timeCategory,time,repetitionPeriod,isOpen from tb_scene where _id=?";
        Cursor cursor = db.selectCursor(sql, new String[]{String.valueOf(id)});
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        SceneInfo sceneInfo = new SceneInfo(id, cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3));
        cursor.close();
        return sceneInfo;
    }

    public static boolean saveSceneInfo(SQLiteDBHelperScene db, int id, SceneInfo sceneInfo) {
        // The row updated is the one whose _id equals sceneInfo.getId(); placeholders follow the
        // order of the set list. Returns execData's success flag.
        String sql = "update tb_scene set timeCategory=?,time=?,repetitionPeriod=?,isOpen=? where _id=?";
        return db.execData(sql, new Object[]{sceneInfo.getTimeCategory(), sceneInfo.getTime(), sceneInfo.getRepetitionPeriod(), sceneInfo.getIsOpen(), sceneInfo.getId()});
    }

    public ArrayList<SceneBean> selectDeviceList(String sql, String[] selectionArgs) {
        Cursor cursor = dbConn.rawQuery(sql, selectionArgs);
        ArrayList<SceneBean> list = cursorToDevInfoList(cursor);
        cursor.close();
        return list;
    }

    /**
     * Positions follow querySceneBeans: 0 is _id, 1 time category, 2 time, 3 repetition period and
     * 4 open flag. Each value goes into both the SceneBean and its SceneInfo.
     */
    public ArrayList<SceneBean> cursorToDevInfoList(Cursor cursor) {
        ArrayList<SceneBean> result = new ArrayList<SceneBean>();
        while (cursor.moveToNext()) {
            SceneBean sceneBean = new SceneBean();
            SceneInfo sceneInfo = new SceneInfo();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Every column of every row is logged as a string, including the id and the open
                // flag.
                LogOut.d("cursorToDevInfoList", cursor.getString(i));
                if (i == 0) {
                    sceneBean.setId(cursor.getInt(i));
                } else {
                    if (i == 1) {
                        sceneInfo.setTimeCategory(cursor.getString(i));
                        sceneBean.setTimeCategory(cursor.getString(i));
                    } else if (i == 2) {
                        sceneInfo.setTime(cursor.getString(i));
                        sceneBean.setTime(cursor.getString(i));
                    } else if (i == 3) {
                        sceneInfo.setRepetitionPeriod(cursor.getString(i));
                        sceneBean.setRepetitionPeriod(cursor.getString(i));
                    } else if (i == 4) {
                        sceneInfo.setIsOpen(cursor.getInt(i));
                        sceneBean.setIsOpen(cursor.getInt(i));
                    }
                }
                sceneBean.setSceneInfo(sceneInfo);

            }
            result.add(sceneBean);
        }
        return result;
    }

    public static ArrayList<SceneBean> querySceneBeans(SQLiteDBHelperScene db) {
        // Ascending _id returns scenes in insertion order.
        String sql = "select _id, timeCategory,time,repetitionPeriod,isOpen from tb_scene order by _id";
        String[] selectionArgs = null;
        ArrayList<SceneBean> list = db.selectDeviceList(sql, selectionArgs);
        return list;
    }

}
