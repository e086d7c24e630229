/*
 * Runs one HTTP job as a background task and reports it as a TaskStatus. doTask tries doLocalTask
 * first and then, if the network check passes, the subclass's doWebTask; it maps the result or any
 * exception to a status. Subclasses call the get/post helpers from doWebTask. Each helper retries
 * the request up to the retry count, sends the URL through toIp after a failed attempt, and reads
 * a 200 response as UTF-8 text through getFormatResult. The parse result field is filled by
 * subclasses or by the ApiResultException path, then passed to onTaskResult, onPostTaskResult and
 * the TaskCallback. onPreExecute marks the task alive and onPostExecute clears that flag.
 */
package com.prirevan.gooddriver.net.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirevan.gooddriver.task.BackgroundTask;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.net.callback.HttpStatusException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class HttpTask<T> extends BackgroundTask<HttpTask.TaskStatus, T>
{
    /**
     * SUCCEED is returned only by subclasses; doTask itself yields ERROR for ApiResultException,
     * IO for IOException, NETWORK when checkNetwork is false, and FAILED for a null web result or
     * any other exception.
     */
    public static enum TaskStatus
    {
        SUCCEED, ERROR, IO, NETWORK, FAILED;
    }

    /**
     * onTaskStart is called from onPreExecute; onTaskResult is called from onPostExecute unless
     * the task was canceled.
     */
    public static interface TaskCallback
    {
        void onTaskStart(HttpTask<?> task);

        void onTaskResult(HttpTask<?> task, TaskStatus taskStatus, Object parseResult);
    }

    private String mUrl;

    private Object mParseResult;

    private TaskCallback mCallback;

    /**
     * Number of attempts each get/post helper makes; it stays at 1 or more because setRetryCount
     * ignores non-positive values.
     */
    private int reTryCount = 3;

    /**
     * Read timeout in milliseconds for every connection, where 0 means no limit for
     * HttpURLConnection; the constructor sets 5000.
     */
    private int readTimeout = 0;

    private boolean isAlive = false;

    /**
     * Checked only in onPostExecute and through isCancel(); setting it does not stop a request
     * that is already running.
     */
    private boolean isCancel = false;

    public HttpTask(String url)
    {
        // A null URL is rejected at construction, so later code can use mUrl without a null check.
        if (url == null) throw new NullPointerException("url is null");
        this.mUrl = url;
        this.setRetryCount(3);
        this.setReadTimeout(5 * 1000);
    }

    public final String getUrl()
    {
        return mUrl;
    }

    /**
     * Calls doTask directly, without onPreExecute or onPostExecute, so isAlive is left unchanged
     * and the TaskCallback is never notified; only the status is returned.
     */
    public final TaskStatus doTaskSync()
    {
        return doTask();
    }

    public final void start()
    {
        super.execute();
    }

    public final void start(TaskCallback callback)
    {
        setWebTaskCallback(callback);
        start();
    }

    public final boolean isAlive()
    {
        return isAlive;
    }

    /**
     * Only sets the flag: the work still runs and onPostTaskResult still fires, but the callback's
     * onTaskResult is skipped.
     */
    public final void cancel()
    {
        isCancel = true;
    }

    protected abstract TaskStatus doWebTask() throws Exception;

    /**
     * A non-null status from this hook skips both the network check and doWebTask; the default
     * null always leads on to the network path.
     */
    protected TaskStatus doLocalTask()
    {
        return null;
    }

    protected boolean isCancel()
    {
        return isCancel;
    }

    protected void onFailed(TaskStatus status, Exception e)
    {
    }

    protected void onTaskResult(TaskStatus status, Object parseResult)
    {
    }

    protected void onPostTaskResult(TaskStatus status, Object parseResult)
    {
    }

    protected boolean checkNetwork()
    {
        return true;
    }

    /**
     * Receives every response body, which is null when the body has no lines; an
     * ApiResultException thrown here is not caught by the retry loops, so it ends the request at
     * once.
     */
    protected String getFormatResult(String result) throws ApiResultException
    {
        return result;
    }

    /**
     * Applied to the URL after each failed attempt except the last; the default returns the same
     * URL, so retries go to the same address.
     */
    protected String toIp(String url)
    {
        return url;
    }

    protected Map<String, String> getHeadExtras()
    {
        return null;
    }

    @Override
    protected final void onPreExecute()
    {
        isAlive = true;
        if (mCallback != null) mCallback.onTaskStart(this);
    }

    @Override
    protected final TaskStatus doTask()
    {
        TaskStatus taskStatus = null;

        try
        {
            taskStatus = doLocalTask();
            // A null local status means nothing was handled locally; a false network check then
            // gives NETWORK without sending any request.
            if (taskStatus == null) if (checkNetwork())
            {
                taskStatus = doWebTask();
                // A subclass that returns null from doWebTask without throwing ends up as FAILED.
                if (taskStatus == null) taskStatus = TaskStatus.FAILED;
            } else taskStatus = TaskStatus.NETWORK;
        } catch (ApiResultException e)
        {
            e.printStackTrace();
            // The exception's result becomes the parse result, so the callbacks can read the
            // payload that came with the error.
            setParseResult(e.getResult());
            onFailed(taskStatus = TaskStatus.ERROR, e);
        } catch (IOException e)
        {
            e.printStackTrace();
            onFailed(taskStatus = TaskStatus.IO, e);
        } catch (Exception e)
        {
            e.printStackTrace();
            onFailed(taskStatus = TaskStatus.FAILED, e);
        }

        try
        {
            // onTaskResult runs inside doTask, right after the work; its exceptions are printed
            // and dropped so the status still reaches onPostExecute.
            onTaskResult(taskStatus, mParseResult);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return taskStatus;
    }

    @Override
    protected final void onPostExecute(TaskStatus result)
    {
        // Runs before the cancel check, so it fires even for a canceled task.
        onPostTaskResult(result, mParseResult);

        if (isCancel())
        {
            isAlive = false;
            return;
        }

        if (mCallback != null) mCallback.onTaskResult(this, result, mParseResult);
        isAlive = false;
    }

    public final void setWebTaskCallback(TaskCallback callback)
    {
        this.mCallback = callback;
    }

    public final Object getParseResult()
    {
        return mParseResult;
    }

    public final void setParseResult(Object parseResult)
    {
        mParseResult = parseResult;
    }

    public final void setRetryCount(int retry)
    {
        // Zero or a negative value leaves the previous count in place.
        if (retry > 0) reTryCount = retry;
    }

    public void setReadTimeout(int timeoutMillis)
    {
        if (timeoutMillis < 0) throw new IllegalArgumentException("timeoutMillis < 0");
        this.readTimeout = timeoutMillis;
    }

    public final String get() throws IOException, ApiResultException
    {
        return get(mUrl);
    }

    public final Bitmap getBitmap() throws IOException
    {
        return getBitmap(getUrl());
    }

    public final String post(String para) throws IOException, ApiResultException
    {
        return post(mUrl, para);
    }

    public final String post(byte[] para, Map<String, String> pic_para) throws IOException, ApiResultException
    {
        return post(mUrl, para, pic_para);
    }

    public final String post(File file, Map<String, String> pic_para) throws IOException, ApiResultException
    {
        return post(mUrl, file, pic_para);
    }

    public String get(String url) throws IOException, ApiResultException
    {
        // With the count at 3: if attempts 1 and 2 throw IOException, the URL is passed through
        // toIp each time, and the third IOException is rethrown. A null result (empty body) just
        // moves on to the next attempt, and three nulls return null. The post overloads below
        // follow the same rules.
        for (int i = 0; i < reTryCount; i++)
        {
            try
            {
                String result = _get(url);
                if (result != null) return result;
            } catch (IOException e)
            {
                if (i == reTryCount - 1) throw e;
                url = toIp(url);
            }
        }
        return null;
    }

    public String post(String url, String param) throws IOException, ApiResultException
    {
        for (int i = 0; i < reTryCount; i++)
        {
            try
            {
                String result = _post(url, param);
                if (result != null) return result;
            } catch (IOException e)
            {
                if (i == reTryCount - 1) throw e;
                url = toIp(url);
            }
        }
        return null;
    }

    public String post(String url, byte[] para, Map<String, String> pic_para) throws IOException, ApiResultException
    {
        for (int i = 0; i < reTryCount; i++)
        {
            try
            {
                String result = _post(url, para, pic_para);
                if (result != null) return result;
            } catch (IOException e)
            {
                if (i == reTryCount - 1) throw e;
                url = toIp(url);
            }
        }
        return null;
    }

    public String post(String url, File file, Map<String, String> pic_para) throws IOException, ApiResultException
    {
        for (int i = 0; i < reTryCount; i++)
        {
            try
            {
                String result = _post(url, file, pic_para);
                if (result != null) return result;
            } catch (IOException e)
            {
                if (i == reTryCount - 1) throw e;
                url = toIp(url);
            }
        }
        return null;
    }

    private String _get(String url) throws IOException, ApiResultException
    {
        HttpURLConnection con = getHttpURLConnection(url, false);
        try
        {
            // disconnect errors in the finally block are ignored, so they never hide the result or
            // the real exception.
            con.connect();
            return getResult(con);
        } finally
        {
            try
            {
                con.disconnect();
            } catch (Exception e)
            {
            }
        }
    }

    private String _post(String url, String param) throws IOException, ApiResultException
    {
        HttpURLConnection con = getHttpURLConnection(url, true);
        DataOutputStream out = null;
        try
        {
            con.connect();
            out = new DataOutputStream(con.getOutputStream());
            // The string is encoded with the platform default charset. No Content-Type is set
            // here, so only getHeadExtras headers describe the body.
            out.write(param.getBytes());
            out.flush();
            out.close();
            // out is nulled after a successful close, so the finally block closes it only when
            // writing failed.
            out = null;

            return getResult(con);
        } finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                } catch (Exception e)
                {
                }
            }
            try
            {
                con.disconnect();
            } catch (Exception e)
            {
            }
        }
    }

    private String _post(String url, byte[] para, Map<String, String> pic_para) throws IOException, ApiResultException
    {
        // The pic_para entries are added on top of the getHeadExtras headers and must come before
        // connect, since HttpURLConnection refuses new request properties once connected.
        HttpURLConnection con = getHttpURLConnection(url, true);
        // 设置请求体的类型
        for (String head : pic_para.keySet())
            con.addRequestProperty(head, pic_para.get(head));
        DataOutputStream out = null;
        try
        {
            con.connect();

            out = new DataOutputStream(con.getOutputStream());
            out.write(para, 0, para.length);
            out.flush();
            out.close();
            out = null;

            return getResult(con);
        } finally
        {
            if (out != null)
            {
                try
                {
                    out.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                con.disconnect();
            } catch (Exception e)
            {
            }
        }
    }

    private String _post(String url, File file, Map<String, String> pic_para) throws IOException, ApiResultException
    {
        HttpURLConnection con = getHttpURLConnection(url, true);
        // 设置请求体的类型
        for (String head : pic_para.keySet())
            con.addRequestProperty(head, pic_para.get(head));
        DataOutputStream out = null;
        FileInputStream input = null;
        try
        {
            con.connect();

            out = new DataOutputStream(con.getOutputStream());
            input = new FileInputStream(file);
            byte[] bufferOut = new byte[1024];
            int bytes = 0;
            // Copies the file in 1024-byte chunks until read returns -1, then closes both streams
            // before the response is read.
            while ((bytes = input.read(bufferOut)) >= 0)
                out.write(bufferOut, 0, bytes);
            out.flush();
            out.close();
            out = null;
            input.close();
            input = null;

            return getResult(con);
        } finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                } catch (Exception e)
                {
                }
            }

            if (out != null)
            {
                try
                {
                    out.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                con.disconnect();
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Makes a single attempt with no status check and no retry. It buffers the whole body in
     * memory before decoding, and BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    private Bitmap getBitmap(String url) throws IOException
    {
        HttpURLConnection con = getHttpURLConnection(url, false);
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try
        {
            con.connect();

            bos = new ByteArrayOutputStream();
            byte[] temp = new byte[1024];
            int size = 0;

            is = con.getInputStream();
            // The loop stops as soon as read returns 0 or -1.
            while ((size = is.read(temp)) > 0)
                bos.write(temp, 0, size);
            is.close();
            is = null;
            temp = bos.toByteArray();
            bos.close();
            bos = null;

            return BitmapFactory.decodeByteArray(temp, 0, temp.length);
        } finally
        {
            if (bos != null)
            {
                bos.close();
                bos = null;
            }
            if (is != null)
            {
                try
                {
                    is.close();
                } catch (IOException e)
                {
                }
            }
            try
            {
                con.disconnect();
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Only configures the connection and does not open it. The connect timeout is fixed at 5
     * seconds and the read timeout comes from the field. Caching is off and redirects are
     * followed. POST turns on output. getHeadExtras headers are added when that map is non-null.
     */
    private HttpURLConnection getHttpURLConnection(String url, boolean isPost) throws IOException
    {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(5 * 1000);
        con.setReadTimeout(readTimeout);
        con.setDoInput(true);
        con.setUseCaches(false);
        con.setInstanceFollowRedirects(true);// 自动重定向
        if (isPost)
        {
            // 设置请求方式
            con.setRequestMethod("POST");
            // 设置写入数据
            con.setDoOutput(true);
        } else con.setRequestMethod("GET");
        // 附加请求头
        Map<String, String> extras = getHeadExtras();
        if (extras != null) for (String key : extras.keySet())
            con.addRequestProperty(key, extras.get(key));
        return con;
    }

    private String getResult(HttpURLConnection con) throws IOException, ApiResultException
    {
        // Any code other than 200 throws HttpStatusException with the code and message before the
        // body is read.
        if (con.getResponseCode() != HttpURLConnection.HTTP_OK) throw new HttpStatusException(con.getResponseCode(), con.getResponseMessage());

        BufferedReader br = null;
        StringBuilder sb = null;
        String line = null;

        try
        {
            br = new BufferedReader(new InputStreamReader(con.getInputStream(), "utf-8"));

            // Lines are joined with no separator, so a body of "a\nb" becomes "ab". The builder is
            // created only when the first line arrives, so an empty body passes null to
            // getFormatResult.
            while ((line = br.readLine()) != null)
            {
                if (sb == null) sb = new StringBuilder();
                sb.append(line);
            }

            return getFormatResult(sb == null ? null : sb.toString());
        } finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                } catch (Exception e)
                {
                }
            }
        }
    }
}
