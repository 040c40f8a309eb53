package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * One event as it is posted to the collector and, when that fails, cached in qiniuEventData.db.
 * The table keeps ORMLite's default name (qiniueventdata), which QiniuEventDataDao's raw SQL uses.
 */
@DatabaseTable
public class QiniuEventData {
    @DatabaseField(id = true)
    private String id;
    /** Epoch milliseconds when the event was built; old rows are purged and uploads ordered by it. */
    @DatabaseField
    private long time;
    @DatabaseField
    private String sdk_imei;
    @DatabaseField
    private String eventId;
    @DatabaseField
    private String eventName;
    @DatabaseField
    private String gameId;
    @DatabaseField
    private long start_timestamp;
    @DatabaseField
    private long spend_time;
    @DatabaseField
    private long data_length;
    @DatabaseField
    private String host_ip;
    @DatabaseField
    private String url;

    /** ORMLite builds rows read back from the database through this constructor. */
    QiniuEventData() {
    }

    public void setSdk_imei(String sdk_imei) {
        this.sdk_imei = sdk_imei;
    }

    /** The event as the collector takes it; a null field is sent as JSON null. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("time", time);
        json.put("sdk_imei", JSONObject.wrap(sdk_imei));
        json.put("eventId", eventId);
        json.put("eventName", eventName);
        json.put("gameId", gameId);
        json.put("start_timestamp", start_timestamp);
        json.put("spend_time", spend_time);
        json.put("data_length", data_length);
        json.put("host_ip", JSONObject.wrap(host_ip));
        json.put("url", JSONObject.wrap(url));
        return json;
    }

    public static class Builder {
        private final QiniuEventData data = new QiniuEventData();

        private Builder content(QiniuBaseContentData content) {
            data.eventId = content.getEventId();
            data.eventName = content.getEventName();
            data.gameId = content.getGameId();
            data.start_timestamp = content.getStart_timestamp();
            data.spend_time = content.getSpend_time();
            data.data_length = content.getData_length();
            return this;
        }

        public Builder socketData(QiniuSocketData socketData) {
            data.host_ip = socketData.getHost_ip();
            return content(socketData);
        }

        public Builder patchData(QiniuPatchData patchData) {
            data.url = patchData.getUrl();
            return content(patchData);
        }

        /** Gives the event a new id and stamps it with the current time. */
        public QiniuEventData build() {
            data.id = UUID.randomUUID().toString();
            data.time = System.currentTimeMillis();
            return data;
        }
    }
}
