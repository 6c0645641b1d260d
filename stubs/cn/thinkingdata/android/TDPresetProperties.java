// Stand-in for the ThinkingData analytics SDK's TDPresetProperties (plain analytics stand-in).
package cn.thinkingdata.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The properties the SDK adds to every event by itself.
 */
public class TDPresetProperties {

    private final JSONObject mProperties;

    TDPresetProperties(JSONObject properties) {
        mProperties = properties;
    }

    public JSONObject toEventPresetProperties() {
        try {
            return new JSONObject(mProperties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
