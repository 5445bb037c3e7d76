package net.fennora.sytaren.common.httpapi.request;

import java.util.ArrayList;

/**
 * Body of the error report: the errors to report.
 */
public class ErrorReportRequest extends BaseRequest {
    private ArrayList<Error> errors;

    public ArrayList<Error> getErrors() {
        return errors;
    }

    public void setErrors(ArrayList<Error> errors) {
        this.errors = errors;
    }


    /**
     * One error and when it happened.
     */
    public static class Error {
        private Data data;
        private String time;

        public Data getData() {
            return data;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

    /**
     * What went wrong and how bad it is.
     */
    public static class Data {
        private String name;
        private String detail;
        private int error_level;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getError_level() {
            return error_level;
        }

        public void setError_level(int error_level) {
            this.error_level = error_level;
        }
    }
}
