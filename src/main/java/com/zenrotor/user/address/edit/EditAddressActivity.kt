/*
 * Lets the user enter or change an address and submit it through EditPresenter: name, phone,
 * province, city, area, detailed text and a default flag. initView binds the views, calls
 * editPresenter.settAddressDetails with the id passed to start, and wires the listeners.
 * onAddressDetails fills the form from a details result, and onEditAddress shows the returned
 * message and closes the screen. Province, city and area come either from AddressPicker, which
 * also sets mCurLat and mCurLon, or from the map activity opened after the location permission
 * request; its result arrives in onActivityResult. The submit button checks the fields in a fixed
 * order, then sends them with the last stored coordinates.
 */
package com.zenrotor.user.address.edit

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zenrotor.user.R
import com.zenrotor.user.address.map.TencentMapsActivity
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.dialog.PermissionDescriptionDialog
import com.zenrotor.user.dialog.TipDialog
import com.zenrotor.user.util.PermissionUtil
import com.zenrotor.user.util.selector.AddressPicker
import com.zenrotor.user.util.selector.utility.AddressJsonParser
import com.suke.widget.SwitchButton

class EditAddressActivity : BaseActivity(),EditView {
    companion object {
        /**
         * checkPermission opens the map with this request code, and onActivityResult checks it to
         * recognise the map's result.
         */
        private const val REQUEST_CODE_ADDRESS_SELECT = 22
        // 开始Activity的方法
        @JvmStatic
        fun start(context: Context, id: Long, status: Int) {
            // initView reads the id extra back, with 0 as the default when it is absent.
            val intent = Intent(context, EditAddressActivity::class.java).apply {
                putExtra("id", id)
                putExtra("status", status)
            }
            context.startActivity(intent)
        }
    }

    private var mAddressId: Long = 0
    private var et_name: EditText? = null
    private var ed_phone: EditText? = null
    private var btn_province: RelativeLayout? = null
    private var tv_province: TextView? = null
    private var ed_address: EditText? = null
    private var tv_address_count: TextView? = null
    private var switch_default: SwitchButton? = null
    private var btn_submit: TextView? = null
    private var tv_province_city: TextView? = null
    private var tv_province_area: TextView? = null
    /**
     * Follows the default switch through its listener, and submit turns it into 1 or 0.
     */
    private var is_efault: Boolean = false
    private var btn_back: ImageView? = null
    private var editPresenter: EditPresenter? = null
    private var iv_address: ImageView? = null
    private var ll_province: LinearLayout? = null
    /**
     * hasPermissions returns true only if all three are granted, and the same array is passed to
     * PermissionUtil.requestPermission.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE
    )
    /**
     * Shown by PermissionDescriptionDialog.showTopDialog when the permissions are not all granted.
     */
    val describe: String = "新增及修改售后地址使用"
    // 当前位置信息
    private var mCurLat: Double = 0.0
    /**
     * Both coordinates are sent with every submit. Only the province picker and the map result
     * change them, so they stay 0.0 if neither was used.
     */
    private var mCurLon: Double = 0.0
    /**
     * These are filled from the map result in onActivityResult, where province, city, district and
     * mAreaStat are copied into the form.
     */
    private var mCurProvince: String? = ""
    private var mCurCity: String? = ""
    private var mCurDistrict: String? = ""
    private var mCurStreet: String? = ""
    private var mAreaStat: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_address)
        enableEdgeToEdge()
        initView()
    }

    private fun initView() {
        // Edge-to-edge is enabled in onCreate, so the root view is padded by the system bar insets
        // to keep the form out from under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // The same id is passed to the presenter here to load details and again on submit to save.
        mAddressId = intent.getLongExtra("id", 0)
        btn_back = findViewById<ImageView>(R.id.btn_back)
        btn_back!!.setOnClickListener { finish() }

        et_name = findViewById<EditText>(R.id.et_name)
        ed_phone = findViewById<EditText>(R.id.ed_phone)
        btn_province = findViewById<RelativeLayout>(R.id.btn_province)
        tv_province = findViewById<TextView>(R.id.tv_province)
        ed_address = findViewById<EditText>(R.id.ed_address)
        tv_address_count = findViewById<TextView>(R.id.tv_address_count)
        switch_default = findViewById<SwitchButton>(R.id.switch_default)
        btn_submit = findViewById<TextView>(R.id.btn_submit)
        tv_province_city = findViewById<TextView>(R.id.tv_province_city)
        tv_province_area = findViewById<TextView>(R.id.tv_province_area)

        // This is created here, before any listener is wired, because the submit handler and
        // onDestroy both dereference it with !!.
        editPresenter = EditPresenter(this, this)
        editPresenter!!.settAddressDetails(mAddressId)

        iv_address = findViewById<ImageView>(R.id.iv_address)
        ll_province = findViewById<LinearLayout>(R.id.ll_province)

        // The switch starts unchecked so that it agrees with the initial false of is_efault;
        // onAddressDetails may turn it on later.
        switch_default!!.isChecked = false

        switch_default!!.setOnCheckedChangeListener { view, isChecked -> is_efault = isChecked }

        ed_address!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The counter shows the current length out of 100; for example, seven typed
                // characters show (7/100).
                val length = s.length
                tv_address_count!!.setText(String.format("(%d/100)", length))
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        iv_address!!.setOnClickListener { checkPermission() }

        ll_province?.setOnClickListener { showProvincePicker() }

        // Checks run in order, and the first failure shows its tip and stops the submit: name
        // present, phone present, phone exactly 11 characters, all three region fields filled,
        // then detailed address present.
        btn_submit!!.setOnClickListener {
            val name = et_name?.text?.toString() ?: ""
            val phone = ed_phone?.text?.toString() ?: ""
            val address = ed_address?.text?.toString() ?: ""

            if (TextUtils.isEmpty(name)) {
                showErrTip(getString(R.string.tv_qsrshrxm))
                return@setOnClickListener
            } else if (TextUtils.isEmpty(phone)) {
                showErrTip(getString(R.string.tv_qsrsjh))
                return@setOnClickListener
            } else if (TextUtils.isEmpty(phone) || phone.length != 11) {
                showErrTip(getString(R.string.tv_qsrzqsjhm))
                return@setOnClickListener
            } else if (TextUtils.isEmpty(tv_province!!.text.toString()) ||
                TextUtils.isEmpty(tv_province_city!!.text.toString()) ||
                TextUtils.isEmpty(tv_province_area!!.text.toString())
            ) {
                showErrTip(getString(R.string.tv_qxzssq))
                return@setOnClickListener
            } else if (TextUtils.isEmpty(address)) {
                showErrTip(getString(R.string.tv_qsrxxdz))
                return@setOnClickListener
            }

            // A switched-on default is sent as 1, and off is sent as 0.
            val dayVisit = if (is_efault) 1 else 0
            // Arguments follow the parameter order of EditManager.getEditAddress: id, default
            // flag, name, phone, address, area, city, lat, lon, province. The region names come
            // from the text views, not from the mCur fields.
            editPresenter!!.setData(
                mAddressId,
                dayVisit,
                name,
                phone,
                address,
                tv_province_area!!.text.toString(),
                tv_province_city!!.text.toString(),
                mCurLat,
                mCurLon,
                tv_province!!.text.toString()
            )
        }
    }

    private fun showProvincePicker() {
        val picker = AddressPicker(this@EditAddressActivity)
        picker.setTitle("省市区选择")
        // Regions are loaded from china_address.json, and the builder names the JSON keys read for
        // code, id, parent id, coordinates, name and children.
        picker.setAddressMode(
            "china_address.json", 0, AddressJsonParser.Builder()
                .provinceCodeField("code")
                .provinceIdField("id")
                .provinceParentIdField("parentId")
                .provinceLonField("lon")
                .provinceLatField("lat")
                .provinceNameField("name")
                .provinceChildField("children")
                .build()
        )

        // The chosen area's lat and lon become the coordinates sent on submit, replacing any set
        // by the map result.
        picker.setOnAddressPickedListener { province, city, area ->
            tv_province!!.text = province.getName()
            tv_province_city!!.text = city.getName()
            tv_province_area!!.text = area.getName()
            mCurLat = area.getLat()
            mCurLon = area.getLon()
            picker.dismiss()
        }
        picker.show()
    }

    // 权限管理
    private fun checkPermission() {
        // A confirm dialog comes first, and only confirming leads on to the permission request and
        // then to the map.
        val dialog = TipDialog(this)
        dialog.setConfirmText(getString(R.string.tv_qd))
        dialog.setCancleText(getString(R.string.tv_qx))
        dialog.show(
            getString(R.string.tv_xw),
            getString(R.string.tv_hqwzqxsm),
            object : TipDialog.OnActionListener {
                override fun onCancle() {
                    dialog.dismiss()
                }

                override fun onConfirm() {
                    if (!hasPermissions()) {
                        PermissionDescriptionDialog.showTopDialog(
                            this@EditAddressActivity,
                            describe
                        )
                    } else {
                        PermissionDescriptionDialog.dismissDialog()
                    }
                    dialog.dismiss()
                    PermissionDescriptionDialog.dismissDialog()
                    // The callback closes the description dialog and opens the map activity for
                    // result with REQUEST_CODE_ADDRESS_SELECT, so that onActivityResult can match
                    // it.
                    PermissionUtil.requestPermission(this@EditAddressActivity, permissions) { b ->
                        PermissionDescriptionDialog.dismissDialog()
                        TencentMapsActivity.startForResult(
                            this@EditAddressActivity,
                            REQUEST_CODE_ADDRESS_SELECT
                        )
                    }
                }
            })
    }

    // 数据返回
    @SuppressLint("MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The description dialog is closed for every returning result, before the request code is
        // checked.
        PermissionDescriptionDialog.dismissDialog()
        // Only a successful map result that carries data is applied; a missing extra gives 0.0 for
        // coordinates or an empty string for text.
        if (requestCode == REQUEST_CODE_ADDRESS_SELECT && resultCode == RESULT_OK && data != null) {
            mCurLon = if (data.hasExtra("lon")) data.getDoubleExtra("lon", 0.0) else 0.0
            mCurLat = if (data.hasExtra("lat")) data.getDoubleExtra("lat", 0.0) else 0.0
            mCurProvince = if (data.hasExtra("province")) data.getStringExtra("province") else ""
            mCurCity = if (data.hasExtra("city")) data.getStringExtra("city") else ""
            mCurDistrict = if (data.hasExtra("district")) data.getStringExtra("district") else ""
            mCurStreet = if (data.hasExtra("mstreet")) data.getStringExtra("mstreet") else ""
            mAreaStat = if (data.hasExtra("mAreaStat")) data.getStringExtra("mAreaStat") else ""

            // The null checks cover views not yet bound and extras stored as null. mAreaStat
            // replaces the detailed address text.
            if (tv_province != null && mCurProvince != null) tv_province!!.text = mCurProvince
            if (tv_province_city != null && mCurCity != null) tv_province_city!!.text = mCurCity
            if (tv_province_area != null && mCurDistrict != null) {
                tv_province_area!!.text = mCurDistrict
            }
            if (ed_address != null && mAreaStat != null) ed_address!!.setText(mAreaStat)
        }
    }

    /**
     * 检查权限通过或者拒绝
     */
    internal fun hasPermissions(): Boolean {
        // Returns false at the first of the three permissions that is not granted.
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    override fun onAddressDetails(detailsResult: AddressDetailsResult?) {
        // A null result or null data leaves the form unchanged, and each null field is shown as an
        // empty string.
        if (detailsResult != null && detailsResult.data != null) {
            val details = detailsResult.data

            et_name!!.setText(if (details!!.name != null) details.name else "")
            ed_phone!!.setText(if (details.phone != null) details.phone else "")
            tv_province!!.text = if (details.province != null) {
                details.province
            } else {
                ""
            }

            tv_province_city!!.text = if (details.city != null) {
                details.city
            } else {
                ""
            }
            tv_province_area!!.text = if (details.area != null) {
                details.area
            } else {
                ""
            }

            ed_address!!.setText(if (details.detailAddress != null) details.detailAddress else "")
            // Only defaultStatus 1 turns the switch on; any other value turns it off.
            switch_default!!.isChecked = details.defaultStatus == 1
        }
    }

    override fun onEditAddress(editAddressResult: EditAddressResult?) {
        // After showing msg, the screen closes without checking the result for success.
        showErrTip(editAddressResult?.msg)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // editPresenter is assigned in initView during onCreate, so it is non-null here once
        // onCreate has run.
        editPresenter!!.onDestroy()
    }

}
