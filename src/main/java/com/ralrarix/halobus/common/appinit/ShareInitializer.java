/*
 * Sets up social sharing, analytics and crash reporting during app startup. The Walle channel read
 * from the APK is used to build the analytics channel id. initBugly then sets up crash reporting
 * with a channel, the app version and the current user id. getVersionName reads the installed
 * version name and returns an empty string if the package lookup fails.
 */
package com.ralrarix.halobus.common.appinit;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralrarix.halobus.MainApplication;
import com.ralrarix.halobus.R;
import com.ralrarix.halobus.common.IUserInfoHolder;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class ShareInitializer implements InitializableModule {
    private ShareInitializer() {
    }

    public static ShareInitializer getInstance() {
        return new ShareInitializer();
    }

    @Override
    public void initialize(Application application) {
        //友盟分享
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setQQFileProvider("com.ralrarix.haloenterprise.fileprovider");
        // Falls back to "local" when the APK carries no Walle channel.
        String channel = WalleChannelReader.getChannel(MainApplication.getInstance(), "local");
        // "%2B" is the URL-encoded form of '+', joining the channel and the package-like suffix
        // into one id.
        String channelid = channel + "%2Bcom.jdd.haloenterprise" ;
        // preInit runs before init with the same key and channel, the order the Umeng SDK uses.
        UMConfigure.preInit(application, application.getResources().getString(R.string.umeng_app_key),channelid);
        UMConfigure.init(application, application.getResources().getString(R.string.umeng_app_key),
                channelid, UMConfigure.DEVICE_TYPE_PHONE, "");
        initBugly();
    }

    public void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(MainApplication.getInstance());
        strategy.setAppPackageName("com.ralrarix.haloenterprise");
        strategy.setEnableANRCrashMonitor(true);
        if (!TextUtils.isEmpty("1234")) {
            strategy.setAppChannel("1234");
        }
        strategy.setUploadProcess(true);
        // Read before the crash SDK starts and applied afterwards through setAppVersion.
        String version = getVersionName();
        CrashReport.initCrashReport(MainApplication.getInstance(),
                "YOUR_BUGLY_APP_ID", false, strategy);

        CrashReport.setIsDevelopmentDevice(MainApplication.getInstance(), false);
        CrashReport.setAppChannel(MainApplication.getInstance(), "1234");
        CrashReport.setAppVersion(MainApplication.getInstance(), version);
        // Takes the uid held in IUserInfoHolder at this moment. If user info has not been loaded
        // yet, the reported id is whatever the holder has by default.
        CrashReport.setUserId(String.valueOf(IUserInfoHolder.userInfo.uid));

    }


    /**
     * 获取APP版本名
     *
     * @return String
     */

    public static String getVersionName() {
        // Stays empty when the lookup throws, so callers get "" rather than null in that case.
        String versionName = "";
        PackageManager p = MainApplication.getInstance().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = p.getPackageInfo(MainApplication.getInstance().getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public String moduleName() {
        return "share";
    }
}
