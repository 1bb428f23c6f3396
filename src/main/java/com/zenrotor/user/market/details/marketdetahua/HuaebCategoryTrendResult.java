package com.zenrotor.user.market.details.marketdetahua;

/**
 * 品类价格走势：与花材走势（HuaTrendResult）同样的结构
 */
public class HuaebCategoryTrendResult extends HuaTrendResult {
}
