/*
 * Holds the wallet info response: data carries three amounts as BigDecimal, so values such as
 * 100.50 keep exact cents when read and shown.
 */
package com.zenrotor.user.wallet.details;

import com.zenrotor.user.config.entity.BaseBean;

import java.math.BigDecimal;

/**
 * 我的钱包：GET /client/pay/mine/wallet/info
 * {"code":200,"msg":"","data":{"allBalance":120.50,"balance":100.50,"inWithdrawalBalance":20.00}}
 */
public class MyWalletResult extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /*总余额*/
        public BigDecimal allBalance;
        /*可提现余额*/
        public BigDecimal balance;
        /*提现中*/
        public BigDecimal inWithdrawalBalance;
    }
}
