package com.king.pay.unionpay;

public final class R {
    private R() {}
}
