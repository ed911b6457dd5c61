/*
 * Stores user records (email, password, phone, nickname) in table tb_user of the linkuser
 * database, created with untyped columns on first open. The constructor opens one writable
 * connection that execData and selectCursor share. execData reports failure as false after
 * printing the error, and cursors from selectCursor must be closed by the caller.
 */
package com.quavotec.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*SQLite数据库辅助类*/
public class SQLiteDBHelperUser extends SQLiteOpenHelper {
    private static final String DB_NAME = "linkuser";
    private static final int VERSION = 1;
    private SQLiteDatabase dbConn = null;

    public SQLiteDBHelperUser(Context context) {
        super(context, DB_NAME, null, VERSION);
        // Opening here makes onCreate create tb_user before either method is called.
        dbConn = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists tb_user(" +
                "_id integer primary key autoincrement," +
                "email" +
                ",password" +
                ",phone" +
                ",nickname" +
                ")";

        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            db.execSQL("drop table if not exists tb_scene");
            onCreate(db);
        }
    }

    //执行一个不用返回值的SQL语句

    public boolean execData(String sql, Object[] objs) {
        try {
            dbConn.execSQL(sql, objs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public Cursor selectCursor(String sql, String[] selectionArgs) {
        Cursor cursor = dbConn.rawQuery(sql, selectionArgs);
        return cursor;
    }
}
