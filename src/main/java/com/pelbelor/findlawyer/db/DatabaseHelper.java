/*
 * Holds one process-wide OrmLite SQLite helper for the SearchHistorical and LikeEN tables, stored
 * in a database file whose path starts with Constants.PATH_BASE. init must run before getHelper,
 * because getHelper only returns the static field and gives null until init has filled it.
 * releaseHelper hands the helper back to OpenHelperManager and clears the field. Each DAO getter
 * builds its DAO on the first call and keeps it in a field for later calls.
 */
package com.pelbelor.findlawyer.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.pelbelor.findlawyer.db.entity.LikeEN;
import com.pelbelor.findlawyer.db.entity.SearchHistorical;
import com.pelbelor.findlawyer.utils.Constants;

import java.sql.SQLException;

/** 数据库持久化*/

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    /**
     * The path is PATH_BASE with the file name appended directly, so any folder separator must
     * already end PATH_BASE.
     */
    private static final String DATABASE_NAME = Constants.PATH_BASE
            + "findlawyerss.db"; // 数据库名称
    /**
     * When an existing file has a lower stored version than this number, the platform calls
     * onUpgrade with both values on the next open.
     */
    private static final int DATABASE_VERSION = 2; // 数据库版本
    private RuntimeExceptionDao<SearchHistorical, String> searchDao = null;
    private RuntimeExceptionDao<LikeEN, String> likeDao=null;

    private static DatabaseHelper databaseHelper = null;

    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void init(Context mBaseContext) {
        // Passing the application context keeps the helper from holding the caller's activity;
        // OpenHelperManager counts each getHelper call against its later releaseHelper.
        databaseHelper = OpenHelperManager.getHelper(
                mBaseContext.getApplicationContext(), DatabaseHelper.class);
        Log.e("数据库", "被初始化");
    }

    public static void releaseHelper() {
        if (databaseHelper != null) {
            // Only runs while a helper is held, so calling release again after the field is
            // cleared hands nothing back a second time.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @SuppressLint("Recycle")
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase,
                         ConnectionSource connectionSource) {
        try {
            // Runs only when the database file is first created. A SQLException is printed and
            // swallowed, so a failed table stays missing until something creates it.
            TableUtils.createTable(connectionSource, SearchHistorical.class);
            TableUtils.createTable(connectionSource, LikeEN.class);
            Log.e("数据库", "表被创建");
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase,
                          ConnectionSource connectionSource, int oldVer, int newVer) {
        // Tables are only created where missing, never dropped, so existing rows stay. A
        // SQLException is printed and the upgrade goes on.
        try {
            TableUtils.createTableIfNotExists(connectionSource, SearchHistorical.class);
            TableUtils.createTableIfNotExists(connectionSource, LikeEN.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        onCreate(sqliteDatabase, connectionSource);
    }

    /** 获取数据库操作类 */
    public RuntimeExceptionDao<SearchHistorical, String> getSearchHistoricalDao() {
        // The DAO is looked up once through OrmLite and then reused for every later call on this
        // helper.
        if (searchDao == null) {
            searchDao = getRuntimeExceptionDao(SearchHistorical.class);
        }
        return searchDao;
    }

    public RuntimeExceptionDao<LikeEN, String> getLikeDao() {
        if(likeDao==null){
            likeDao=getRuntimeExceptionDao(LikeEN.class);
        }
        return likeDao;
    }
}
