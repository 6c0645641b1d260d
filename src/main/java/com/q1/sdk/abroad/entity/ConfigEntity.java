/*
 * Holds the app setting reply. Its result carries extKeys, a string that holds a second JSON
 * document; that text is parsed separately into extConfigBean, a list of itemBean key and value
 * pairs.
 */
package com.q1.sdk.abroad.entity;

import java.util.List;

/**
 * Reply of APP_SETTING. extKeys is JSON text of {@link resultBean.extConfigBean}.
 */
public class ConfigEntity extends BaseRespEntityV2 {
    private resultBean result;

    public resultBean getResult() {
        return result;
    }

    public static class resultBean {
        /**
         * Nested JSON kept as text, not a parsed object; null when the reply carries none.
         */
        private String extKeys;

        public String getExtKeys() {
            return extKeys;
        }

        public static class extConfigBean {
            private List<itemBean> extConfig;

            public List<itemBean> getExtConfig() {
                return extConfig;
            }

            public static class itemBean {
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
}
