package com.q1.sdk.abroad.entity;

/**
 * Reply of USER_BIND: the user type that was linked to the account.
 */
public class BindingEntity extends BaseRespEntityV2 {
    private resultBean result;

    public resultBean getResult() {
        return result;
    }

    public static class resultBean {
        private int usertype;

        public int getUsertype() {
            return usertype;
        }
    }
}
