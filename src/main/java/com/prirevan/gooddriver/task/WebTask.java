package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.main.listener.WebRequestListener.WebResponseMessage;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.net.task.ServiceTask;
import com.prirevan.gooddriver.tool.JsonHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Base of the older screens' server requests. doRequest runs off the main thread; its value goes
 * to the listener's onSucceed, a server error to onError and a local failure to onFailed, each
 * after onPostExecute, and nothing reaches a listener whose screen has finished. The requests go
 * to the app backend through net.task.ServiceTask, or run one of the current program's tasks
 * (see {@link #run(HttpTask)}).
 */
public abstract class WebTask {

    /** Set for a debug build: the device update screen then offers every firmware. */
    public static boolean debug = false;

    private final WebRequestListener listener;

    private boolean started = false;

    private volatile boolean cancelled = false;

    protected WebTask(WebRequestListener listener) {
        this.listener = listener;
    }

    /** Works off the main thread and returns what the listener's onSucceed receives. */
    protected abstract Object doRequest() throws Exception;

    /** Runs on the main thread after a success, before the listener hears of it. */
    protected void onSucceed(Object result) {
    }

    /** The request still runs, but its outcome no longer reaches the listener. */
    public final void cancel() {
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    public final WebRequestListener getListener() {
        return listener;
    }

    /** Starts the request once; a second call on the same task does nothing. */
    public final void start() {
        if (started) return;
        started = true;
        new ResultTask<Object[]>() {
            @Override
            protected void onPreExecute() {
                if (isListening()) listener.onPreExecute();
            }

            @Override
            protected Object[] doInBackground() {
                return call();
            }

            @Override
            protected void onPostExecute(Object[] outcome) {
                deliver(outcome);
            }
        }.execute();
    }

    /** Runs the request on the calling thread; the outcome reaches the listener the same way. */
    public final void runNow() {
        if (isListening()) listener.onPreExecute();
        deliver(call());
    }

    private boolean isListening() {
        return listener != null && !cancelled && !listener.isActivityFinish();
    }

    private Object[] call() {
        try {
            return new Object[]{Boolean.TRUE, doRequest()};
        } catch (ApiResultException e) {
            ApiResult result = e.getResult();
            WEB_RESPONSE_ERROR error = new WEB_RESPONSE_ERROR();
            if (result != null) {
                error.setERROR_CODE(result.getCode());
                error.setERROR_MESSAGE(result.getMessage());
            }
            return new Object[]{Boolean.FALSE, error};
        } catch (NoNetworkException e) {
            return new Object[]{Boolean.FALSE, WebResponseMessage.NETWORKEXCEPTION};
        } catch (IOException e) {
            e.printStackTrace();
            return new Object[]{Boolean.FALSE, WebResponseMessage.IOEXCEPTION};
        } catch (Exception e) {
            e.printStackTrace();
            return new Object[]{Boolean.FALSE, WebResponseMessage.FAILEDEXCEPTION};
        }
    }

    private void deliver(Object[] outcome) {
        if (outcome[0] == Boolean.TRUE) onSucceed(outcome[1]);
        if (!isListening()) return;
        listener.onPostExecute();
        if (outcome[0] == Boolean.TRUE) listener.onSucceed(outcome[1]);
        else if (outcome[1] instanceof WEB_RESPONSE_ERROR) listener.onError((WEB_RESPONSE_ERROR) outcome[1]);
        else listener.onFailed((WebResponseMessage) outcome[1]);
    }

    // ---- helpers for the requests ----

    /** No network: reported as WebResponseMessage.NETWORKEXCEPTION. */
    protected static class NoNetworkException extends Exception {
        public NoNetworkException() {
            super("network unavailable");
        }
    }

    /** A call to one app backend method, e.g. "UserServices/GetUserIndex/12". */
    private static final class ServiceCall extends ServiceTask {
        ServiceCall(String work) {
            super(work);
        }

        @Override
        protected TaskStatus doInBackgroundBusiness() {
            return null;
        }

        void checkOnline() throws NoNetworkException {
            if (!checkNetwork()) throw new NoNetworkException();
        }
    }

    /** GETs a backend method and returns the unwrapped data of the reply. */
    protected static String get(String work) throws Exception {
        ServiceCall call = new ServiceCall(work);
        call.checkOnline();
        return call.getData();
    }

    /** POSTs the body (a JSON string, or a bean turned into JSON) and returns the reply's data. */
    protected static String post(String work, Object body) throws Exception {
        ServiceCall call = new ServiceCall(work);
        call.checkOnline();
        String json = body == null ? "" : body instanceof String ? (String) body : JsonHelper.toJson(body);
        return call.postData(json);
    }

    /** POSTs a file with form values to a backend method and returns the reply's data. */
    protected static String postFile(String work, File file, Map<String, String> params) throws Exception {
        if (file == null || !file.isFile()) throw new FileNotFoundException(String.valueOf(file));
        ServiceCall call = new ServiceCall(work);
        call.checkOnline();
        return call.post(file, params);
    }

    /** Downloads the address into the file (its folder is made); returns the file. */
    protected static File download(String url, File target) throws Exception {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        File part = new File(target.getPath() + ".part");
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(30 * 1000);
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("download failed (" + con.getResponseCode() + "): " + url);
            InputStream in = con.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            } finally {
                out.close();
                in.close();
            }
        } finally {
            con.disconnect();
        }
        if (target.exists() && !target.delete()) throw new IOException("cannot replace " + target);
        if (!part.renameTo(target)) throw new IOException("cannot write " + target);
        return target;
    }

    protected static <T> T parse(String json, Class<T> cls) throws Exception {
        return JsonHelper.fromJson(json, cls);
    }

    /** A JSON array as a list; a null or empty reply gives an empty list. */
    protected static <T> ArrayList<T> parseList(String json, Class<T> cls) throws Exception {
        Collection<T> items = JsonHelper.fromJsonArray(json, ArrayList.class, cls);
        return items == null ? new ArrayList<T>() : new ArrayList<T>(items);
    }

    /** true when the reply says so ("true", "1" or a positive count). */
    protected static boolean isTrue(String data) {
        if (data == null) return false;
        String s = data.replace("\"", "").trim();
        if (s.equalsIgnoreCase("true")) return true;
        try {
            return Long.parseLong(s) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Fails the request unless the reply is true. */
    protected static void requireTrue(String data) throws Exception {
        if (!isTrue(data)) throw new Exception("request refused: " + data);
    }

    /**
     * Runs one of the current program's tasks on this thread and returns its parse result; its
     * failure becomes this request's failure.
     */
    protected static Object run(HttpTask<?> task) throws Exception {
        HttpTask.TaskStatus status = task.doTaskSync();
        switch (status) {
            case SUCCEED:
                return task.getParseResult();
            case ERROR:
                Object result = task.getParseResult();
                if (result instanceof ApiResult) throw new ApiResultException((ApiResult) result);
                throw new Exception("server error");
            case NETWORK:
                throw new NoNetworkException();
            case IO:
                throw new IOException("request failed: " + task.getUrl());
            default:
                throw new Exception("request failed: " + task.getUrl());
        }
    }
}
