/*
 * Stand-in for the Qupai video recorder SDK (no registry serves it): recording session settings,
 * kept as given.
 */
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {
    float outputDurationLimit;
    float outputDurationMin;
    MovieExportOptions movieExportOptions;
    String waterMarkPath;
    int waterMarkPosition;
    int beautyProgress;
    float captureHeight;
    boolean beautySkinOn;
    int cameraFacing;
    int videoWidth;
    int videoHeight;
    boolean beautySkinViewOn;

    public static class Builder {
        private final VideoSessionCreateInfo mInfo = new VideoSessionCreateInfo();

        public Builder setOutputDurationLimit(float seconds) {
            mInfo.outputDurationLimit = seconds;
            return this;
        }

        public Builder setOutputDurationMin(float seconds) {
            mInfo.outputDurationMin = seconds;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            mInfo.movieExportOptions = options;
            return this;
        }

        public Builder setWaterMarkPath(String path) {
            mInfo.waterMarkPath = path;
            return this;
        }

        public Builder setWaterMarkPosition(int position) {
            mInfo.waterMarkPosition = position;
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            mInfo.beautyProgress = progress;
            return this;
        }

        public Builder setCaptureHeight(float height) {
            mInfo.captureHeight = height;
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            mInfo.beautySkinOn = on;
            return this;
        }

        public Builder setCameraFacing(int facing) {
            mInfo.cameraFacing = facing;
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            mInfo.videoWidth = width;
            mInfo.videoHeight = height;
            return this;
        }

        public Builder setBeautySkinViewOn(boolean on) {
            mInfo.beautySkinViewOn = on;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return mInfo;
        }
    }
}
