package net.fennora.sytaren.speech;

/**
 * Where a voice session was started from. The value travels in bundles ("speechSource") and is
 * read back with getSourceFromString.
 */
public enum SpeechSource {
    GLOBAL("global"),
    NAVI("navi"),
    SIMPLE_NAVI("simple_navi"),
    ROUTE("route"),
    HOME_ADDRESS("home_address"),
    COMPANY_ADDRESS("company_address"),
    MUSIC("music"),
    SEARCH_MUSIC("search_music"),
    SEARCH_XMLY("search_xmly"),
    PHONE("phone"),
    WEIXIN("weixin"),
    WEIXIN_REPLY("weixin_reply");

    private final String value;

    SpeechSource(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Unknown or null values give GLOBAL.
     */
    public static SpeechSource getSourceFromString(String value) {
        for (SpeechSource source : values()) {
            if (source.value.equals(value)) {
                return source;
            }
        }
        return GLOBAL;
    }
}
