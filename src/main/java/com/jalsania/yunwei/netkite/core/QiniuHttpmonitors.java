/*
 * Acts as the entry point that checks socket and patch event records, wraps each one in a
 * QiniuEventData carrying the device IMEI, and submits it to the monitoring URL through
 * OkhttpUtilForNetKite. Building the single instance sets up logging from the resource config. It
 * then queues a background purge of cached rows older than the DAO's limit and posts one delayed
 * message. After 60 s that message triggers a background upload of every cached row, oldest first.
 * Because the handler uses the no-argument Handler constructor, the first getInstance call must
 * run on a thread that has a Looper.
 */
package com.jalsania.yunwei.netkite.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.http.OkhttpUtilForNetKite;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuBaseContentData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuPatchData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuSocketData;
import com.jalsania.yunwei.netkite.util.NetkiteLog;
import com.jalsania.yunwei.netkite.util.StringUtil;
import com.garvobex.onesdk.common.thread.ThreadPoolManager;
import com.garvobex.onesdk.common.utils.DeviceCodeUtil;

import java.util.List;

public class QiniuHttpmonitors {
    private Context context;
    /**
     * Lazily created by getInstance. The context passed on the first call is kept for the life of
     * the instance, and contexts passed later are ignored.
     */
    public static QiniuHttpmonitors instance;
    private static final int SEND_CACHEDATAMSG_INDEX = 1001;
    private DBCacheHandler dbCacheHandler;

    private QiniuHttpmonitors(Context context) {
        this.context = context;
        // Logging is configured first so that every later log call in this class uses the
        // configured tag, level and stack-trace setting.
        NetkiteLog.initLogConfig(QiniuConfig.getlogTagName(context),QiniuConfig.getLogstacktrace(context),QiniuConfig.getLoglevel(context));
        deleteOverTimeData();
        dbCacheHandler = new DBCacheHandler();
        // 60 * 1000 = 60000 ms. Only this one message is ever posted, and handleMessage does not
        // post another, so the cached-data upload runs once per instance.
        dbCacheHandler.sendEmptyMessageDelayed(SEND_CACHEDATAMSG_INDEX, 60 * 1000);
    }

    public static QiniuHttpmonitors getInstance(Context context){
        if (instance == null) {
            instance = new QiniuHttpmonitors(context);
        }
        return instance;
    }

    /**
     * The checks run in order, and the first failure logs which field is missing.
     * TextUtils.isEmpty treats both null and "" as missing, so an event needs a non-empty id, name
     * and game id.
     */
    private boolean checkEventData(QiniuBaseContentData contentData){
        if(contentData == null){
            NetkiteLog.e("contentData is null");
            return false;
        }
        if(TextUtils.isEmpty(contentData.getEventId())){
            NetkiteLog.e("EventId is null");
            return false;
        }
        if(TextUtils.isEmpty(contentData.getEventName())){
            NetkiteLog.e("EventName is null");
            return false;
        }
        if(TextUtils.isEmpty(contentData.getGameId())){
            NetkiteLog.e("GameId is null");
            return false;
        }
        return true;
    }
    /***
     * socket数据汇总
     * @param socketContent
     */
    public void trackSocketData(QiniuSocketData socketContent){
        // Any exception during building or sending is caught and logged, so tracking never throws
        // to the caller.
        try {
            //check data
            if (!checkEventData(socketContent)) {
                return;
            }
            QiniuEventData eventData = new QiniuEventData.Builder()
                    .socketData(socketContent).build();
            // The IMEI is set after build(), so it is added by this class and not by the builder.
            eventData.setSdk_imei(DeviceCodeUtil.getIMEI(context));
            postHttpmonitorData(eventData, false);
        } catch (Exception e) {
            NetkiteLog.e("Data track is broken ,msg :" + e.getLocalizedMessage());
        }

    }
    /***
     * patch数据汇总
     * @param patchContent
     */
    public void trackPatchData(QiniuPatchData patchContent) {
        try {
            //check data
            if (!checkEventData(patchContent)) {
                return;
            }
            QiniuEventData eventData = new QiniuEventData.Builder()
                    .patchData(patchContent).build();
            eventData.setSdk_imei(DeviceCodeUtil.getIMEI(context));
            postHttpmonitorData(eventData, false);
        } catch (Exception e) {
            NetkiteLog.e("Data track is broken ,msg :" + e.getLocalizedMessage());
        }
    }
    /**
     * qiniu提交日志数据到服务器上
     * @param qiniuEventData
     */
    private void postHttpmonitorData(QiniuEventData qiniuEventData,boolean isFromDBCache){
        // The URL is rebuilt from resources on every call, so a missing URL resource stops the
        // send here with an error log.
        String url = QiniuConfig.getHttpmonitorUrl(context);
        if(TextUtils.isEmpty(url)){
            NetkiteLog.e("Url can not be found in the config xml");
            return ;
        }
        // Unlike the cached-upload path, this path also requires StringUtil.isUrl to accept the
        // URL before submitting.
        if(StringUtil.isUrl(url)){
            OkhttpUtilForNetKite.getInstance(context).submitData(url, qiniuEventData);
        }else{
            NetkiteLog.e("There is a illegal url in the config xml , illegal url :"+ url);
        }
    }

    /***
     * 删除数据超过一段时间的数据
     */
    public void deleteOverTimeData(){
        // The purge is queued on the shared pool instead of running on the calling thread, so the
        // constructor returns without waiting for database work.
        ThreadPoolManager.getInstance("task ':netkite:model'").execute(deleteOverTimeDataRunnable);
    }
    /**
     * Field initializers run before the constructor body, so this Runnable already exists when the
     * constructor calls deleteOverTimeData.
     */
    Runnable deleteOverTimeDataRunnable = new Runnable() {
        @Override
        public void run() {
            QiniuEventDataDao.getInstance(context).deleteOverTimeData();
        }
    };

    /**
     * 发送数据到服务器
     */
    public void postDBCacheDataToServer() {
       ThreadPoolManager.getInstance("task ':netkite:model'").execute(postDBCacheRunnable);
    }
    Runnable postDBCacheRunnable = new Runnable() {
        @Override
        public void run() {
            // Rows come back sorted by time in ascending order, so the upload list starts with the
            // oldest events.
            List<QiniuEventData> list = QiniuEventDataDao.getInstance(context).queryForAllbyUpdateTime();
            if(list.size() == 0){
                NetkiteLog.d("There is no data to post from db");
                return;
            }
            String url = QiniuConfig.getHttpmonitorUrl(context);
            if(TextUtils.isEmpty(url)){
                NetkiteLog.e("Url can not be found in the config xml");
                return;
            }
            // The whole list is submitted in one call, and no rows are deleted here.
            OkhttpUtilForNetKite.getInstance(context).submitDataList(url, list);
        }
    };

    public class DBCacheHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only SEND_CACHEDATAMSG_INDEX is acted on. Any other message code is ignored.
            switch (msg.what) {
                case SEND_CACHEDATAMSG_INDEX:
                    postDBCacheDataToServer();
                    break;
            }

        }
    }

    /**
     * Each constant pairs a numeric event id string with an event name. The failure variants sit
     * next to their success event in each group.
     */
    public enum QiniuEvent {
        SocketEvent("701", "Socket"),
        SocketFailEvent("702", "SocketFail"),
        PatchEvent("801", "Patch"),
        PatchFailEvent("802", "PatchFail");

        private String eventId;
        private String eventName;

        QiniuEvent(String eventId, String eventName) {
            this.eventId = eventId;
            this.eventName = eventName;
        }

        public String getEventId() {
            return eventId;
        }

        public String getEventName() {
            return eventName;
        }
    }
}
