package com.jalsania.yunwei.netkite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import com.jalsania.projecta.GameTestBase;
import com.jalsania.tool.JniHelper;
import com.jalsania.yunwei.netkite.core.QiniuConfig;
import com.jalsania.yunwei.netkite.core.QiniuHttpmonitors;
import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDBHelper;
import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuSocketData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The collector is MockWebServer at the address qiniu.xml's qiniu_url names. */
public class NetkiteTest extends GameTestBase {
    /**
     * %s is socketFail, which picks the event: true gives 702 SocketFail and false gives 701.
     */
    private static final String SOCKET = "{\"socketFail\":%s,\"startTime\":1700000000000,"
            + "\"spendTime\":120,\"dataLength\":2048,\"hostIp\":\"10.1.2.3\"}";
    /**
     * The port is fixed at 8089, so while startCollector hasn't run, events find no server and
     * can't be delivered.
     */
    private final MockWebServer collector = new MockWebServer();

    private void startCollector() throws Exception {
        collector.start(InetAddress.getByName("127.0.0.1"), 8089);
    }

    @After
    public void stopCollector() throws Exception {
        collector.shutdown();
    }

    /**
     * Waits up to 10 s for the next request, requires a POST to the monitor path, and returns the
     * event: a single object as it is, or the first element when cached rows come as an array.
     */
    private JSONObject take() throws Exception {
        RecordedRequest request = collector.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST /wastelandraiders/httpmonitor HTTP/1.1", request.getRequestLine());
        String body = request.getBody().readUtf8();
        return body.startsWith("[") ? new JSONArray(body).getJSONObject(0) : new JSONObject(body);
    }

    /** The event ids of the cached rows, oldest first, once they are as expected (or after 10 s). */
    private String cached(String expected) throws Exception {
        // Polls every 20 ms; sleep() is last in the condition, so it runs only while the ids
        // differ and time remains. The last ids read are returned either way so a failing assert
        // shows them, e.g. 701,802, or an empty string for an empty cache.
        long end = System.currentTimeMillis() + 10000;
        String ids;
        do {
            StringBuilder sb = new StringBuilder();
            for (QiniuEventData row : QiniuEventDataDao.getInstance(activity).queryForAllbyUpdateTime()) {
                sb.append(sb.length() > 0 ? "," : "").append(row.toJson().optString("eventId"));
            }
            ids = sb.toString();
        } while (!ids.equals(expected) && System.currentTimeMillis() < end && sleep());
        return ids;
    }

    /**
     * Returns true only so it can sit inside the loop condition.
     */
    private static boolean sleep() throws InterruptedException {
        Thread.sleep(20);
        return true;
    }

    @Test
    public void socketAndPatchEventsArePosted() throws Exception {
        startCollector();
        launch();
        collector.enqueue(new MockResponse());
        collector.enqueue(new MockResponse());
        // socketFail true posts 702 SocketFail with gameId 1045 and the JSON's time, length and
        // host; sdk_imei is empty, hence the two spaces before the version.
        JniHelper.TrackSocketData(String.format(SOCKET, true));
        JSONObject socket = take();
        assertEquals("702 SocketFail 1045 1700000000000 120 2048 10.1.2.3  2.0.20", socket.getString("eventId")
                + " " + socket.getString("eventName") + " " + socket.getString("gameId") + " "
                + socket.getLong("start_timestamp") + " " + socket.getLong("spend_time") + " "
                + socket.getLong("data_length") + " " + socket.getString("host_ip") + " "
                + socket.getString("sdk_imei") + " " + socket.getString("app_version"));

        // Patch events also come through Execute; patchFail false gives 801 Patch, with url in
        // place of host_ip.
        JniHelper.Execute("TrackPatchData", "{\"patchFail\":false,\"startTime\":5,\"spendTime\":6,"
                + "\"dataLength\":7,\"url\":\"https://cdn.example/p.zip\"}");
        JSONObject patch = take();
        assertEquals("801 Patch 1045 5 6 7 https://cdn.example/p.zip", patch.getString("eventId") + " "
                + patch.getString("eventName") + " " + patch.getString("gameId") + " "
                + patch.getLong("start_timestamp") + " " + patch.getLong("spend_time") + " "
                + patch.getLong("data_length") + " " + patch.getString("url"));
        // For the patch event, sdk_imei only has to be present.
        assertTrue(patch.has("sdk_imei"));
    }

    @Test
    public void unsentEventIsCachedThenUploadedAfterAMinute() throws Exception {
        launch();
        // A row older than 3 days is purged when the monitor is created.
        QiniuEventDataDBHelper.getInstance(activity).getWritableDatabase().execSQL(
                "INSERT INTO qiniueventdata (id, time) VALUES ('old', ?)",
                new Object[]{System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 60000});
        JniHelper.TrackSocketData(String.format(SOCKET, false));  // collector down: no connection
        // Only 701 is left, so the row inserted 3 days and 1 minute back was purged and the new
        // failed send was kept.
        assertEquals("701", cached("701"));
        JniHelper.TrackPatchData("{\"patchFail\":true,\"startTime\":5,\"spendTime\":6,"
                + "\"dataLength\":7,\"url\":\"u\"}");
        // Rows are read oldest first, so the patch failure 802 follows 701.
        assertEquals("701,802", cached("701,802"));

        startCollector();
        // The first upload is answered 500 and the second 200, in that order.
        collector.enqueue(new MockResponse().setResponseCode(500));
        collector.enqueue(new MockResponse());
        // Moving the main looper on 60 s fires the timed upload of the cache, whose first row is
        // 701.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("701", take().getString("eventId"));
        // A failed upload keeps the rows for the next one.
        for (int i = 0; i < 500 && !logs("NetKite").contains("Post of cached data answered 500"); i++) {
            // Waits up to 500 × 20 ms = 10 s for the 500 answer to be logged before posting again,
            // so the retry doesn't overlap the first upload.
            Thread.sleep(20);
        }
        // The manual upload gets the 200 and sends both rows as one array, 701 then 802; after
        // that success the cache is empty.
        QiniuHttpmonitors.getInstance(activity).postDBCacheDataToServer();
        RecordedRequest retry = collector.takeRequest(10, TimeUnit.SECONDS);
        JSONArray rows = new JSONArray(retry.getBody().readUtf8());
        assertEquals("802", rows.getJSONObject(1).getString("eventId"));
        assertEquals(2, rows.length());
        assertEquals("", cached(""));

        collector.enqueue(new MockResponse().setResponseCode(503));
        JniHelper.TrackSocketData(String.format(SOCKET, true));  // a non-2xx answer caches too
        // 702 is still posted, but the 503 answer leaves it cached.
        assertEquals("702", take().getString("eventId"));
        assertEquals("702", cached("702"));
    }

    @Test
    public void badInputTracksNothingAndIncompleteEventsAreDropped() throws Exception {
        startCollector();
        launch();
        // Null, empty, or JSON without socketFail or patchFail tracks nothing and doesn't even
        // create the monitor instance.
        JniHelper.TrackSocketData(null);
        JniHelper.TrackPatchData("");
        JniHelper.TrackSocketData("{\"startTime\":1,\"spendTime\":1,\"dataLength\":1,\"hostIp\":\"h\"}");
        JniHelper.TrackPatchData("{\"startTime\":1,\"spendTime\":1,\"dataLength\":1,\"url\":\"u\"}");
        assertNull(QiniuHttpmonitors.instance);

        QiniuHttpmonitors monitors = QiniuHttpmonitors.getInstance(activity);
        // Each row blanks one required field; an empty event name counts as missing like null, and
        // each is logged under NetKite rather than posted.
        String[][] missing = {{null, "Socket", "1045"}, {"701", "", "1045"}, {"701", "Socket", null}};
        for (String[] fields : missing) {
            QiniuSocketData data = new QiniuSocketData();
            data.setEventId(fields[0]);
            data.setEventName(fields[1]);
            data.setGameId(fields[2]);
            monitors.trackSocketData(data);
        }
        monitors.trackPatchData(null);
        assertTrue(logs("NetKite").containsAll(java.util.Arrays.asList(
                "EventId is null", "EventName is null", "GameId is null", "contentData is null")));
        // A valid event afterwards makes the only request, so none of the rejected ones reached
        // the collector.
        collector.enqueue(new MockResponse());
        JniHelper.TrackSocketData(String.format(SOCKET, false));
        assertEquals("701", take().getString("eventId"));
        assertEquals(1, collector.getRequestCount());

        // Without the qiniu_url resource there is no address, and no exception.
        assertNull(QiniuConfig.getHttpmonitorUrl(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        }));
    }
}
