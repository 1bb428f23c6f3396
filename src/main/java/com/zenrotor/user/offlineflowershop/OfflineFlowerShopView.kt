/*
 * Callbacks for the application screen: loading toggles, error text, and a handler per manager
 * result; city and area lists share AdministrativeRegionResult.
 */
package com.zenrotor.user.offlineflowershop

import com.zenrotor.user.address.add.AdministrativeRegionResult

/**
 * 线下花店申请接口
 */
interface OfflineFlowerShopView {
    fun showLoading()
    fun hideLoading()
    fun showErrTip(err: String?)
    fun onFlowerShopApplyApply(data: FlowerShopApplyApplyResult?)
    fun onFlowerShopApplyGetLast(data: FlowerShopApplyGetLastResult?)
    fun onCityList(data: AdministrativeRegionResult?)
    fun onAreaList(data: AdministrativeRegionResult?)
}
