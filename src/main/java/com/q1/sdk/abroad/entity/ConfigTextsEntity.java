package com.q1.sdk.abroad.entity;

import java.util.List;

/**
 * Reply of TEXT_CONFIG: the server's texts for one language and their version.
 */
public class ConfigTextsEntity extends BaseRespEntityV2 {
    public resultBean result;

    public static class resultBean {
        public List<TextBean> multiLangConfigDetails;
        public long version;
    }
}
