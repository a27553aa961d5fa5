/*
 * Read-only contract exposing a user's avatar URL, sex, nickname and user code as strings.
 */
package com.bradetec.lookar.bean;

public interface BaseUser {
    String getAvatarUrl();

    String getSex();

    String getNickName();

    String getUserCode();
}
