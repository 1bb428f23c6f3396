package com.king.pay.wxpay;

public final class R {
  private R() {}

  /** Resource identifiers for layouts. */
  public static final class layout {
    public static final int wxpay_activity = 2131427806;

    private layout() {}
  }
}
