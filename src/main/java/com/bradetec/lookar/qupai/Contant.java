package com.bradetec.lookar.qupai;

/**
 * Settings of the video recorder, and the two ways of creating an AR.
 */
public class Contant {
    /**
     * Kept locally; CLOUD_CREATE (1) is stored on the server.
     */
    public static final int LOCAL_CREATE = 0;
    public static final int CLOUD_CREATE = 1;

    /**
     * Shortest and longest recording, in seconds.
     */
    public static final float DEFAULT_DURATION_LIMIT_MIN = 2;
    public static final float DEFAULT_DURATION_MAX_LIMIT = 30;

    public static final String DEFAULT_VIDEO_Preset = "faster";
    public static final int DEFAULT_VIDEO_RATE_CRF = 6;
    public static final int DEFAULT_VIDEO_LEVEL = 30;
    public static final String DEFAULT_VIDEO_TUNE = "zerolatency";
    public static final String DEFAULT_VIDEO_MOV_FLAGS_KEY = "movflags";
    public static final String DEFAULT_VIDEO_MOV_FLAGS_VALUE = "+faststart";

    public static final String WATER_MARK_PATH = "assets://Qupai/watermark/qupai-logo.png";
}
