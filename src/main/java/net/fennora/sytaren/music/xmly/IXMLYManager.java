package net.fennora.sytaren.music.xmly;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;

import net.fennora.sytaren.music.xmly.request.XMLYRequest;

/**
 * Backend of XMLYManager that sends the Ximalaya open API requests.
 */
public interface IXMLYManager {
    void GET(@NonNull XMLYRequest request, @NonNull Callback callback);

    void POST(@NonNull XMLYRequest request, @NonNull Callback callback);

    @Nullable
    XmlyAuthInfo getAuthInfo();

    @Nullable
    String getLoginUrl();
}
