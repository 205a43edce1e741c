package com.ralrarix.halobus.api;

/**
 * The app's business settings; the global config from the server replaces them.
 */
public class Configs {
    public String imgBucketName = "jddmoto-img";
    public String ossEndpoint = "https://oss-cn-beijing.aliyuncs.com";
    public String ridingDownloadEndpoint = "https://images.motoapp.example";

    public static void copy(Configs from, Configs to) {
        to.imgBucketName = from.imgBucketName;
        to.ossEndpoint = from.ossEndpoint;
        to.ridingDownloadEndpoint = from.ridingDownloadEndpoint;
    }
}
