/*
 * Base for the request classes: each subclass supplies a path through file(), and url() joins it
 * with protocol() and host() into one address string. The class also holds the path constants that
 * file() implementations return. Some of them carry %s placeholders, which a subclass fills with
 * String.format before returning. protocol() and host() have defaults that a subclass may
 * override, and url() calls all three each time, so overrides take effect at once.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.net.URL;

/**
 * @description 请求基类
 */
public abstract class XMLYRequest {
    /* 授权 */
    public final static String AUTHORIZE = "oauth2/v2/authorize";
    public final static String GET_TOKEN_INFO = "oauth2/get_token_info";
    public final static String REFRESH_TOKEN = "/oauth2/refresh_token";
    public final static String ACCESS_TOKEN = "oauth2/v2/access_token";
    public final static String SECURE_ACCESS_TOKEN = "oauth2/secure_access_token";

    /* 专辑*/
    public final static String AREA_RADIOS = "/browse/area-radios"; // 根据地区获取广播数据
    public final static String NETWORK_RADIOS = "/browse/network-radios";// 听全国接口
    public static final String RECOMMENDATIONS = "recommendations"; // 推荐
    public final static String BOUGHT = "/pay/get_bought_albums"; // 用户已购列表
    public final static String SUBSCRIBE = "/subscribe/get_albums_by_uid"; // 用户已订阅专辑列表
    public final static String SUBSCRIBE_ADD = "/subscribe/add"; // 订阅专辑
    public final static String SUBSCRIBE_CANCEL = "/subscribe/cancel"; // 取消订阅专辑
    public final static String PLAY_HISTORY = "/play-history/get-albums-by-uid"; // 用户播放记录
    public final static String FAVOURITE = "/favourite/get-tracks-by-uid"; // 用户收藏声音列表
    public final static String FAVOURITE_ADD = "/favourite/add"; // 收藏专辑
    public final static String FAVOURITE_CANCEL = "/favourite/cancel"; // 取消收藏专辑
    /**
     * A template with %s must be formatted before file() returns it; returned raw, the placeholder
     * would reach the address as literal text.
     */
    public final static String ALBUMS_TRACKS = "/albums/%s/tracks"; // 获取专辑分集接口
    public final static String DAILY_LISTEN = "/one_key_listen/%s/tracks"; // 获取每日精选
    public final static String SEARCH_ALBUMS = "customized/search/albums"; // 根据关键词搜索专辑
    public final static String ALBUM_CATEGORY = "/browse/album-categories"; // 一级分类下所有二级分类
    public final static String SEARCH_TRACKS = "customized/search/tracks"; // 根据关键词搜索单集
    public final static String ALBUMS_TRACKS_ALBUM = "album-categories/%s/albums"; // 二级分类下所有专辑

    /* 广播电台 */
    public final static String PROVINCE_RADIO_CODES = "/radios/provinces";
    public final static String LOCAL_RADIOS = "/browse/local-radios"; // 本地电台

    /* 单集 */
    public final static String TRACK_INFOS = "/tracks";
    public final static String TRACKS_PLAY_INFO = "/tracks/%s/play-info";
    public final static String TRACKS_LAST = "/tracks/track-last"; // 获取上次播放的单集

    /* 用户 */
    public final static String PROFILE = "profile";

    /* 播放记录上传 */
    public final static String UPLOAD_PLAY_HISTORY = "/play-history";
    public final static String UPLOAD_PLAY_RECORDS = "/play-records"; // 收听记录同步

    @File
    @NonNull
    public abstract String file();

    @NonNull
    public String protocol() {
        return "https";
    }

    @NonNull
    public String host() {
        // The host text includes a path after the domain, so every path from file() is appended
        // after that prefix rather than directly after the domain.
        return "api.ximalaya.com/iot/openapi-smart-device-api";
    }

    @NonNull
    public String url() {
        try {
            // Port -1 leaves the port out of the address. Example: for SUBSCRIBE the result is the
            // https scheme, then the host text, then /subscribe/get_albums_by_uid.
            return new URL(protocol(), host(), -1,
                    file()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Source-retained, so it only lets lint check that file() implementations return one of the
     * listed paths; it has no effect at run time.
     */
    @StringDef({AUTHORIZE, REFRESH_TOKEN, GET_TOKEN_INFO,
            AREA_RADIOS, RECOMMENDATIONS, BOUGHT, PROVINCE_RADIO_CODES,
            PROFILE, TRACK_INFOS, FAVOURITE, PLAY_HISTORY, SEARCH_ALBUMS,
            ALBUM_CATEGORY, ALBUMS_TRACKS, SEARCH_TRACKS, TRACKS_PLAY_INFO,
            DAILY_LISTEN, UPLOAD_PLAY_HISTORY, LOCAL_RADIOS, NETWORK_RADIOS,
            ALBUMS_TRACKS_ALBUM, TRACKS_LAST, UPLOAD_PLAY_RECORDS})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD})
    public @interface File {
    }
}
