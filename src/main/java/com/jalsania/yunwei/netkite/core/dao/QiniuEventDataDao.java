/*
 * Gives one shared access point to the QiniuEventData table through an ORMLite DAO keyed by a
 * String id. Write methods are synchronized on the instance and only log any SQLException, so
 * callers get no failure signal. The purge deletes rows whose time is more than three days old.
 * The query returns all rows sorted by ascending time, or null if the query fails.
 */
package com.jalsania.yunwei.netkite.core.dao;

import android.content.Context;

import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.util.NetkiteLog;
import com.garvobex.onesdk.common.utils.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class QiniuEventDataDao {
    private QiniuEventDataDBHelper dbHelper;
    private Dao<QiniuEventData, String> qiniuEventDataDao;
    private static QiniuEventDataDao instance;
    /**
     * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms. This is well within int range, so the int
     * multiplication does not overflow before widening to long.
     */
    private static long OVERTIME = 3 * 24 * 60 * 60 * 1000;//存储时间为3天的时间

    private QiniuEventDataDao(Context context) {
        try {
            dbHelper = QiniuEventDataDBHelper.getInstance(context);
            // If helper or DAO creation throws, the exception is only logged and the DAO field
            // stays null.
            qiniuEventDataDao = dbHelper.getDao(QiniuEventData.class);
        } catch (SQLException e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
    }

    public static synchronized QiniuEventDataDao getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (QiniuEventDataDao.class) {
                if (instance == null) {
                    instance = new QiniuEventDataDao(applicationContext);
                }
            }
        }
        return instance;
    }

    /**
     * 增加一条数据
     */
    public synchronized void add(QiniuEventData qiniuEventData) {
        try {
            // createIfNotExists skips the insert when a row with the same id already exists, so
            // re-adding an event does not duplicate it.
            qiniuEventDataDao.createIfNotExists(qiniuEventData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加一系列数据
     */
    public synchronized void addList(List<QiniuEventData> qiniuEventDatas) {
        try {
            //通过增加一个List集合，把数据放置于在同一个会话和连接中进行
            qiniuEventDataDao.create(qiniuEventDatas);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一条数据
     */
    public synchronized void delete(QiniuEventData qiniuEventData) {
        try {
            qiniuEventDataDao.delete(qiniuEventData);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除一系列数据
     */
    public synchronized void deleteList(List<QiniuEventData> qiniuEventDatas) {
        try {
            qiniuEventDataDao.delete(qiniuEventDatas);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除超时的数据
     */
    public synchronized void deleteOverTimeData() {
        // Example: with a current time of 1,000,000,000,000 ms, the cutoff is 999,740,800,000, and
        // rows with an earlier time are removed.
        long overTimeFromNow = System.currentTimeMillis() - OVERTIME;
        NetkiteLog.d("overTimeFromNow : "+overTimeFromNow);
        // The table and column names are written into the SQL text here instead of being taken
        // from the DAO.
        String rawSql = "DELETE FROM qiniueventdata where time <  %s";
        // Formatting a long with %s gives plain decimal digits with no grouping, so the number can
        // be used directly in the SQL.
        String formatSql = String.format(rawSql, (overTimeFromNow));
        NetkiteLog.d("formatSql : "+formatSql);
        try {
            qiniuEventDataDao.executeRawNoArgs(formatSql);
        } catch (SQLException e) {
            NetkiteLog.e("SQLException : "+e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * 通过创建的时间对数据进行排序
     */
    public List<QiniuEventData> queryForAllbyUpdateTime() {
        // Unlike the write methods, this query is not synchronized. It returns an empty list when
        // the table has no rows and null when the query throws.
        List<QiniuEventData> qiniuEventDatas = null;
        try {
            qiniuEventDatas = qiniuEventDataDao
                    .queryBuilder()
                    .orderBy("time", true)      // 第二个参数为true表示升序
                    .query();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return qiniuEventDatas;
    }
}
