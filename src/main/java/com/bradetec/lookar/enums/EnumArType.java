/*
 * AR kinds: augmented-reality creation template, ordinary template, or VIP template.
 */
package com.bradetec.lookar.enums;

public enum EnumArType {
    /**
     * 创建增强模版
     */
    AugmentedReality,
    /**
     * 普通模版
     */
    OrdinaryTemplate,
    /**
     * VIP模版
     */
    VipTemplate,
}
