/*
 * One row read back from DatabaseAdapter: the id that DatabaseAdapter.delete takes, the url and
 * the stored payload bytes. toString prints only the payload length, 0 when it is null.
 */
package com.q1.common.reporter.entity;

/**
 * 数据库中保存的一条失败上报
 */
public class EventDBEntity {

    private final int id;
    private final String url;
    private final byte[] data;

    public EventDBEntity(int id, String url, byte[] data) {
        this.id = id;
        this.url = url;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EventDBEntity{id=" + id + ", url='" + url + "', data=" + (data == null ? 0 : data.length) + " bytes}";
    }
}
