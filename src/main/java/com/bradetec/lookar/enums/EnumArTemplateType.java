/*
 * Template kinds used in template queries; ArTemplateFragment requests only the ordinary and VIP
 * kinds.
 */
package com.bradetec.lookar.enums;

public enum EnumArTemplateType {
    test,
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
    VipTemplate;
}
