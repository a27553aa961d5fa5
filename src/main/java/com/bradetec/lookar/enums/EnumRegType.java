/*
 * Registration kinds: a personal user account or an enterprise (merchant) account.
 */
package com.bradetec.lookar.enums;

public enum EnumRegType {
    /**
     * 个人用户注册
     */
    Personal,
    /**
     * 商户注册
     */
    Enterprise
}
