/*
 * Uploads one local file to YFHttpClient.URL_UPLOAD_IMAGE off the main thread, as a multipart POST
 * with three parts: file, apiKey and category (the EnumUploadPhotoType name). The
 * CustomMultipartEntity listener reports bytes written, and doInBackground turns each report into
 * publishProgress, which reaches OnUploadListener.onUpload on the main thread. The response body,
 * or "-1" after any exception, goes to onPostExecute. That method parses it into UploadResult and
 * hands it to onUploadSuccess, including a built failure result. As an AsyncTask, each instance
 * can be executed only once.
 */
package com.bradetec.lookar.net;

import android.os.AsyncTask;
import android.util.Log;

import com.bradetec.lookar.enums.EnumUploadPhotoType;
import com.ly.quickdev.library.utils.JsonUtils;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpMultipartPost extends AsyncTask<HttpResponse, Long, String> {
    private static final String TAG = "UploadImage";
    private String mFilePath;
    private OnUploadListener mOnUploadListener;
    private EnumUploadPhotoType mPhotoType;
    /**
     * Content length of the whole multipart body, shared between doInBackground and the transfer
     * listener so the listener can compute the percent.
     */
    long totalSize;

    public HttpMultipartPost(String filePath, OnUploadListener onUploadListener, EnumUploadPhotoType type) {
        this.mFilePath = filePath;
        this.mOnUploadListener = onUploadListener;
        this.mPhotoType = type;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(HttpResponse... params) {
        // A fresh client is created for each run, and its connection manager is shut down in the
        // finally block whether the request succeeds or throws.
        HttpClient client = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext();
        HttpPost httpPost = new HttpPost(YFHttpClient.URL_UPLOAD_IMAGE);
        String reStr;
        try {
            CustomMultipartEntity entity = new CustomMultipartEntity(new CustomMultipartEntity.ProgressListener() {
                @Override
                public void transferred(long num) {
                    // For example, 512 of 2048 bytes gives 25.0, published as 25; the cast drops
                    // the fraction, so 99.9 shows as 99.
                    double percent = num * 1.0d / totalSize * 100.0d;
                    publishProgress(num, totalSize, (long) percent);

                }
            });

            String apiKey = "YOUR_API_KEY";
            // Adding file data to http body
            entity.addPart("file", new FileBody(new File(mFilePath)));

            entity.addPart("apiKey", new StringBody(apiKey, Charset.forName("utf-8")));
            entity.addPart("category", new StringBody(mPhotoType.name(), Charset.forName("utf-8")));
            // Measured after all three parts are added, so the last byte sent gives 100.
            totalSize = entity.getContentLength();

            httpPost.setEntity(entity);
            // Making server call
            HttpResponse response = client.execute(httpPost, localContext);
            // Reads the whole response body as text; this string is what onPostExecute parses.
            reStr = EntityUtils.toString(response.getEntity());

        } catch (Exception e) {
            e.printStackTrace();
            reStr = "-1";
        } finally {
            client.getConnectionManager().shutdown();
        }

        return reStr;
    }

    /**
     * Both callbacks run on the main thread, from onProgressUpdate and onPostExecute.
     */
    public interface OnUploadListener {
        /**
         * Receives the bytes sent, the total size and the whole percent, as published from
         * doInBackground.
         */
        void onUpload(long current, long total, long progress);

        /**
         * Called with the parsed result and also with the built failure result, so implementations
         * must check isSuccess or getResult().isSuccess(). It is not called when parsing throws.
         */
        void onUploadSuccess(UploadResult result);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected void onProgressUpdate(Long... progress) {
        // The index order matches the publishProgress call: bytes sent, total size, percent.
        mOnUploadListener.onUpload(progress[0], progress[1], progress[2]);
    }

    @Override
    protected void onPostExecute(String response) {
        // A server body of exactly "-1" also lands here. A failure result is built with a non-null
        // nested entity, so listeners can read getResult().isSuccess() without a null check.
        if ("-1".equals(response)) {
            UploadResult result = new UploadResult();
            result.setSuccess(false);
            result.setError("上传出错");
            UploadResult.ResultEntity entity = new UploadResult.ResultEntity();
            entity.setSuccess(false);
            result.setResult(entity);
            mOnUploadListener.onUploadSuccess(result);
        } else {
            Log.i(TAG, "返回值为：" + response);
            try {
                UploadResult result = JsonUtils.parse(response, UploadResult.class);
                // A body that is not an upload result (JsonUtils gives null for one that is not
                // JSON) is reported as the failure above.
                if (result == null || result.getResult() == null) {
                    // Reuses the failure branch so listeners never receive a result without its
                    // nested entity.
                    onPostExecute("-1");
                    return;
                }
                mOnUploadListener.onUploadSuccess(result);
            } catch (Exception e) {
                Log.i(TAG, "error is : " + response);
                e.printStackTrace();
            }
        }
    }


    /**
     * Bean for the upload response JSON, filled either by JsonUtils.parse or by the failure branch
     * of onPostExecute.
     */
    public static class UploadResult {

        /**
         * success : true
         * result : {"success":true,"url":"..."}
         * error : null
         * unAuthorizedRequest : false
         */

        private boolean success;
        private ResultEntity result;
        /**
         * Declared as Object because the server may send null or a structure here; the local
         * failure path stores a plain message string.
         */
        private Object error;
        private boolean unAuthorizedRequest;

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public void setResult(ResultEntity result) {
            this.result = result;
        }

        public void setError(Object error) {
            this.error = error;
        }

        public void setUnAuthorizedRequest(boolean unAuthorizedRequest) {
            this.unAuthorizedRequest = unAuthorizedRequest;
        }

        public boolean isSuccess() {
            return success;
        }

        public ResultEntity getResult() {
            return result;
        }

        public Object getError() {
            return error;
        }

        public boolean isUnAuthorizedRequest() {
            return unAuthorizedRequest;
        }

        public static class ResultEntity {
            /**
             * success : true
             * url : address of the uploaded image
             */

            private boolean success;
            private String url;

            public void setSuccess(boolean success) {
                this.success = success;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public boolean isSuccess() {
                return success;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
