// Stand-in for xUtils 2's HttpHandler: one running download with its state, callback and cancel (own code over OkHttp).
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Callbacks run on the main thread, in order, and each one first sets the state it reports
 * (STARTED, LOADING, SUCCESS, FAILURE). cancel() stops the transfer and reports CANCELLED; callbacks
 * still queued after that are dropped.
 */
public class HttpHandler<T> {
    /**
     * Progress callbacks are throttled by this fixed interval, while xUtils 2 takes the interval
     * from the callback's rate (RequestCallBack.setRate), which this stub's callback does not
     * have.
     */
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"?([^\";]+)\"?");

    public enum State {
        WAITING(0), STARTED(1), LOADING(2), FAILURE(3), CANCELLED(4), SUCCESS(5);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private final RequestCallBack<T> callBack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;
    private volatile Call call;

    private HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** A finished download stays SUCCESS. */
    public void cancel() {
        if (cancelled || state == State.SUCCESS) {
            return;
        }
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
        deliver(State.CANCELLED, () -> callBack.onCancelled());
    }

    /**
     * Downloads url into target on the executor. With autoResume the bytes already in target are
     * kept and only the rest is asked for (Range); with autoRename the file takes the name the
     * server gives in Content-Disposition.
     */
    public static HttpHandler<File> download(Executor executor, OkHttpClient client, String url, String target,
                                             boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        // Only file downloads are offered here; in xUtils 2 the same HttpHandler also carries
        // ordinary requests sent through HttpUtils.send, with results of other types such as
        // String.
        HttpHandler<File> handler = new HttpHandler<>(callBack);
        executor.execute(() -> handler.runDownload(client, url, new File(target), autoResume, autoRename));
        return handler;
    }

    @SuppressWarnings("unchecked")
    private void runDownload(OkHttpClient client, String url, File target, boolean autoResume, boolean autoRename) {
        if (cancelled) {
            return;
        }
        deliver(State.STARTED, () -> callBack.onStart());
        try {
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long existing = autoResume && target.isFile() ? target.length() : 0;
            Request.Builder request = new Request.Builder().url(url);
            if (existing > 0) {
                request.header("Range", "bytes=" + existing + "-");
            }
            call = client.newCall(request.build());
            if (cancelled) {
                return;
            }
            try (Response response = call.execute()) {
                int code = response.code();
                if (code != 200 && code != 206) {
                    String message = response.message();
                    deliver(State.FAILURE, () -> callBack.onFailure(new HttpException(code, message), message));
                    return;
                }
                if (code == 200) {
                    existing = 0;
                }
                File file = target;
                String disposition = response.header("Content-Disposition");
                if (autoRename && disposition != null) {
                    Matcher m = FILE_NAME.matcher(disposition);
                    if (m.find()) {
                        file = new File(parent, new File(m.group(1)).getName());
                    }
                }
                ResponseBody body = response.body();
                long length = body == null ? -1 : body.contentLength();
                long current = existing;
                long lastReport = Long.MIN_VALUE;
                try (InputStream in = body == null ? null : body.byteStream();
                     OutputStream out = new FileOutputStream(file, existing > 0)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while (in != null && (n = in.read(buffer)) != -1) {
                        if (cancelled) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        current += n;
                        long now = System.nanoTime() / 1_000_000;
                        if (lastReport == Long.MIN_VALUE || now - lastReport >= PROGRESS_INTERVAL_MS) {
                            lastReport = now;
                            reportProgress(length < 0 ? current : existing + length, current);
                        }
                    }
                }
                if (cancelled) {
                    return;
                }
                reportProgress(current, current);
                ResponseInfo<T> info = (ResponseInfo<T>) new ResponseInfo<>(file, code);
                deliver(State.SUCCESS, () -> callBack.onSuccess(info));
            }
        } catch (IOException | RuntimeException e) {
            if (!cancelled) {
                deliver(State.FAILURE, () -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }
        }
    }

    private void reportProgress(long total, long current) {
        deliver(State.LOADING, () -> callBack.onLoading(total, current, false));
    }

    private void deliver(State newState, Runnable callback) {
        mainHandler.post(() -> {
            if (cancelled && newState != State.CANCELLED) {
                return;
            }
            state = newState;
            if (callBack != null) {
                callback.run();
            }
        });
    }
}
