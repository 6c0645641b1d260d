/*
 * Immutable pair of strings, set once in the constructor and read through getters; toString quotes
 * the first value but not the second.
 */
package com.q1.sdk.abroad.entity;

public class InitModuleEntity {
    private final String stream_event;
    private final String stream_cost;

    public InitModuleEntity(String stream_event, String stream_cost) {
        this.stream_event = stream_event;
        this.stream_cost = stream_cost;
    }

    public String getStreamEvent() {
        return stream_event;
    }

    public String getStreamCost() {
        return stream_cost;
    }

    @Override
    public String toString() {
        return "InitModuleEntity{" +
                "stream_event='" + stream_event + '\'' +
                ", stream_cost=" + stream_cost +
                '}';
    }
}
