// Stand-in for the Baidu speech SDK: makes engines. The stand-in engine hears nothing: a start
// command is answered with the "enter" event of its kind and a stop command with the "exit" event,
// on the main thread.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventManagerFactory {
    private EventManagerFactory() {
    }

    public static EventManager create(Context context, String kind) {
        return new Engine(kind);
    }

    private static final class Engine implements EventManager {
        private final String kind;
        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running;

        Engine(String kind) {
            this.kind = kind;
        }

        @Override
        public void registerListener(EventListener listener) {
            if (listener != null && !listeners.contains(listener)) listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ((kind + ".start").equals(name)) {
                if (running) return;
                running = true;
                report(kind + ".enter", "{}");
            } else if ((kind + ".stop").equals(name)) {
                if (!running) return;
                running = false;
                report(kind + ".exit", "{}");
            }
        }

        private void report(final String event, final String params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener l : listeners) {
                        l.onEvent(event, params, null, 0, 0);
                    }
                }
            });
        }
    }
}
