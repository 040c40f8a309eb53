package com.garvobex.onesdk.frame;

import android.content.Context;
import android.util.Log;

import com.garvobex.onesdk.common.constants.ManifestKey;
import com.garvobex.onesdk.common.entity.BaseDeviceProperties;
import com.garvobex.onesdk.common.utils.ManifestUtil;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Gives the device's data to the game as JSON.
 */
public class GetDataImpl {
    private static final String TAG = "GetDataImpl";
    private static GetDataImpl instance;
    private final Context context;

    private GetDataImpl(Context context) {
        this.context = context;
    }

    /** The context of the first call is kept. */
    public static GetDataImpl getIntance(Context context) {
        if (instance == null) {
            instance = new GetDataImpl(context);
        }
        return instance;
    }

    /**
     * A JSON object of a BaseDeviceProperties built now, its public fields by name (null ones as
     * JSON null), with sdkVersion from the manifest's bt_frame_sdk_version.
     */
    public String getDeviceProperties() {
        BaseDeviceProperties properties = new BaseDeviceProperties(context);
        properties.sdkVersion = ManifestUtil.getMetaData(context, ManifestKey.KEY_FRAME_SDK_VERSION, "");
        JSONObject json = new JSONObject();
        try {
            for (Field field : BaseDeviceProperties.class.getFields()) {
                json.put(field.getName(), JSONObject.wrap(field.get(properties)));
            }
        } catch (Exception e) {
            Log.e(TAG, "getDeviceProperties: " + e.getMessage());
        }
        return json.toString();
    }
}
