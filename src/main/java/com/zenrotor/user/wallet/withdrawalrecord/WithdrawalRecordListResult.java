/*
 * Holds one page of withdrawal records. total and rows sit at the top level beside the BaseBean
 * fields, not under a data field, and the getters return them as stored.
 */
package com.zenrotor.user.wallet.withdrawalrecord;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;
import java.util.List;

/**
 * 提现记录：GET /client/member/mine/cashOut/page
 * {"code":200,"msg":"","total":1,"rows":[{"amount":50,"createTime":"2024-05-01 10:00:00","status":1,"remark":""}]}
 */
public class WithdrawalRecordListResult extends BaseBean {

    public int total;
    public List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        /*提现金额*/
        public BigDecimal amount;
        /*申请时间*/
        public String createTime;
        /*处理状态 1:待处理 2:处理中 3:处理成功 4:处理失败*/
        public int status;
        /*备注*/
        public String remark;
    }
}
