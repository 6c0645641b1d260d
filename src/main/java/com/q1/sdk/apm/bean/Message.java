package com.q1.sdk.apm.bean;

import org.json.JSONObject;

/**
 * A message on an APM bus: its type (16 crash, 64 ANR) and its content, a text or a JSON object.
 */
public class Message {
    public final int type;
    public final Object content;

    public Message(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public Message(int type, JSONObject content) {
        this.type = type;
        this.content = content;
    }

    /**
     * @return the content as a JSON object; a text becomes {"message": text}
     */
    public JSONObject toJson() {
        if (content instanceof JSONObject) {
            return (JSONObject) content;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("message", String.valueOf(content));
        } catch (Exception ignored) {
        }
        return json;
    }
}
