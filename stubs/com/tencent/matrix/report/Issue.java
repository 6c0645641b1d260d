// Stand-in for Tencent Matrix's com.tencent.matrix.report.Issue: one performance issue and its JSON content.
package com.tencent.matrix.report;

import org.json.JSONObject;

public class Issue {
    private final JSONObject content;

    public Issue(JSONObject content) {
        this.content = content;
    }

    public JSONObject getContent() {
        return content;
    }
}
