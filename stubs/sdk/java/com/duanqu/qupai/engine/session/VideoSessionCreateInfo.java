/*
 * Stand-in for the Qupai video recorder SDK (no registry serves it): recording session settings,
 * which the stand-in record page does not use, so none is kept.
 */
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {
    public static class Builder {
        private final VideoSessionCreateInfo mInfo = new VideoSessionCreateInfo();

        public Builder setOutputDurationLimit(float seconds) {
            return this;
        }

        public Builder setOutputDurationMin(float seconds) {
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions options) {
            return this;
        }

        public Builder setWaterMarkPath(String path) {
            return this;
        }

        public Builder setWaterMarkPosition(int position) {
            return this;
        }

        public Builder setBeautyProgress(int progress) {
            return this;
        }

        public Builder setCaptureHeight(float height) {
            return this;
        }

        public Builder setBeautySkinOn(boolean on) {
            return this;
        }

        public Builder setCameraFacing(int facing) {
            return this;
        }

        public Builder setVideoSize(int width, int height) {
            return this;
        }

        public Builder setBeautySkinViewOn(boolean on) {
            return this;
        }

        public VideoSessionCreateInfo build() {
            return mInfo;
        }
    }
}
