/*
 * An OkHttp interceptor that times each call and collects the request URL, method, media type and
 * body, plus the response message, code and text body, into one builder, then writes the result to
 * the common log as a single block. Bodies sent to the report endpoints are first passed through
 * logForReport, which may decrypt them with a key built from the host. Reading the response body
 * uses it up, so logForResponse hands back a rebuilt response holding an in-memory copy, and
 * intercept returns that copy. A failed proceed is logged at error level and then rethrown.
 */
package com.q1.common.net.okhttp.interceptor;

import android.text.TextUtils;

import com.q1.common.evade.encrypt.AesCbc;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import com.q1.common.reporter.ReportRepository;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.NetUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 相同的日志写成了通用的工具类，不然每次都写一份
 */
public class LoggerInterceptor implements Interceptor {
    private static final Charset UTF8 = StandardCharsets.UTF_8;
    /**
     * Put in front of every log block; the no-arg constructor leaves it empty.
     */
    private final String   tag;
    /**
     * When false, only the elapsed time and the status message are recorded: the body is never
     * read and the callback never fires.
     */
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    // 默认
    public LoggerInterceptor() {
        this("", true);
    }

    // 默认
    public LoggerInterceptor(String tag) {
        this(tag, true);
    }

    /**
     * 设置回调
     */
    public LoggerInterceptor setCallback(NetLogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Optional; it stays null unless setCallback is called, and then no callback is made.
     */
    private NetLogCallback callback;


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request                      request = chain.request();
        NetLogParam.NetLogParamBuilder logB  = NetLogParam.NetLogParamBuilder.aNetLogParam();
        // The start time is taken before proceed, so tookMs covers the whole downstream chain,
        // network time included.
        long logStartMillis = System.currentTimeMillis();

        IOException io = null;
        Response resp = null;
        try {
            // chain.proceed(request) 这里反而会抛异常！！所以需要把真是请求和回报的 输出日志方法分开「离间」 晕！！！
            resp = chain.proceed(request);

            request = chain.request();
            logBody(request, logB);

            // The returned response must take the place of the original, because the original's
            // body may already have been read while logging.
            resp = logForResponse(resp, logStartMillis, logB);
            CommLogUtils.d(tag + "------------------------------------------------------------------------\n"
                    + logB.build()
                    + "\n-------------------------------------------------------------------------");

        } catch (IOException e) {
            io = e;
        }

        // On success io is null and resp is the possibly rebuilt response; any IOException from
        // proceed skips the success log and ends up below.
        if (io == null) {
            return resp;
        }

        logBody(request, logB);
        // With a null response this only records the elapsed time, because logForResponse returns
        // at once after setting tookMs.
        logForResponse(null, logStartMillis, logB);
        logB.errorMsg(io.getMessage());
        CommLogUtils.e(tag + "------------------------------------------------------------------------\n"
                + logB.build()
                + "\n-------------------------------------------------------------------------");
        io.printStackTrace();
        // The original exception is rethrown after logging, so callers see the same failure as
        // they would without this interceptor.
        throw io;
    }

    /**
     * Fills url, mediaType, requestParam and method from the request. An IOException or
     * NullPointerException is only printed, so the log may just lack those fields.
     */
    private void logBody(Request request, NetLogParam.NetLogParamBuilder logB) {
        //1.参数；2.url;
        RequestBody requestBody;
        // The body is written into this local buffer and not read from the request, so the request
        // body itself is left for the real call.
        Buffer      buffer = new Buffer();
        try {
            requestBody = request.body();
            logB.url(request.url().toString());
            if (requestBody != null) {
                requestBody.writeTo(buffer);
                Charset charset   = UTF8;
                //媒体类型
                MediaType contentType = requestBody.contentType();

                if (contentType != null) {
                    // charset(UTF8) gives back UTF-8 when the Content-Type declares no charset,
                    // e.g. "application/json" is read as UTF-8.
                    charset = contentType.charset(UTF8);
                    logB.mediaType(contentType.toString());
                }
                String bodyString = buffer.readString(charset);
                // Report payloads are decrypted here for display only; the request that is sent is
                // unchanged.
                String loggedBody = logForReport(request, bodyString);
                logB.requestParam(loggedBody);
            }
            // method is set after the body, so a body that fails to write also leaves method
            // unset.
            logB.method(request.method());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the response the caller should use from then on: the original one, or a rebuilt one
     * whose body is a fresh copy of the text already read. It returns null when given null.
     */
    private Response logForResponse(Response response, long startMillis, NetLogParam.NetLogParamBuilder logB) {
        try {
            //1.耗时；2.响应信息；3.响应码；4.响应内容
            logB.tookMs(System.currentTimeMillis() - startMillis);
            if (response == null) {
                return null;
            }
            // The clone shares the original's body, so reading clone.body() below also uses up the
            // original's body.
            Response.Builder builder  = response.newBuilder();
            Response         clone    = builder.build();
            //这个响应信息
            //[javax.net.ssl.SSLHandshakeException: Handshake failed]
            String message = clone.message();
            if (!TextUtils.isEmpty(message)) {
                logB.respMsg(message);
            }

            // respCode is recorded only when showResponse is on and a body exists, so otherwise
            // the log shows the default 0.
            if (showResponse) {
                ResponseBody     body     = clone.body();
                if (body != null) {
                    logB.respCode(response.code());
                    MediaType mediaType = body.contentType();
                    if (mediaType != null) {
                        // Non-text bodies such as images are neither read nor copied; they pass
                        // through untouched.
                        if (isText(mediaType)) {
                            // string() reads the whole body into memory and closes the source; the
                            // create call below rebuilds an equal body from that string.
                            String resp = body.string();
                            //copy body
                            body = ResponseBody.create(mediaType, resp);
                            // 注意！这个不是加密的地方
                            String loggedBody = logForReport(response.request(), resp);
                            logB.respResult(loggedBody);

                            // 回调请求的 url、起止时间和响应码
                            if (callback != null) {
                                callback.onLog(clone.request().url().toString(), startMillis, System.currentTimeMillis(), clone.code());
                            }
                            // Hands downstream a response whose body can still be read, now that
                            // the original stream has been used up.
                            response = response.newBuilder().body(body).build();
                        }
                    } else {
                        // Taken when the body has no Content-Type, for example a file download.
                        logB.respResult("result: requestBody's content :  maybe [file part] , too large too print , ignored!");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while logging is only written into the record; the method still returns
            // a response.
            logB.errorMsg("logForResponse print error msg = " + e.getMessage());
        }
        return response;
    }


    /**
     * 上报接口（AppStartLog / ActionLog，apiVersion == 2）的内容按域名生成的 key/iv 解密后再输出日志，
     * 解密失败时返回原内容。
     */
    private String logForReport(Request request, String encryptString) {

        String decryptString = encryptString;
        // An empty or null payload returns "" rather than the input, so an empty body is logged as
        // an empty string.
        if (TextUtils.isEmpty(encryptString)) {
            CommLogUtils.w("logForReport: encryptString is null.");
            return "";
        }
        String url = request.url().toString();
        if (TextUtils.isEmpty(url)) return encryptString;

        // Both a URL check and apiVersion 2 in the report config are needed; any other request's
        // text is returned as it came.
        if (url.contains("AppStartLog") || url.contains("ActionLog")) {
            if (ReportRepository.getInstance().getConfig().getApiVersion() == 2) {
                String host = NetUtils.getHost(url);
                if (TextUtils.isEmpty(host)) return encryptString;
                String mKey;
                String mIV;
                // key 取域名的前 32 位，不足补零；iv 取 key 的前 16 位，不足补零
                if (host.length() > 32) {
                    mKey = host.substring(0, 32);
                } else {
                    mKey = AesCbc.addZeroForNum(host, 32);
                }
                if (mKey.length() > 16) {
                    mIV = mKey.substring(0, 16);
                } else {
                    mIV = AesCbc.addZeroForNum(mKey, 16);
                }
                String de = AesCbc.decryptAES(encryptString, mKey, mIV);
                // An empty result or the literal "NULL" counts as a failed decryption, and the
                // original text is kept.
                if (!TextUtils.isEmpty(de) && !"NULL".equals(de)) {
                    decryptString = de;
                }

            }
        }
        return decryptString;
    }


    /**
     * Any type of "text" counts, e.g. text/plain. Otherwise only the subtypes json, xml, html and
     * webviewhtml count, whatever the type, so application/json passes but
     * application/vnd.api+json does not.
     */
    private boolean isText(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;
        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||
                    mediaType.subtype().equals("webviewhtml"))
                return true;
        }
        return false;
    }

    /**
     * A plain snapshot of one call's log fields; its toString is what appears in the log when a
     * built value is joined into the message string.
     */
    private static final class NetLogParam {
        private long   tookMs;
        private String mediaType;
        private String errorMsg;
        private String method;
        private String respMsg;
        private String respResult;
        private String requestParam;
        private String url;
        private int    respCode;

        @Override
        public String toString() {
            return "NetLogParam{" +
                    "\nurl='" + url + '\'' +
                    "\n, mediaType='" + mediaType + '\'' +
                    "\n, method='" + method + '\'' +
                    "\n, requestParam=" + requestParam +
                    "\n, respResult='" + respResult + '\'' +
                    "\n, respMsg='" + respMsg + '\'' +
                    "\n, respCode=" + respCode +
                    "\n, tookMs=" + tookMs +
                    "\n, errorMsg='" + errorMsg + '\'' +
                    "\n}";
        }

        /**
         * A fresh builder is made for every intercept call, so no state is shared between
         * requests; fields left unset show as null or 0.
         */
        public static final class NetLogParamBuilder {
            private long   tookMs;
            private String mediaType;
            private String errorMsg;
            private String method;
            private String respMsg;
            private String respResult;
            private String requestParam;
            private String url;
            private int    respCode;

            private NetLogParamBuilder() {
            }

            public static NetLogParamBuilder aNetLogParam() {
                return new NetLogParamBuilder();
            }

            public NetLogParamBuilder url(String url) {
                this.url = url;
                return this;
            }

            public NetLogParamBuilder mediaType(String mediaType) {
                this.mediaType = mediaType;
                return this;
            }

            public NetLogParamBuilder method(String method) {
                this.method = method;
                return this;
            }

            public NetLogParamBuilder requestParam(String requestParam) {
                this.requestParam = requestParam;
                return this;
            }

            public NetLogParamBuilder respResult(String respResult) {
                this.respResult = respResult;
                return this;
            }

            public NetLogParamBuilder respMsg(String respMsg) {
                this.respMsg = respMsg;
                return this;
            }

            public NetLogParamBuilder respCode(int respCode) {
                this.respCode = respCode;
                return this;
            }

            public NetLogParamBuilder tookMs(long tookMs) {
                this.tookMs = tookMs;
                return this;
            }

            public NetLogParamBuilder errorMsg(String errorMsg) {
                this.errorMsg = errorMsg;
                return this;
            }

            /**
             * Copies all nine builder fields into a new NetLogParam.
             */
            public NetLogParam build() {
                NetLogParam netLogParam = new NetLogParam();
                netLogParam.tookMs = this.tookMs;
                netLogParam.mediaType = this.mediaType;
                netLogParam.errorMsg = this.errorMsg;
                netLogParam.respMsg = this.respMsg;
                netLogParam.method = this.method;
                netLogParam.respResult = this.respResult;
                netLogParam.url = this.url;
                netLogParam.respCode = this.respCode;
                netLogParam.requestParam = this.requestParam;
                return netLogParam;
            }
        }
    }

    /**
     * 日志回调，请求返回文本响应时 onLog 方法就会执行，反馈接口的 url、起止时间和响应码
     */
    public interface NetLogCallback {
        /**
         * Called only for responses with a text media type while showResponse is on; startTime and
         * endTime are millisecond wall-clock values.
         */
        void onLog(String url, long startTime, long endTime, int code);
    }

}
