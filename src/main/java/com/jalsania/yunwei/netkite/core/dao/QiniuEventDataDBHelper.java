/*
 * Opens the ORMLite-managed SQLite database that holds cached QiniuEventData rows, and holds one
 * helper per process. getInstance builds the helper from the application context. onCreate creates
 * the event table, and onUpgrade drops it and creates it again, so all cached rows are lost when
 * DB_VERSION changes. getDao keeps one DAO per entity class, so repeated DAO requests reuse the
 * same object.
 */
package com.jalsania.yunwei.netkite.core.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.util.NetkiteLog;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class QiniuEventDataDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "qiniuEventData.db";
    private static final int DB_VERSION = 1;
    private static QiniuEventDataDBHelper instance;
    /**
     * Keyed by simple class name, so two entity classes with the same simple name in different
     * packages would share one cached DAO.
     */
    private Map<String, Dao> daos = new HashMap<String, Dao>();

    public QiniuEventDataDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized QiniuEventDataDBHelper getInstance(Context context) {
        // The application context is stored instead of the caller's context, so the singleton does
        // not keep a reference to the caller's context.
        Context applicationContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (QiniuEventDataDBHelper.class) {
                if (instance == null) {
                    instance = new QiniuEventDataDBHelper(applicationContext);
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists leaves an existing table as it is. A failure is logged and
            // swallowed, so database creation goes on without the table.
            TableUtils.createTableIfNotExists(connectionSource, QiniuEventData.class);
        } catch (Exception e) {
            NetkiteLog.d("createTab fail");
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        //更新表中数据
        try {
            // ignoreErrors is true, so a missing table does not abort the upgrade before onCreate
            // recreates it.
            TableUtils.dropTable(connectionSource, QiniuEventData.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            LogUtil.d("更新表操作");
            e.printStackTrace();
        }
    }

    @Override
    public synchronized Dao getDao(Class clazz) throws SQLException {
        Dao dao = null;
        String className = clazz.getSimpleName();
        if (!daos.containsKey(className)) {
            dao = super.getDao(clazz);
            daos.put(className, dao);
        } else {
            dao = daos.get(className);
        }
        return dao;
    }

    /**
     * 释放资源
     */
    @Override
    public void close() {
        super.close();
    }

}
