/*
 * Stand-in for the Qupai video recorder SDK (no registry serves it): export options, kept as given.
 */
package com.duanqu.qupai.engine.session;

public class MovieExportOptions {
    String videoProfile;
    String videoPreset;
    int videoRateCRF;
    int outputVideoLevel;
    String outputVideoTune;
    String muxerKey;
    String muxerValue;

    public static class Builder {
        private final MovieExportOptions mOptions = new MovieExportOptions();

        public Builder setVideoProfile(String profile) {
            mOptions.videoProfile = profile;
            return this;
        }

        public Builder setVideoPreset(String preset) {
            mOptions.videoPreset = preset;
            return this;
        }

        public Builder setVideoRateCRF(int crf) {
            mOptions.videoRateCRF = crf;
            return this;
        }

        public Builder setOutputVideoLevel(int level) {
            mOptions.outputVideoLevel = level;
            return this;
        }

        public Builder setOutputVideoTune(String tune) {
            mOptions.outputVideoTune = tune;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            mOptions.muxerKey = key;
            mOptions.muxerValue = value;
            return this;
        }

        public MovieExportOptions build() {
            return mOptions;
        }
    }
}
