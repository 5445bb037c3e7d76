package net.fennora.sytaren.speech.txz.tmp;

/**
 * A place search in a city: keywords and their type, and the route preference to plan with.
 */
public class ITmpDataCityPoiSearchParam {
    public String city;
    public String keywords;
    public String keywordsType;
    public int planType;

    public ITmpDataCityPoiSearchParam(String city, String keywords, String keywordsType, int planType) {
        this.city = city;
        this.keywords = keywords;
        this.keywordsType = keywordsType;
        this.planType = planType;
    }

    public String getCity() {
        return city;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getKeywordsType() {
        return keywordsType;
    }

    public int getPlanType() {
        return planType;
    }
}
