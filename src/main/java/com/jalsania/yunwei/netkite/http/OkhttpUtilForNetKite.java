/*
 * A single instance holds the application context and one OkHttpClient. Both submit methods turn
 * events into JSON and hand the body to post, which enqueues the call and returns at once. The
 * callbacks then run on OkHttp's threads, so the database calls in them happen off the caller's
 * thread. A single event that fails is added to QiniuEventDataDao, and a later submitDataList can
 * send those rows.
 */
package com.jalsania.yunwei.netkite.http;

import android.content.Context;

import com.jalsania.yunwei.netkite.core.QiniuConfig;
import com.jalsania.yunwei.netkite.core.dao.QiniuEventDataDao;
import com.jalsania.yunwei.netkite.qiniu.httpmonitors.been.QiniuEventData;
import com.jalsania.yunwei.netkite.util.NetkiteLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts network events to the collector as JSON on OkHttp's own threads. Each event carries the
 * app's version as app_version. An event that cannot be sent is cached in the database; cached
 * rows that are sent are deleted from it.
 */
public class OkhttpUtilForNetKite {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkhttpUtilForNetKite instance;
    private final Context context;
    /**
     * One client is shared by every post, so its connection pool and dispatcher are reused.
     */
    private final OkHttpClient client = new OkHttpClient();

    private OkhttpUtilForNetKite(Context context) {
        // Keeps the application context, so no activity passed in is held by the singleton.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized OkhttpUtilForNetKite getInstance(Context context) {
        if (instance == null) {
            instance = new OkhttpUtilForNetKite(context);
        }
        return instance;
    }

    private JSONObject toJson(QiniuEventData event) throws JSONException {
        // put returns the same object, so the event's own JSON is returned with app_version added.
        return event.toJson().put("app_version", QiniuConfig.getAppVersion(context));
    }

    /** Posts one event; on no connection or a non-2xx answer it is cached for a later upload. */
    public void submitData(String url, final QiniuEventData event) {
        final String body;
        try {
            body = toJson(event).toString();
        } catch (JSONException e) {
            NetkiteLog.e("Event can not be written as json : " + e.getLocalizedMessage());
            // An event that cannot be serialised is dropped, not cached.
            return;
        }
        post(url, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                NetkiteLog.e("Post failed, event cached : " + e.getLocalizedMessage());
                QiniuEventDataDao.getInstance(context).add(event);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing frees the connection; the status code and isSuccessful can still be read
                // afterwards.
                response.close();
                // isSuccessful means a code from 200 to 299.
                if (response.isSuccessful()) {
                    NetkiteLog.d("Post succeeded : " + response.code());
                } else {
                    NetkiteLog.e("Post answered " + response.code() + ", event cached");
                    QiniuEventDataDao.getInstance(context).add(event);
                }
            }
        });
    }

    /** Posts the cached rows as one JSON array; they are deleted only when the post succeeds. */
    public void submitDataList(String url, final List<QiniuEventData> list) {
        JSONArray array = new JSONArray();
        try {
            for (QiniuEventData event : list) {
                array.put(toJson(event));
            }
        } catch (JSONException e) {
            // One bad event stops the whole batch; nothing is posted or deleted, and the rows stay
            // cached.
            NetkiteLog.e("Events can not be written as json : " + e.getLocalizedMessage());
            return;
        }
        post(url, array.toString(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Nothing is deleted, so the rows stay in the database for a later attempt.
                NetkiteLog.e("Post of cached data failed : " + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    NetkiteLog.d("Posted " + list.size() + " cached events");
                    // Deletes exactly the rows that were posted.
                    QiniuEventDataDao.getInstance(context).deleteList(list);
                } else {
                    NetkiteLog.e("Post of cached data answered " + response.code());
                }
            }
        });
    }

    private void post(String url, String body, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body))
                .build();
        client.newCall(request).enqueue(callback);
    }
}
