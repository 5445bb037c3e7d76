package net.fennora.sytaren.navi.speech;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinMatchUnit;
import net.fennora.sytaren.common.inter.SpeechConstant;

/**
 * 语音导航的一个候选地点：标题、地址、坐标与到当前位置的距离。id/index 是它在候选列表中的序号，
 * keywords 是语音匹配用的词。它也是语音多选页的一项（ItemEntry）。
 */
public class NaviSpeechItem extends SpeechConstant.ItemEntry {

    private int id;
    private int index;
    private String title;
    private String subTitle;
    private String location;
    private String adCode;
    private String poiId;
    private double lat;
    private double lng;
    private double startLat;
    private double startLon;
    private float distance;
    private String distanceDes;
    private String score;
    private String price;
    private List<String> keywords;
    /** Whether navigation starts right after this item is chosen. */
    private boolean startNavi;
    /** How well the spoken words matched this item (0..1). */
    private double keySimilar;
    private PinyinMatchUnit titleMatchUnit;
    private PinyinMatchUnit locationMatchUnit;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        titleMatchUnit = null;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
        locationMatchUnit = null;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getStartLat() {
        return startLat;
    }

    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    public double getStartLon() {
        return startLon;
    }

    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getDistanceDes() {
        return distanceDes;
    }

    public void setDistanceDes(String distanceDes) {
        this.distanceDes = distanceDes;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    @NonNull
    public boolean isStartNavi() {
        return startNavi;
    }

    public void setStartNavi(boolean startNavi) {
        this.startNavi = startNavi;
    }

    public double getKeySimilar() {
        return keySimilar;
    }

    public void setKeySimilar(double keySimilar) {
        this.keySimilar = keySimilar;
    }

    /**
     * Pinyin of the title, for matching spoken words; built on first use.
     */
    public PinyinMatchUnit getTitleMatchUnit() {
        if (titleMatchUnit == null) {
            titleMatchUnit = new PinyinMatchUnit(title == null ? "" : title);
        }
        return titleMatchUnit;
    }

    /**
     * Pinyin of the address, for matching spoken words; built on first use.
     */
    public PinyinMatchUnit getLocationMatchUnit() {
        if (locationMatchUnit == null) {
            locationMatchUnit = new PinyinMatchUnit(location == null ? "" : location);
        }
        return locationMatchUnit;
    }

    /**
     * The second line of a candidate in lists: distance and address, whichever are known.
     */
    public String getDescription() {
        boolean hasDistance = distanceDes != null && !distanceDes.isEmpty();
        boolean hasLocation = location != null && !location.isEmpty();
        if (hasDistance && hasLocation) {
            return distanceDes + "  " + location;
        }
        return hasDistance ? distanceDes : (hasLocation ? location : "");
    }

    /**
     * A candidate place is listed without an icon.
     */
    @Nullable
    @Override
    public Drawable getDrawable(ImageView view) {
        return null;
    }

    @Override
    public String toString() {
        return "NaviSpeechItem{id=" + id + ", title='" + title + "', location='" + location + "', poiId='" + poiId
                + "', lat=" + lat + ", lng=" + lng + ", distance=" + distance + "}";
    }
}
