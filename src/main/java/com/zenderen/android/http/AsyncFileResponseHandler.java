package com.zenderen.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a response body into a file; every event is reported on the main thread, onFinish last.
 */
public abstract class AsyncFileResponseHandler implements Callback<ResponseBody> {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final File file;
    private final boolean append;

    public AsyncFileResponseHandler(File file, boolean append) {
        this.file = file;
        this.append = append;
    }

    public abstract void onProgress(Call<ResponseBody> call, long current, long total);

    public abstract void onResponse(Call<ResponseBody> call, File file);

    public abstract void onFailure(int code, Call<ResponseBody> call);

    public void onCancel(Call<ResponseBody> call) {
    }

    public void onThrow(Throwable throwable) {
    }

    public void onFinish(Call<ResponseBody> call) {
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            mainHandler.post(() -> onFailure(response.code(), call));
        } else {
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long written = current;
                    mainHandler.post(() -> onProgress(call, written, total));
                }
                mainHandler.post(() -> onResponse(call, file));
            } catch (IOException e) {
                mainHandler.post(() -> onThrow(e));
            }
        }
        mainHandler.post(() -> onFinish(call));
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        mainHandler.post(() -> {
            if (call.isCanceled()) {
                onCancel(call);
            } else {
                onThrow(t);
            }
            onFinish(call);
        });
    }
}
