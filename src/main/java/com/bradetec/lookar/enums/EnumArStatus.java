/*
 * Audit states of a created AR: awaiting audit, audit passed, or audit failed.
 */
package com.bradetec.lookar.enums;

public enum EnumArStatus {
    /**
     * 已创建，待审核
     */
    CreatedAwaitingAudit,
    /**
     * 已审核通过
     */
    AuditedPass,
    /**
     * 已审核未通过
     */
    AuditedFailed
}
