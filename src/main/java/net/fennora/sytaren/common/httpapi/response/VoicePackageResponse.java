package net.fennora.sytaren.common.httpapi.response;

import java.util.List;

/**
 * Voice packages grouped by category.
 */
public class VoicePackageResponse extends BaseResponse {
    private List<MyData> list;

    public List<MyData> getList() {
        return list;
    }


    /**
     * The packages of one category.
     */
    public static class MyData {
        private String category_name;
        private List<VoicePackgeInfo> list;

        public String getCategory_name() {
            return category_name;
        }

        public List<VoicePackgeInfo> getList() {
            return list;
        }
    }
}
