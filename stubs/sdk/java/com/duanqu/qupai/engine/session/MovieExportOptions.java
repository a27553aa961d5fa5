/*
 * Stand-in for the Qupai video recorder SDK (no registry serves it): export options, which the
 * stand-in record page does not use, so none is kept.
 */
package com.duanqu.qupai.engine.session;

public class MovieExportOptions {
    public static class Builder {
        private final MovieExportOptions mOptions = new MovieExportOptions();

        public Builder setVideoProfile(String profile) {
            return this;
        }

        public Builder setVideoPreset(String preset) {
            return this;
        }

        public Builder setVideoRateCRF(int crf) {
            return this;
        }

        public Builder setOutputVideoLevel(int level) {
            return this;
        }

        public Builder setOutputVideoTune(String tune) {
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            return this;
        }

        public MovieExportOptions build() {
            return mOptions;
        }
    }
}
