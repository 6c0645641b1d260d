/*
 * Code and message a strategy returns and ReportApi logs; the nested builder sets them, starting
 * at 0 and null, and build copies them into a new object each time.
 */
package com.q1.common.reporter.entity;

public class StrategyResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class StrategiesResponseBuilder {

        private int code;
        private String msg;

        public StrategiesResponseBuilder() {
        }

        public StrategiesResponseBuilder code(int code) {
            this.code = code;
            return this;
        }

        public StrategiesResponseBuilder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public StrategyResponse build() {
            StrategyResponse response = new StrategyResponse();
            response.code = code;
            response.msg = msg;
            return response;
        }
    }
}
