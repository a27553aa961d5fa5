/*
 * Sort orders for AR lists: newest publish time first, or highest read count first.
 */
package com.bradetec.lookar.enums;

public enum EnumArSortingType {
    /**
     * 发布时间降序
     */
    time,
    /**
     * 热度降序
     */
    readCount,
}
