/*
 * Two gender values, with Female declared first and Male second.
 */
package com.bradetec.lookar.enums;

public enum EnumGender {
    Female,
    Male;
}
