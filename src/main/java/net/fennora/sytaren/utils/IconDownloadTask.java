/*
 * Downloads one URL into a file for AppIconCacheContainer, then releases the latch the caller
 * waits on. Only a 200 response writes to the file; other codes write nothing, and I/O errors are
 * logged.
 */
package net.fennora.sytaren.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

class IconDownloadTask implements Runnable{

    private final String url;
    private final File cacheFile;
    private final CountDownLatch latch;

    public IconDownloadTask(String url, File cacheFile, CountDownLatch latch) {
        this.url = url;
        this.cacheFile = cacheFile;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            URL u = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            // Limits each connect and read step to one second, below the caller's two-second wait.
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1000);
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try (InputStream inputStream = connection.getInputStream();
                        FileOutputStream fos = new FileOutputStream(cacheFile)) {
                    byte[] buffer = new byte[4096];
                    int byteRead;
                    while ((byteRead = inputStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteRead);
                    }
                    fos.flush();
                } catch (Exception e) {
                    L.e("AppIconCacheContainer", e);
                }
            }
            connection.disconnect();
        } catch (IOException e) {
            L.e("AppIconCacheContainer", e);
        }
        // Counted down both after success and after caught I/O failures, so the waiting thread is
        // released without running into its own timeout.
        latch.countDown();
    }
}
