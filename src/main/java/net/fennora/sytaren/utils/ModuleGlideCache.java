/*
 * A Glide library module that swaps Glide's URL loader for an OkHttp-backed one, so GlideUrl
 * requests that yield InputStreams go through this OkHttp client. The client's 2-second connect
 * and read timeouts make slow image fetches fail after about two seconds rather than wait.
 */
package net.fennora.sytaren.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ModuleGlideCache extends LibraryGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        final OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(2L, TimeUnit.SECONDS)
                .connectTimeout(2L, TimeUnit.SECONDS)
                .build();
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
