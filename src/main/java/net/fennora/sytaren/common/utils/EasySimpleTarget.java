package net.fennora.sytaren.common.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

import net.fennora.sytaren.utils.L;

public class EasySimpleTarget extends SimpleTarget {
    public void onResourceReady(@NonNull File resource, @Nullable Transition transition) {
        L.d("EasySimpleTarget", "onResourceReady");
    }

    @Override
    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
        onResourceReady((File) resource, transition);
    }
}
