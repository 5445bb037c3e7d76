/*
 * Groups a name, an action_name, a time held as text, and a nested Data object with category,
 * module, freq, contract and content strings. Both the outer class and Data are plain holders with
 * getters and setters and no checks, so any value, including null or empty, is accepted.
 */
package net.fennora.sytaren.common.httpapi.request;

import androidx.annotation.NonNull;

public class FeedBackRequest extends BaseRequest {
    private String name;
    private String action_name;
    private Data data;
    private String time;

    @NonNull
    @Override
    public String toString() {
        // Embeds data through Data.toString, so the result nests one brace pair inside another;
        // with no Data set it prints data=null.
        return "FeedBackRequest{" +
                "name='" + name + '\'' +
                ", data=" + data +
                ", time='" + time + '\'' +
                '}';
    }

    public String getAction_name() {
        return action_name;
    }

    public Data getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The time is stored exactly as given; no format is enforced.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Data is built on its own and then attached with setData; the outer object keeps a reference
     * to it, not a copy.
     */
    public static class Data extends  BaseRequest{
        private String category;
        private String module;
        private String freq;
        private String contract;
        private String content;

        @NonNull
        @Override
        public String toString() {
            return "Data{" +
                    "category='" + category + '\'' +
                    ", module='" + module + '\'' +
                    ", freq='" + freq + '\'' +
                    ", contract='" + contract + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }

        public String getCategory() {
            return category;
        }

        public String getContent() {
            return content;
        }

        public String getContract() {
            return contract;
        }

        public String getFreq() {
            return freq;
        }

        public String getModule() {
            return module;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public void setFreq(String freq) {
            this.freq = freq;
        }

        public void setModule(String module) {
            this.module = module;
        }
    }
}
