/*
 * Stand-in for the Umeng share SDK (no registry serves it): a video link attached to a share.
 */
package com.umeng.socialize.media;

public class UMVideo {
    public UMVideo(String url) {
    }
}
