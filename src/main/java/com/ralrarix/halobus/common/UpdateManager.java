/*
 * Downloads a new APK into a fixed app data file, tracks progress in a notification and an
 * optional callback, then asks for installation through a local broadcast. The caller builds the
 * manager, may set a progress callback, then calls update. The anonymous download handler owns the
 * notification builder and its throttle timestamp, and its callbacks drive the notification
 * through start, progress, failure, cancel, error and success. On success the install request
 * carries the download id that update last generated and saved, together with the APK path.
 */
package com.ralrarix.halobus.common;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenderen.android.http.AsyncFileResponseHandler;
import com.zenderen.android.log.L;
import com.zenderen.android.util.ApplicationContext;
import com.zenderen.android.util.CenterToast;
import com.zenderen.android.util.CommonUtil;
import com.ralrarix.halobus.MainApplication;
import com.ralrarix.halobus.R;
import com.ralrarix.halobus.common.update.DownLoadBroadcastReceiver;
import com.ralrarix.halobus.common.util.storage.StoragePathManager;
import com.ralrarix.halobus.utils.SharePrefrenceUtil;

import java.io.File;
import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * update manager
 * 下载
 */
public class UpdateManager {
    /**
     * Picked once per manager, so every notify and cancel in one download touches the same
     * notification entry.
     */
    private final int notifyId = new Random(System.currentTimeMillis()).nextInt(10000);
    private final File mApkFile;
    /**
     * Starts at -1 so the constructor's preference read falls back to -1 when no earlier download
     * stored an id.
     */
    private long mDownloadId = -1L;
    private static final int threshold = 1000;//进度刷新最小间隔(ms)
    private OnProgressCallBack onProgressCallBack;
    private final static String channelId = "halo-bus";

    public UpdateManager(Activity activity) {
        String fileName = activity.getPackageName() + ".apk";
        // The file name is the package name plus ".apk", so each download overwrites the APK kept
        // in the same place.
        mApkFile = StoragePathManager.getInstance().getDataFile(fileName);
        mDownloadId = SharePrefrenceUtil.getInstance().read(PREF_KEY_DOWNLOAD_TOKEN, mDownloadId);
    }

    private static final String PREF_KEY_DOWNLOAD_TOKEN = "PREF_KEY_DOWNLOAD_TOKEN";

    public void update(String downloadUrl, final boolean forceUpgradeVersion, final Activity activity) {
        if (activity == null) {
            return;
        }
        // Each update call replaces the restored id with a fresh random value from 0 to 9999. The
        // value is saved under two keys before the download starts, so the stored id already
        // matches even if the process ends mid-download.
        mDownloadId = new Random(System.currentTimeMillis()).nextInt(10000);
        SharePrefrenceUtil.getInstance().keep("download_app", mDownloadId);
        // Saves the target path so it can be found again without this instance.
        SharePrefrenceUtil.getInstance().keep("local_apk", mApkFile.getAbsolutePath());
        SharePrefrenceUtil.getInstance().keep(PREF_KEY_DOWNLOAD_TOKEN, mDownloadId);
        final Context context = ApplicationContext.getApplicationContext();


        CommonUtil.download(downloadUrl, new AsyncFileResponseHandler(mApkFile, false) {

            // Created once per download, so each progress update changes and reposts this same
            // builder.
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Starts at 0, so the first progress event always passes the throttle check.
            long ts = 0;

            {

                // Notification channels exist only from Android O on, and posting to a missing
                // channel there shows nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    NotificationChannel channel = new NotificationChannel(channelId,
                            "摩镜", NotificationManager.IMPORTANCE_LOW);
                    if (manager != null) {
                        manager.createNotificationChannel(channel);
                    }
                }
                builder.setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                builder.setContentTitle("正在下载新版摩镜");
                builder.setContentText("下载进度");
                if (manager != null) {
                    manager.notify(notifyId, builder.build());
                }
                // The bar is set after the first post, so it first appears with the next progress
                // notify.
                builder.setProgress(100, 0, false);
            }

            @Override
            public void onProgress(Call<ResponseBody> call, long current, long total) {
                long curTime = System.currentTimeMillis();
                // Drops any event that arrives less than 1000 ms after the last one shown. For
                // example, with ts=5000 a call at 5800 is skipped and a call at 6000 is drawn.
                if (curTime - threshold < this.ts) {
                    return;
                }
                this.ts = curTime;

                builder.setProgress((int) total, (int) current, false);
                // Uses whole-number division, so current=2,500,000 and total=10,000,000 give 25.
                long percent = 100 * current / total;
                builder.setContentText("下载进度" + percent + "%");
                if (manager != null) {
                    manager.notify(notifyId, builder.build());
                }
                L.d("xxtest", "下载进度" + percent + "%");


                if(onProgressCallBack!=null){
                    // complete is always false here; only onResponse reports completion.
                    onProgressCallBack.progress(current, total, (int) percent,false);
                }
            }

            @Override
            public void onResponse(Call<ResponseBody> call, File file) {
                // A null file returns before the cancel below, so only a non-null result removes
                // the notification.
                if (file == null) {
                    return;
                }
                if (file.exists()) {
                    CenterToast.showToast("下载成功！");
                    // The toast, the install request and the completion callback (0, 0, 100, true)
                    // run only when the file is really on disk.
                    onDownloadSuccess(file, forceUpgradeVersion, activity);
                    if(onProgressCallBack!=null){
                        onProgressCallBack.progress(0, 0, 100,true);
                    }
                }
                if (manager != null) {
                    manager.cancel(notifyId);
                }
            }

            @Override
            public void onFailure(int code, Call<ResponseBody> call) {
                CenterToast.showToast("下载失败！");
                if (manager != null) {
                    manager.cancel(notifyId);
                }
                L.d("xxtest", "onFailure = " + code);
            }

            @Override
            public void onCancel(Call<ResponseBody> call) {
                super.onCancel(call);
                CenterToast.showToast("下载取消！");
                if (manager != null) {
                    manager.cancel(notifyId);
                }
            }

            @Override
            public void onThrow(Throwable throwable) {
                super.onThrow(throwable);
                // Rewrites the title and text of the same builder and reposts it under notifyId
                // instead of cancelling it.
                builder.setContentTitle("下载异常，请检查网络");
                builder.setContentText("即将自动重试");
                if (manager != null) {
                    manager.notify(notifyId, builder.build());
                }

            }

            @Override
            public void onFinish(Call<ResponseBody> call) {
                super.onFinish(call);
                L.d("xxtest", "finish = " + call.toString());
            }
        });
    }

    /**
     * forceUpgradeVersion does not change the path taken here. The install request uses the
     * application instance as its context, not the activity.
     */
    private void onDownloadSuccess(File apkFile, boolean forceUpgradeVersion, Activity activity) {
        if (activity == null) {
            return;
        }
        sendInstallRequest(apkFile, MainApplication.getInstance());
    }


    private void sendInstallRequest(File apkFile, Context ctx) {
        // The action string is the receiver's simple class name, so only receivers registered for
        // that exact action get it. The id sent is mDownloadId as set by the latest update call.
        Intent intent = new Intent(DownLoadBroadcastReceiver.class.getSimpleName());
        intent.putExtra("extra_download_id", mDownloadId);
        intent.putExtra("download_app", apkFile.getAbsolutePath());
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(intent);
    }

    public void setOnProgressCallBack(OnProgressCallBack onProgressCallBack) {
        this.onProgressCallBack = onProgressCallBack;
    }

    /**
     * Called on the main download path with throttled progress and once more with complete=true
     * after a successful save.
     */
    public interface  OnProgressCallBack{
        void progress(long current, long total, int percent,boolean complete);
    }
}
