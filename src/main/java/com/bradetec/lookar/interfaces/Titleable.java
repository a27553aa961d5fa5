/*
 * Contract for items that supply a title string and a subtitle string.
 */
package com.bradetec.lookar.interfaces;

public interface Titleable {

    public String getTitle();

    public String getSubTitle();
}
