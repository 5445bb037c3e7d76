// Stands in for FileDownloader (org.wlf.filedownloader), written from the app's callers: settings of one download (retries).
package org.wlf.filedownloader;

public class DownloadConfiguration {

    final Integer retryDownloadTimes;

    private DownloadConfiguration(Builder builder) {
        retryDownloadTimes = builder.retryDownloadTimes;
    }

    public static class Builder {
        private Integer retryDownloadTimes;

        public Builder configRetryDownloadTimes(int times) {
            retryDownloadTimes = Math.max(0, Math.min(times, 10));
            return this;
        }

        public DownloadConfiguration build() {
            return new DownloadConfiguration(this);
        }
    }
}
