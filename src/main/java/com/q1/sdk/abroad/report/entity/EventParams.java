/*
 * Value object carrying one analytics event. It holds identity, server, role, payment and timing
 * fields, the event action, and two property sources: a K=V; extra string and a free-form map.
 * Instances are made only through the nested Builder, which passes its fields to the private
 * constructor. Reporter then mutates the result, overwriting the action and reading the extras.
 * Unset numeric fields read as 0 and unset object fields as null, except that getExtras swaps a
 * null map for an empty HashMap on first read.
 */
package com.q1.sdk.abroad.report.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class EventParams {
    private String loginId;
    private String userId;
    /**
     * Primitive, so an unset server id reads as 0 rather than null; the same holds for
     * totalRevenue and both levels.
     */
    private int serverId;
    private String serverName;
    private int totalRevenue;
    private String roleId;
    private String gameUserId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    /**
     * The amount is kept as text, so no numeric parsing or rounding happens in this class.
     */
    private String amount;
    private String orderNo;
    private String payCurrencyType;
    /**
     * 埋点的EventId
     */
    private String action;
    /**
     * extra,顾名思义,是一个额外信息字段的集合,存入格式为K1=V1;K2=V2;K3=V3;
     */
    private String extra;


    /**
     * 属性可以随意添加
     */
    private Map<String, Object> extras;
    /**
     * app在线时长
     */
    private Long appOnLineTime;
    /**
     * 游戏在线时长
     */
    private Long gameOnlineTime;

    /**
     * Private: only Builder.build calls it, passing every builder field by position. Adding a
     * field means changing this parameter list, this body and build together. Argument order must
     * match exactly, since several neighbouring parameters share a type and a swap would still
     * compile.
     */
    private EventParams(String loginId, String userId, int serverId, String
            serverName, int totalRevenue,
                        String roleId, String gameUserId, String
                                roleName, int roleLevel, int vipLevel, String amount, String orderNo,
                        String payCurrencyType, String action, String
                                extra, Map<String, Object> extras, Long appOnLineTime, Long
                                gameOnlineTime) {
        this.loginId = loginId;
        this.userId = userId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.totalRevenue = totalRevenue;
        this.roleId = roleId;
        this.gameUserId = gameUserId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.amount = amount;
        this.orderNo = orderNo;
        this.payCurrencyType = payCurrencyType;
        this.action = action;
        this.extra = extra;
        this.extras = extras;
        this.appOnLineTime = appOnLineTime;
        this.gameOnlineTime = gameOnlineTime;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(int totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setPayCurrencyType(String payCurrencyType) {
        this.payCurrencyType = payCurrencyType;
    }

    /**
     * Online times are boxed Longs, so unset means null, and unboxing a null getter result into a
     * long throws NullPointerException.
     */
    public void setAppOnLineTime(Long appOnLineTime) {
        this.appOnLineTime = appOnLineTime;
    }

    public void setGameOnlineTime(Long gameOnlineTime) {
        this.gameOnlineTime = gameOnlineTime;
    }

    public Long getAppOnLineTime() {
        return appOnLineTime;
    }

    public Long getGameOnlineTime() {
        return gameOnlineTime;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Every named Reporter wrapper calls this to stamp the event name just before sending.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserId() {
        return userId;
    }

    public int getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayCurrencyType() {
        return payCurrencyType;
    }

    public String getAction() {
        return action;
    }

    /**
     * Case-insensitive action match that treats a null or empty value on either side as no match.
     * For example, a stored "PayEnd" against "payend" gives true, while a null stored action gives
     * false even against null.
     */
    public boolean equalsAction(String action) {
        if (TextUtils.isEmpty(this.action) || TextUtils.isEmpty(action)) {
            return false;
        }
        // Both sides are lowercased with the default locale before the comparison.
        return action.toLowerCase().equals(this.action.toLowerCase());
    }

    public String getExtra() {
        return extra;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * Lazily creates and stores the map, so it never returns null, and entries callers add persist
     * on this instance.
     */
    public Map<String, Object> getExtras() {
        if (extras == null) {
            extras = new HashMap<>();
        }
        return extras;
    }

    /**
     * Accepts null; the next getExtras call then replaces it with a fresh empty map.
     */
    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /**
     * Mutable builder whose fields start at 0 or null. Its setters chain by returning this, and
     * build may be called more than once.
     */
    public static class Builder {
        private String loginId;
        private String userId;
        private int serverId;
        private String serverName;
        private int totalRevenue;
        private String roleId;
        private String gameUserId;
        private String roleName;
        private int roleLevel;
        private int vipLevel;
        private String amount;
        private String orderNo;
        private String payCurrencyType;
        /**
         * 埋点的EventId
         */
        private String action;
        private String extra;

        /**
         * 属性可以随意添加
         */
        private Map<String, Object> extras;


        /**
         * app在线时长
         */
        private Long appOnLineTime;
        /**
         * 游戏在线时长
         */
        private Long gameOnlineTime;

        public Builder() {
        }

        public EventParams.Builder appOnLineTime(Long appOnLineTime) {
            this.appOnLineTime = appOnLineTime;
            return this;
        }

        public EventParams.Builder gameOnlineTime(Long gameOnlineTime) {
            this.gameOnlineTime = gameOnlineTime;
            return this;
        }

        public EventParams.Builder serverId(int serverId) {
            this.serverId = serverId;
            return this;
        }

        public EventParams.Builder serverName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public EventParams.Builder loginId(String loginId) {
            this.loginId = loginId;
            return this;
        }


        public EventParams.Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public EventParams.Builder roleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public EventParams.Builder roleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public EventParams.Builder roleLevel(int roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public EventParams.Builder vipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public EventParams.Builder totalRevenue(int totalRevenue) {
            this.totalRevenue = totalRevenue;
            return this;
        }


        public EventParams.Builder amount(String amount) {
            this.amount = amount;
            return this;
        }

        public EventParams.Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public EventParams.Builder payCurrencyType(String payCurrencyType) {
            this.payCurrencyType = payCurrencyType;
            return this;
        }

        /**
         * Sets the event name Reporter sends; wrappers that call setAction later overwrite
         * whatever is set here.
         */
        public EventParams.Builder action(String action) {
            this.action = action;
            return this;
        }

        public EventParams.Builder gameUserId(String gameUserId) {
            this.gameUserId = gameUserId;
            return this;
        }

        public EventParams.Builder extra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * Stores the given map reference itself; build hands that same reference to every
         * EventParams it creates, so later changes to the map show up in all of them.
         */
        public EventParams.Builder extras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Each call yields a new instance holding the builder's current values; the extras map is
         * the only mutable value shared rather than copied.
         */
        public EventParams build() {
            return new EventParams(this.loginId, this.userId, this.serverId, this.serverName, this.totalRevenue, this.roleId, this.gameUserId, this.roleName, this.roleLevel, this.vipLevel, this.amount, this.orderNo, this.payCurrencyType, this.action, this.extra, this.extras, this.appOnLineTime, this.gameOnlineTime);
        }
    }
}
