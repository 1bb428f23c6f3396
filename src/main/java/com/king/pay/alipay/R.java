package com.king.pay.alipay;

public final class R {
  private R() {
  }
}
