/*
 * Third-party login kinds, with one constant for QQ and one named WEICHAT.
 */
package com.bradetec.lookar.enums;

public enum EnumThirdLoginType {
    QQ,
    WEICHAT,
}
