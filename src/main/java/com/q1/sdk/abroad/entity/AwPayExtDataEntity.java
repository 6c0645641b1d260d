package com.q1.sdk.abroad.entity;

/**
 * The ext JSON of an AW payment (Gson field names are the JSON keys).
 */
public class AwPayExtDataEntity {

    private String worldid;
    private String server_id;
    private String actorid;
    private String role_id;
    private String pid;

    public void setWorldid(String worldid) {
        this.worldid = worldid;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setActorid(String actorid) {
        this.actorid = actorid;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
