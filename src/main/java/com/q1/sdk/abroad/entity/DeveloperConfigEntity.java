/*
 * Holds the developer setting reply. Its result keeps customParams as raw JSON text, and
 * customParamsMap stays separate and is filled only by setCustomParamsMap.
 */
package com.q1.sdk.abroad.entity;

import java.util.Map;

/**
 * Reply of APPSETTING_DEVELOPER. customParams is JSON text of a list of {@link resultBean.CustomParams}.
 */
public class DeveloperConfigEntity extends BaseRespEntityV2 {
    private resultBean result;

    public resultBean getResult() {
        return result;
    }

    public static class resultBean {
        private String customParams;
        /**
         * Transient, so Java serialization and any serializer that honours the modifier skip it.
         * It stays null until setCustomParamsMap is called.
         */
        private transient Map<String, Object> customParamsMap;

        public String getCustomParams() {
            return customParams;
        }

        public Map<String, Object> getCustomParamsMap() {
            return customParamsMap;
        }

        public void setCustomParamsMap(Map<String, Object> customParamsMap) {
            this.customParamsMap = customParamsMap;
        }

        public static class CustomParams {
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
