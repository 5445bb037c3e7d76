package net.fennora.sytaren.common.httpapi.response;

import java.util.List;

/**
 * Choices offered in the feedback form.
 */
public class FeedBackConfigResponse extends BaseResponse {
    private Configs configs;

    public Configs getConfigs() {
        return configs;
    }


    /**
     * Categories, modules and frequencies to choose from.
     */
    public static class Configs {
        private List<String> CATEGORY;
        private List<String> MODULE;
        private List<String> FREQ;

        public List<String> getCATEGORY() {
            return CATEGORY;
        }

        public List<String> getMODULE() {
            return MODULE;
        }

        public List<String> getFREQ() {
            return FREQ;
        }
    }
}
