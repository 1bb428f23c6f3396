/*
 * Uploads the first path of the list as a video on a new background thread. It uses a request body
 * that streams the file and reports percent progress, and posts it through UploaderTool.upload.
 * The progress, success and failure callbacks all run on that thread.
 */
package com.zenrotor.user.util.upload.image;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 视频上传：以 multipart（字段 file）上传第一个文件，报告进度，回调返回文件地址（data.fileUrl）。
 * 在后台线程上传，回调也在后台线程。
 */
public class UploaderVideoTool {

    public interface UploadFileCallback {
        void onProgress(int progress);

        void onResponse(String url);

        void onFailure(String ex);
    }

    public static void uploadFile(String url, String token, List<String> filePaths, UploadFileCallback callback) {
        new Thread(() -> {
            // A null or empty list fails at once, and paths after the first are ignored.
            if (filePaths == null || filePaths.isEmpty()) {
                callback.onFailure("no file");
                return;
            }
            File file = new File(filePaths.get(0));
            RequestBody body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse("video/*");
                }

                @Override
                public long contentLength() {
                    return file.length();
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // A total of at least 1 avoids dividing by zero for an empty file.
                    long total = Math.max(1, file.length());
                    long written = 0;
                    int last = -1;
                    try (Source source = Okio.source(file)) {
                        Buffer buffer = new Buffer();
                        long read;
                        while ((read = source.read(buffer, 8192)) != -1) {
                            sink.write(buffer, read);
                            written += read;
                            // For example, 40960 of 102400 bytes gives 40. A callback fires only
                            // when the whole percent changes, so there are at most 101 calls per
                            // write.
                            int progress = (int) (written * 100 / total);
                            if (progress != last) {
                                last = progress;
                                callback.onProgress(progress);
                            }
                        }
                    }
                }
            };
            // Passing this body makes upload use it instead of a plain file body; upload still
            // returns null for a file that doesn't exist.
            String fileUrl = UploaderTool.upload(new OkHttpClient(), url, token, file, "video/*", body);
            if (fileUrl == null) {
                callback.onFailure("upload failed: " + file.getName());
            } else {
                callback.onResponse(fileUrl);
            }
        }).start();
    }
}
