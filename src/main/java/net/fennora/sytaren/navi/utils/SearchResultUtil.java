package net.fennora.sytaren.navi.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.SubPoiItem;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.utils.L;

/**
 * 把各种搜索结果（POI、输入提示、定位、常用地址、语音候选、房间目的地）转成 SearchAddress。
 * type：0 关键字，1 输入提示（不是 POI），2 POI/可导航的点。
 */
public class SearchResultUtil {

    private static final String TAG = "SearchResultUtil";

    private SearchResultUtil() {
    }

    @NonNull
    public static SearchAddress convert(@NonNull PoiItem poiItem) {
        SearchAddress address = new SearchAddress();
        address.setType(2);
        address.setName(poiItem.getTitle());
        address.setDistrict(getDistrict(poiItem));
        address.setAd_code(poiItem.getAdCode());
        address.setPoi_id(poiItem.getPoiId());
        setPoint(address, poiItem.getLatLonPoint());
        address.setExit(poiItem.getExit());
        return address;
    }

    /**
     * A sub POI (an entrance, a parking lot...) of the given POI: its own name, id and point,
     * with the parent's district and area code.
     */
    @NonNull
    public static SearchAddress convert(@NonNull PoiItem poiItem, @NonNull SubPoiItem subPoiItem) {
        SearchAddress address = new SearchAddress();
        address.setType(2);
        address.setName(subPoiItem.getTitle());
        address.setDistrict(getDistrict(poiItem));
        address.setAd_code(poiItem.getAdCode());
        address.setPoi_id(subPoiItem.getPoiId());
        setPoint(address, subPoiItem.getLatLonPoint());
        return address;
    }

    @NonNull
    public static SearchAddress convert(@NonNull Tip tip) {
        SearchAddress address = new SearchAddress();
        address.setType(isPoi(tip) ? 2 : 1);
        address.setName(tip.getName());
        address.setDistrict(TextUtils.isEmpty(tip.getAddress()) ? tip.getDistrict() : tip.getDistrict() + tip.getAddress());
        address.setAd_code(tip.getAdcode());
        address.setPoi_id(tip.getPoiID());
        setPoint(address, tip.getPoint());
        return address;
    }

    /**
     * A located or picked point; its address is the name.
     */
    @NonNull
    public static SearchAddress convert(@NonNull LocationInfo locationInfo) {
        SearchAddress address = new SearchAddress();
        address.setType(2);
        address.setName(TextUtils.isEmpty(locationInfo.address) ? locationInfo.poiName : locationInfo.address);
        address.setDistrict(locationInfo.district);
        address.setAd_code(locationInfo.adCode);
        address.setPoint_latitude(Double.toString(locationInfo.latitude));
        address.setPoint_longitude(Double.toString(locationInfo.longitude));
        return address;
    }

    @NonNull
    public static SearchAddress convert(@NonNull Destination destination) {
        SearchAddress address = new SearchAddress();
        address.setType(2);
        address.setName(destination.getDest_address());
        NaviLatLng location = destination.getLocation();
        if (location != null) {
            address.setPoint_latitude(Double.toString(location.getLatitude()));
            address.setPoint_longitude(Double.toString(location.getLongitude()));
        }
        return address;
    }

    @NonNull
    public static SearchAddress convert(@NonNull NaviSpeechItem item) {
        SearchAddress address = new SearchAddress();
        address.setType(2);
        address.setName(item.getTitle());
        address.setDistrict(item.getLocation());
        address.setAd_code(item.getAdCode());
        address.setPoi_id(item.getPoiId());
        address.setPoint_latitude(Double.toString(item.getLat()));
        address.setPoint_longitude(Double.toString(item.getLng()));
        return address;
    }

    @NonNull
    public static SearchAddress convert(@NonNull RoomDestination roomDestination) {
        SearchAddress address = new SearchAddress();
        address.setType(2);
        address.setName(roomDestination.getName());
        address.setDistrict(roomDestination.getDistrict());
        LatLng point = roomDestination.getPoint();
        if (point != null) {
            address.setPoint_latitude(Double.toString(point.latitude));
            address.setPoint_longitude(Double.toString(point.longitude));
        }
        return address;
    }

    @NonNull
    public static List<SearchAddress> convertTipList(@Nullable List<Tip> tips) {
        List<SearchAddress> list = new ArrayList<>();
        if (tips != null) {
            for (Tip tip : tips) {
                list.add(convert(tip));
            }
        }
        return list;
    }

    /**
     * A tip is a POI when it has a POI id and a point; other tips are only words to search for.
     */
    public static boolean isPoi(@NonNull Tip tip) {
        return !TextUtils.isEmpty(tip.getPoiID()) && tip.getPoint() != null;
    }

    /**
     * City, area and street address of the POI, leaving out the parts it lacks.
     */
    @NonNull
    public static String getDistrict(@NonNull PoiItem poiItem) {
        StringBuilder builder = new StringBuilder();
        append(builder, poiItem.getCityName());
        append(builder, poiItem.getAdName());
        append(builder, poiItem.getSnippet());
        return builder.toString();
    }

    public static void printTips(@Nullable List<Tip> tips) {
        if (tips == null) {
            L.d(TAG, "printTips: null");
            return;
        }
        for (Tip tip : tips) {
            L.d(TAG, "tip: name=" + tip.getName() + ", district=" + tip.getDistrict() + ", address=" + tip.getAddress()
                    + ", poiId=" + tip.getPoiID() + ", point=" + tip.getPoint());
        }
    }

    private static void append(StringBuilder builder, @Nullable String part) {
        if (!TextUtils.isEmpty(part) && builder.indexOf(part) < 0) {
            builder.append(part);
        }
    }

    private static void setPoint(SearchAddress address, @Nullable LatLonPoint point) {
        if (point != null) {
            address.setPoint_latitude(Double.toString(point.getLatitude()));
            address.setPoint_longitude(Double.toString(point.getLongitude()));
        }
    }
}
