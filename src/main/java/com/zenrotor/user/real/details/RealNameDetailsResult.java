/*
 * Paged list of verification records, each with an integer auditStatus and an auditRemark string,
 * plus the total record count.
 */
package com.zenrotor.user.real.details;

import com.zenrotor.user.config.entity.BaseBean;

import java.util.List;

/**
 * 实名认证记录（最新在前）
 */
public class RealNameDetailsResult extends BaseBean {

    private List<RowsBean> rows;
    private int total;

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean {
        /**
         * A primitive int, so a missing auditStatus reads as 0.
         */
        private int auditStatus;
        private String auditRemark;

        public int getAuditStatus() {
            return auditStatus;
        }

        public String getAuditRemark() {
            return auditRemark;
        }
    }
}
