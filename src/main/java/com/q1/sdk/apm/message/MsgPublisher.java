package com.q1.sdk.apm.message;

import android.util.Log;

import com.q1.sdk.apm.bean.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The APM message buses. A published message reaches every subscriber at once on the publishing
 * thread, so a crash is handed on before the crashing thread goes on.
 */
public class MsgPublisher {
    private static final MsgPublisher INSTANCE = new MsgPublisher();

    private final MsgBus crashBus = new MsgBus();
    private final MsgBus anrBus = new MsgBus();

    public static MsgPublisher get() {
        return INSTANCE;
    }

    public MsgBus crashMsgBus() {
        return crashBus;
    }

    public MsgBus anrMsgBus() {
        return anrBus;
    }

    public interface Subscriber {
        void onMsg(Message msg);
    }

    public static class MsgBus {
        private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

        public void subscribe(Subscriber subscriber) {
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }

        public void publishMsg(Message msg) {
            for (Subscriber subscriber : subscribers) {
                try {
                    subscriber.onMsg(msg);
                } catch (Throwable t) {
                    Log.w("Q1SDK_APM", "publishMsg, subscriber failed: " + t);
                }
            }
        }
    }
}
