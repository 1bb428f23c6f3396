/*
 * Collects a new address (name, 11-digit phone, province/city/district, detail text and a default
 * flag) and hands it to AddPresenter. The region and its coordinates come from one of two routes:
 * a bottom picker fed from an assets JSON file, or a map screen opened after a confirm dialog and
 * a permission request, whose answer arrives in onActivityResult. Both routes write the same three
 * region TextViews and mCurLat/mCurLon, so whichever ran last decides what is submitted. On submit
 * the fields are checked in a fixed order and the first failure shows a tip and stops. The
 * presenter answers through onAdd, and onDestroy releases it.
 */
package com.zenrotor.user.address.add

import android.Manifest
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
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.address.map.TencentMapsActivity
import com.zenrotor.user.dialog.PermissionDescriptionDialog
import com.zenrotor.user.dialog.TipDialog
import com.zenrotor.user.util.PermissionUtil
import com.zenrotor.user.util.selector.AddressPicker
import com.zenrotor.user.util.selector.utility.AddressJsonParser
import com.suke.widget.SwitchButton

class NewAddAddressActivity : BaseActivity(), AddView {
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
    private var iv_address: ImageView? = null
    private var ll_province: LinearLayout? = null
    private var btn_back: ImageView? = null

    /**
     * Mirrors the default switch; it is sent to the presenter as 1 when on and 0 when off.
     */
    private var is_efault = false
    /**
     * Both stay 0.0 until the picker or the map result sets them, and submit sends whatever they
     * hold at that moment.
     */
    private var mCurLat = 0.0
    private var mCurLon = 0.0

    /**
     * hasPermissions needs every entry in this array granted, and the same array is passed to the
     * permission request.
     */
    private val permissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE
    )

    /**
     * Text shown in the permission description dialog when permissions are missing.
     */
    val describe : String = "新增及修改售后地址使用"
    /**
     * These are filled only in onActivityResult and are nullable because getStringExtra may return
     * null, which is why the writes to the views use let.
     */
    private var mCurProvince: String? = ""
    private var mCurCity: String? = ""
    private var mCurDistrict: String? = ""
    private var mCurStreet: String? = ""
    private var mAreaStat: String? = ""

    private var addPresenter : AddPresenter? = null


    companion object {
        /**
         * Lets onActivityResult tell the map screen's answer apart from other results.
         */
        private const val REQUEST_CODE_ADDRESS_SELECT = 22

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, NewAddAddressActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_new_add_address)
        initView()
    }

    private fun initView() {
        // Because edge-to-edge drawing is on, the root view is padded by the system bar insets so
        // the form stays out from under the status and navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        btn_back = findViewById(R.id.btn_back)
        btn_back?.setOnClickListener{finish()}


        et_name = findViewById(R.id.et_name)
        ed_phone = findViewById(R.id.ed_phone)
        btn_province = findViewById(R.id.btn_province)
        tv_province = findViewById(R.id.tv_province)
        ed_address = findViewById(R.id.ed_address)
        tv_address_count = findViewById(R.id.tv_address_count)
        switch_default = findViewById(R.id.switch_default)
        btn_submit = findViewById(R.id.btn_submit)
        tv_province_city = findViewById(R.id.tv_province_city)
        tv_province_area = findViewById(R.id.tv_province_area)
        iv_address = findViewById(R.id.iv_address)
        ll_province = findViewById(R.id.ll_province)
        // The switch starts off, which matches the initial false value of is_efault.
        switch_default?.isChecked = false
        switch_default?.setOnCheckedChangeListener { _, isChecked ->
            is_efault = isChecked
            // 处理默认开关状态变化
        }

        //监听手机号输入
        ed_phone?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Trims input to 11 characters: pasting 13 digits leaves the first 11 with the cursor
            // at the end. The setText call runs this watcher again, but the length is then 11, so
            // it does not loop.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 11) {
                    ed_phone?.setText(s.subSequence(0, 11))
                    ed_phone?.setSelection(11)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        //监听字数限制
        ed_address?.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only updates the counter and does not cap the length: 37 characters shows
            // "(37/100)".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 获取当前输入的字符数
                val currentLength = s.length
                // 更新计数器（如 "(10/100)"）
                tv_address_count?.setText("(%d/100)".format(currentLength))
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        iv_address?.setOnClickListener { checkPermission() }
        ll_province?.setOnClickListener { showProvincePicker() }
        btn_submit?.setOnClickListener {

            // A missing view gives "", so the checks below treat it as an empty field.
            val lastName: String = et_name?.text?.toString() ?: ""
            val phone: String = ed_phone?.text?.toString() ?: ""
            val address: String = ed_address?.text?.toString() ?: ""

            if (TextUtils.isEmpty(lastName)) {
                showErrTip(getString(R.string.tv_qsrshrxm))
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(phone)) {
                showErrTip(getString(R.string.tv_qsrsjh))
               return@setOnClickListener

            }

            // The watcher caps the phone at 11 characters, so in practice this rejects shorter
            // numbers, such as 10 digits.
            if (TextUtils.isEmpty(phone)||phone.length!=11) {

                showErrTip(getString(R.string.tv_qsrzqsjhm))
                return@setOnClickListener
            }

            // The region is read from the TextViews and not from the mCur fields, so the picker
            // and the map route both pass this check.
            if (TextUtils.isEmpty(tv_province?.getText().toString()) || TextUtils.isEmpty(tv_province_city?.getText().toString()) || TextUtils.isEmpty(tv_province_area?.getText().toString())) {

                showErrTip(getString(R.string.tv_qxzssq))
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(address)) {

                showErrTip(getString(R.string.tv_qsrxxdz))
                return@setOnClickListener
            }


            //提交数据
            addPresenter?.setData(if(is_efault)1 else 0,
                lastName,phone,address,
                tv_province_area?.getText().toString(),tv_province_city?.getText().toString(),
                mCurLat,mCurLon,tv_province?.getText().toString())

        }

        // Created after the listeners are set, but before any click can be handled, because clicks
        // only arrive after onCreate returns.
        addPresenter = AddPresenter(this,this)

    }

    /**
     * Builds a fresh picker each time it is opened.
     */
    private fun showProvincePicker() {
        // 1. 创建地址选择器
        val addressPicker = AddressPicker(this).apply {
            setTitle("省市区选择") // 设置标题
        }

        // 2. 配置数据源：加载Assets中的JSON文件
         addressPicker.setAddressMode(
        "china_address.json", // 文件位于assets目录
        0, // 0=省市区三级联动
        AddressJsonParser.Builder()
            .provinceCodeField("code")
            .provinceIdField("id")
            .provinceParentIdField("parentId")
            .provinceLonField("lon")
            .provinceLatField("lat")
            .provinceNameField("name")
            .provinceChildField("children")
            .build()
    )

        // 3. 设置回调监听
        addressPicker.setOnAddressPickedListener { province, city, district ->
            tv_province?.setText(province.name)
            tv_province_city?.setText(city.name)
            tv_province_area?.setText(district.name)
            // The chosen district's coordinates replace any earlier map result.
            mCurLat = district.lat!!
            mCurLon =  district.lon!!

            addressPicker.dismiss()
        }


// 4. 显示选择器（默认底部弹出）
        addressPicker.show()

    }

    //检查地址权限
    private fun checkPermission(){
        // Asks for confirmation first. Cancelling only closes this dialog and requests nothing.
        var dialog = TipDialog(this)
        dialog.setConfirmText(getString(R.string.tv_qd))
        dialog.setCancleText(getString(R.string.tv_qx))
        dialog.show(getString(R.string.tv_xw),getString(R.string.tv_hqwzqxsm),object : TipDialog.OnActionListener{
            override fun onCancle() {

                dialog.dismiss()
            }

            override fun onConfirm() {
                 //设置定位权限

                if(!hasPermissions()){
                    PermissionDescriptionDialog.showTopDialog(this@NewAddAddressActivity,describe)
                }else{
                    PermissionDescriptionDialog.dismissDialog()
                }
                dialog.dismiss()
                PermissionDescriptionDialog.dismissDialog()
                // When the request finishes, the callback closes the description dialog and opens
                // the map screen for a result under REQUEST_CODE_ADDRESS_SELECT.
                PermissionUtil.requestPermission(this@NewAddAddressActivity, permissions) { isGranted ->
                    PermissionDescriptionDialog.dismissDialog()
                    TencentMapsActivity.startForResult(this@NewAddAddressActivity,REQUEST_CODE_ADDRESS_SELECT)
                }
            }

        })
    }

    /**
     * Returns true only if every entry is granted. A single denied permission makes it false.
     */
    internal fun hasPermissions(): Boolean {
        return permissions.all {
            ContextCompat.checkSelfPermission(
                this,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }

    }

    /**
     * Shows the presenter's message, which may be null, and then closes the screen.
     */
    override fun onAdd(addressResult: AddressResult?) {

        showErrTip(addressResult?.msg)
        finish()

    }

    // 处理地址选择结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes the description dialog for any result, including a cancelled one.
        PermissionDescriptionDialog.dismissDialog()
        // Only an OK result with data from the map request is used. Anything else leaves the form
        // untouched.
        if (requestCode == REQUEST_CODE_ADDRESS_SELECT && resultCode == RESULT_OK && data != null) {

            // A missing coordinate extra falls back to 0.0.
            mCurLon = data.getDoubleExtra("lon",0.0)
            mCurLat = data.getDoubleExtra("lat",0.0)
            // An absent key gives "", so an older value on the view is cleared rather than kept.
            mCurProvince = if (data.hasExtra("province")) data.getStringExtra("province") else ""
            mCurCity = if (data.hasExtra("city")) data.getStringExtra("city") else ""
            mCurDistrict = if (data.hasExtra("district")) data.getStringExtra("district") else ""
            mCurStreet = if (data.hasExtra("mstreet")) data.getStringExtra("mstreet") else ""
            mAreaStat = if (data.hasExtra("mAreaStat")) data.getStringExtra("mAreaStat") else ""
            mCurProvince?.let { tv_province?.setText(it) }
            mCurCity?.let { tv_province_city?.setText(it) }
            mCurDistrict?.let { tv_province_area?.setText(it) }
            // The map's area text replaces whatever detail address the user has typed.
            mAreaStat?.let { ed_address?.setText(it) }

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Hands teardown to the presenter when the screen goes away.
        addPresenter?.onDestroy()
    }


}
