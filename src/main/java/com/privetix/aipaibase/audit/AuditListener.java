/*
 * Callback pair the audit switch check uses to report its outcome.
 */
package com.privetix.aipaibase.audit;

public interface AuditListener {
    /**
     * 审核开启
     */
    void onAuditEnabled();

    /**
     * 审核关闭
     */
    void onAuditDisabled();
}
