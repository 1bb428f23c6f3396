/*
 * Uploads files as multipart form posts on a new background thread and reports the results to the
 * callback on that same thread. uploadFile sends the paths one by one through upload. upload posts
 * one file, parses the JSON reply and returns data.fileUrl, or null on failure. UploaderVideoTool
 * reuses upload with its own request body.
 */
package com.zenrotor.user.util.upload.image;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传：逐个以 multipart（字段 file）上传到文件服务，回调返回文件地址（data.fileUrl）。
 * 在后台线程上传，回调也在后台线程。
 */
public class UploaderTool {

    public interface UploadFileCallback {
        void onResponse(List<String> urls);

        void onFailure(List<String> failedFiles);
    }

    public static void uploadFile(String url, String token, List<String> filePaths, UploadFileCallback callback) {
        new Thread(() -> {
            List<String> urls = new ArrayList<>();
            List<String> failed = new ArrayList<>();
            OkHttpClient client = new OkHttpClient();
            // Uploads run in sequence over one client, and a failure doesn't stop the remaining
            // files.
            for (String path : filePaths) {
                String fileUrl = upload(client, url, token, new File(path), "image/*", null);
                if (fileUrl == null) {
                    failed.add(path);
                } else {
                    urls.add(fileUrl);
                }
            }
            // Succeeds only when every file uploaded. An empty path list ends in onFailure with
            // that same empty list.
            if (failed.isEmpty() && !urls.isEmpty()) {
                callback.onResponse(urls);
            } else {
                callback.onFailure(failed.isEmpty() ? filePaths : failed);
            }
        }).start();
    }

    /** 上传一个文件，返回其地址；失败返回 null */
    static String upload(OkHttpClient client, String url, String token, File file, String type, RequestBody body) {
        if (!file.exists()) {
            return null;
        }
        // A caller-supplied body, such as one that reports progress, replaces the plain file body.
        RequestBody fileBody = body != null ? body : RequestBody.create(file, MediaType.parse(type));
        MultipartBody multipart = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request.Builder request = new Request.Builder().url(url).post(multipart);
        if (token != null) {
            request.header("Authorization", token);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (response.body() == null) {
                return null;
            }
            JSONObject json = new JSONObject(response.body().string());
            // The reply must be JSON with code 200 and a data object. Any other code, a missing or
            // empty fileUrl, or a network or parse exception all give null.
            if (json.optInt("code") != 200 || json.optJSONObject("data") == null) {
                return null;
            }
            String fileUrl = json.optJSONObject("data").optString("fileUrl");
            return fileUrl.isEmpty() ? null : fileUrl;
        } catch (Exception e) {
            return null;
        }
    }
}
