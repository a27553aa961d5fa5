/*
 * Three banner kinds, one constant each: Index, Boutique and News.
 */
package com.bradetec.lookar.enums;

public enum EnumBannerType {
    Index,
    Boutique,
    News
}
