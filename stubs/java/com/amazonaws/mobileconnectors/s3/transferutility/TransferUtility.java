// Stand-in for the AWS Mobile SDK (com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility):
// no Amazon S3 here. upload() PUTs the file on a background thread to the S3-style store of the
// backend replacement (AmazonS3Client.getEndpoint(): <timesheet.endpoint>s3/<bucket>/<key>) and
// reports IN_PROGRESS, progress, then COMPLETED, or onError and FAILED, on the main looper.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {

    private static final AtomicInteger ids = new AtomicInteger();

    private final AmazonS3Client s3Client;

    private TransferUtility(AmazonS3Client s3Client) {
        this.s3Client = s3Client;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(final String bucket, final String key, final File file) {
        final TransferObserver observer = new TransferObserver(ids.incrementAndGet());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    put(observer, bucket, key, file);
                    observer.state(TransferState.COMPLETED);
                } catch (Exception e) {
                    observer.error(e);
                    observer.state(TransferState.FAILED);
                }
            }
        }, "TransferUtility-" + observer.getId());
        thread.setDaemon(true);
        thread.start();
        return observer;
    }

    /**
     * Sends one unsigned PUT of the whole file, whatever its size, whereas the SDK signs its
     * requests with the client's credentials and splits large files into a multipart upload.
     */
    private void put(TransferObserver observer, String bucket, String key, File file) throws IOException {
        String endpoint = s3Client.getEndpoint();
        if (endpoint == null) throw new IOException("No S3 endpoint: system property timesheet.endpoint is not set");
        StringBuilder path = new StringBuilder(endpoint).append(URLEncoder.encode(bucket, "UTF-8"));
        for (String segment : key.split("/", -1)) {
            path.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        long total = file.length();
        InputStream in = new FileInputStream(file);
        try {
            observer.state(TransferState.IN_PROGRESS);
            HttpURLConnection connection = (HttpURLConnection) new URL(path.toString()).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            connection.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[8192];
            long sent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sent += n;
                observer.progress(sent, total);
            }
            out.close();
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code / 100 != 2) throw new IOException("S3 upload of " + bucket + "/" + key + ": HTTP " + code);
        } finally {
            in.close();
        }
    }

    public static class Builder {
        private AmazonS3Client s3Client;

        /**
         * The configuration is ignored here, unlike the SDK, which reads its transfer settings
         * from it.
         */
        public Builder awsConfiguration(AWSConfiguration configuration) {
            return this;
        }

        /**
         * The context is ignored, so build() succeeds without one, whereas the SDK's builder
         * requires it.
         */
        public Builder context(Context context) {
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3Client = s3Client;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(s3Client);
        }
    }
}
