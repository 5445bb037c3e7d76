/*
 * Downloads a site's favicon on a background thread and keeps the decoded bitmap in a shared
 * singleton for later reads. Callers set the page URL, start the fetch and read getBitmap later;
 * stopImageURL clears both fields and bumps a generation counter. The fetch captures the
 * generation when it starts and stores its result only if the counter is unchanged, so a download
 * finishing after a stop does not bring back an old icon.
 */
package net.fennora.sytaren.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.fennora.sytaren.log.DebugLogStrings;

public class ImageCacheUtils {

    /**
     * Created lazily by getInstance under the class lock.
     */
    public static ImageCacheUtils instance;
    public volatile String urlPath;
    public volatile Bitmap bitmap;
    private int fetchGeneration;

    public static synchronized ImageCacheUtils getInstance() {
        if (instance == null) {
            instance = new ImageCacheUtils();
        }
        return instance;
    }

    public void startImageURL() {
        // Each call starts a new thread running the same task; the URL is read when that thread
        // runs, not at this call.
        Thread fetchThread = new Thread(fetchTask);
        fetchThread.start();

    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        // Non-bitmap drawables are rendered into a new ARGB_8888 bitmap; a width or height of zero
        // or below becomes 1.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        bitmap = Bitmap.createBitmap(w <= 0 ? 1 : w, h <= 0 ? 1 : h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public String getUrlPath() {
        // Never returns null; a cleared or unset URL reads as an empty string.
        return urlPath == null ? "" : urlPath;
    }

    public void setUrlPath(String url) {

        urlPath = url;

    }

    public Runnable fetchTask = new Runnable() {

        @Override
        public void run() {
            // Read before the request starts, so a stop during the download makes this result
            // stale.
            final int gen = currentGeneration();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(buildFaviconUrl(readUrlPath())).openConnection();
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(10000);
                // Any status other than 200 stores null, clearing the bitmap for this generation.
                if (connection.getResponseCode() == 200) {
                    InputStream inputStream = connection.getInputStream();
                    Bitmap image = BitmapFactory.decodeStream(inputStream);
                    storeBitmap(image, gen);
                    inputStream.close();
                } else {
                    storeBitmap(null, gen);
                }
            } catch (IOException e) {
                // On I/O failure, including an empty or malformed favicon URL, the previous bitmap
                // is left as it was.
                L.e("ImageCacheUtils", e.toString());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    };

    public synchronized void stopImageURL() {

        // Incrementing the generation makes every fetch already running discard its result in
        // storeBitmap.
        fetchGeneration++;
        urlPath = null;
        bitmap = null;
    }

    private String buildFaviconUrl(String url) {

        String faviconURL;
        if (url != null) {
            int comIndex = url.indexOf(".com");
            if (comIndex >= 0) {
                faviconURL = url.substring(0, comIndex + 4) + "/favicon.ico";
            } else {
                try {
                    faviconURL = new URL(new URL(url), "/favicon.ico").toString();
                } catch (MalformedURLException e) {
                    faviconURL = "";
                }
            }
        } else {
            faviconURL = "";
        }
        DebugLogStrings.log("url:", faviconURL, "ImageCacheUtils");
        return faviconURL;
    }

    private String readUrlPath() {
        return urlPath;
    }

    private synchronized int currentGeneration() {
        return fetchGeneration;
    }

    private synchronized void storeBitmap(Bitmap image, int gen) {
        // Drops results from fetches started before the latest stopImageURL.
        if (gen == fetchGeneration) {
            bitmap = image;
        }
    }
}
