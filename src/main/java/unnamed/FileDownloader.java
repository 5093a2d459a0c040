/*
 * Downloads a URL into a file and reports progress, completion or error through DownloadListener.
 * download first runs the request synchronously on the caller's thread and discards that response.
 * It then enqueues the same request on the shared client, whose callback creates the target
 * directory, streams the body to disk in 2 KB chunks and reports a percentage after each chunk.
 * All listener calls come from OkHttp's background thread.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static FileDownloader instance;

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void download(String url, final String dirPath, final String fileName,
                         final DownloadListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();

        // 创建一个Call
        OkHttpClient simpleClient = new OkHttpClient();
        final Call callSimple = simpleClient.newCall(request);
        // 执行请求
        try {
            // Blocks until this first response arrives or fails; an IOException is only logged,
            // and the download still proceeds.
            Response response1= callSimple.execute();
            response1.close();
        } catch (IOException e) {
            LogUtil.logError(e);
        }

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and reports an IOException carrying the
                // code, for example "HTTP 404".
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onError(new IOException("HTTP " + response.code()));
                    return;
                }
                final byte[] buffer = new byte[2048];
                int len = 0;
                File dirFile = new File(dirPath);
                // The result of mkdirs is not checked, so a failure shows up when the output
                // stream is opened, and it is reported through onError.
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }

                File file = new File(dirFile, fileName);
                FileOutputStream out = null;
                InputStream is = null;
                try {
                    is = response.body().byteStream();
                    final long total = response.body().contentLength();
                    long sum = 0;
                    out = new FileOutputStream(file);
                    while ((len = is.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        sum += len;
                        // Percentage of bytes written so far against the declared length: 1024 of
                        // 4096 bytes gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onProgress(progress);
                    }
                    out.flush();
                    listener.onComplete(file);
                } catch (Exception e) {
                    listener.onError(e);
                } finally {
                    // Closes both streams whatever happened; close errors are ignored because the
                    // listener has already been told the outcome.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {

                    }

                }
            }
        });
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onComplete(File file);

        void onError(Exception e);
    }
}
