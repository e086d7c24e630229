// Stand-in for the Alibaba cloud push SDK: gives the push service. The service reaches no server: it keeps the
// account, alias and tag bindings in memory and answers every call with success on the main thread.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PushServiceFactory {
    private static Service service;

    private PushServiceFactory() {
    }

    public static synchronized void init(Context context) {
        if (service == null) service = new Service();
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) service = new Service();
        return service;
    }

    static final class Service implements CloudPushService {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private String deviceId;
        private String account;
        private final Set<String> aliases = new LinkedHashSet<>();
        private final Map<Integer, Set<String>> tags = new HashMap<>();
        private final Map<String, Set<String>> aliasTags = new HashMap<>();

        private void answer(final CommonCallback callback, final String response) {
            if (callback == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(response);
                }
            });
        }

        private Set<String> tagSet(int target, String alias) {
            if (target == ALIAS_TARGET) {
                Set<String> s = aliasTags.get(alias);
                if (s == null) aliasTags.put(alias, s = new LinkedHashSet<>());
                return s;
            }
            Set<String> s = tags.get(target);
            if (s == null) tags.put(target, s = new LinkedHashSet<>());
            return s;
        }

        @Override
        public synchronized void register(Context context, CommonCallback callback) {
            if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
            answer(callback, deviceId);
        }

        @Override
        public synchronized String getDeviceId() {
            return deviceId;
        }

        @Override
        public synchronized void bindAccount(String account, CommonCallback callback) {
            this.account = account;
            answer(callback, account);
        }

        @Override
        public synchronized void unbindAccount(CommonCallback callback) {
            account = null;
            answer(callback, "");
        }

        @Override
        public synchronized void addAlias(String alias, CommonCallback callback) {
            aliases.add(alias);
            answer(callback, alias);
        }

        @Override
        public synchronized void removeAlias(String alias, CommonCallback callback) {
            if (alias == null) aliases.clear();
            else aliases.remove(alias);
            answer(callback, alias);
        }

        @Override
        public synchronized void listAliases(CommonCallback callback) {
            answer(callback, join(aliases));
        }

        @Override
        public synchronized void bindTag(int target, String[] newTags, String alias, CommonCallback callback) {
            if (newTags != null) tagSet(target, alias).addAll(Arrays.asList(newTags));
            answer(callback, newTags == null ? "" : join(Arrays.asList(newTags)));
        }

        @Override
        public synchronized void unbindTag(int target, String[] oldTags, String alias, CommonCallback callback) {
            if (oldTags != null) tagSet(target, alias).removeAll(Arrays.asList(oldTags));
            answer(callback, oldTags == null ? "" : join(Arrays.asList(oldTags)));
        }

        @Override
        public synchronized void listTags(int target, CommonCallback callback) {
            answer(callback, join(tagSet(target, null)));
        }

        private static String join(Iterable<String> items) {
            StringBuilder sb = new StringBuilder();
            for (String s : items) {
                if (sb.length() > 0) sb.append(',');
                sb.append(s);
            }
            return sb.toString();
        }
    }
}
