/*
 * Holds the fields that every network-quality event shares, as plain mutable properties with no
 * checks on their values. QiniuEventData.Builder copies all six of them into the event it builds.
 * QiniuSocketData adds a host address to them, and QiniuPatchData adds a URL.
 */
package com.jalsania.yunwei.netkite.qiniu.httpmonitors.been;

/**
 * What every network-quality event carries: its id and name, the game, when it started, how long
 * it took and how many bytes it moved.
 */
public class QiniuBaseContentData {
    private String eventId;
    private String eventName;
    private String gameId;
    /**
     * A long field that is never set stays zero, and the builder copies that zero into the stored
     * event as it stands.
     */
    private long start_timestamp;
    private long spend_time;
    private long data_length;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public long getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(long start_timestamp) {
        this.start_timestamp = start_timestamp;
    }

    public long getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(long spend_time) {
        this.spend_time = spend_time;
    }

    public long getData_length() {
        return data_length;
    }

    public void setData_length(long data_length) {
        this.data_length = data_length;
    }
}
