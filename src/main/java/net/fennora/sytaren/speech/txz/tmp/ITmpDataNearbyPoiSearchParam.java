package net.fennora.sytaren.speech.txz.tmp;

/**
 * A place search around a centre ("current", "home", "company", "destination") within a radius in
 * metres.
 */
public class ITmpDataNearbyPoiSearchParam {
    public String keywords;
    public String keywordsType;
    public String centerCity;
    public String centerPoi;
    public int radius;

    public ITmpDataNearbyPoiSearchParam(String keywords, String keywordsType, String centerCity, String centerPoi, int radius) {
        this.keywords = keywords;
        this.keywordsType = keywordsType;
        this.centerCity = centerCity;
        this.centerPoi = centerPoi;
        this.radius = radius;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getKeywordsType() {
        return keywordsType;
    }

    public String getCenterCity() {
        return centerCity;
    }

    public String getCenterPoi() {
        return centerPoi;
    }

    public int getRadius() {
        return radius;
    }
}
