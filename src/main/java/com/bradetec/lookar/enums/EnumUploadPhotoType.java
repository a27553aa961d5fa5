/*
 * Upload purposes: a head portrait, an AR target (recognition image), or AR content such as images
 * and videos.
 */
package com.bradetec.lookar.enums;

public enum EnumUploadPhotoType {
    /**
     * 头像
     */
    headPortrait,
    /**
     * AR目标（识别图）
     */
    arTarget,
    /**
     * AR内容（图片、视频）
     */
    arResource,
}
