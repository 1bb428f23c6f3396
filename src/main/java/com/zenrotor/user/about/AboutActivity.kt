/*
 * Shows the about screen: app name, version, record text, a server-supplied header image, contact
 * details and address, and a row for checking updates. AboutPresenter is created with this
 * activity as its view; it fetches the data and calls back onCaptchaData and OnCheckAppVersion. A
 * version check runs once at creation and again on each press of the update row. The isFirstClick
 * flag, set only by that press, decides whether an available update also opens a confirmation
 * dialog, which leads to the update dialog and the app store. About data is reloaded on every
 * onResume, and the presenter is released in onDestroy.
 */
package com.zenrotor.user.about

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.zenrotor.user.R
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.dialog.TipDialog
import com.zenrotor.user.dialog.UpdataAppTipDialog
import com.zenrotor.user.splash.CheckAppVersionResult
import com.zenrotor.user.util.AppUtils
import com.makeramen.roundedimageview.RoundedImageView

class AboutActivity : BaseActivity(), View.OnClickListener, AboutView {

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivHead: RoundedImageView
    private lateinit var tvName: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvAddress: TextView
    private lateinit var tvVersion: TextView
    private lateinit var tvContact: TextView
    private lateinit var tvRecord: TextView
    private lateinit var btnCheckUpdates: RelativeLayout
    private lateinit var tvUpdate: TextView
    private var aboutPresenter: AboutPresenter? = null
    /**
     * Set true by the update row and cleared only when a response reports no update. After a press
     * that finds an update it therefore stays true, and the next check opens the dialog again.
     */
    private var isFirstClick = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_about)
        initView()
        // The listener needs R.id.main, so it can only be attached after setContentView.
        setupWindowInsets()
    }

    private fun initView() {
        initializeViews()
        setupClickListeners()
        setupBasicInfo()
        // Created after the views are bound because its callbacks write to them, and before
        // checkAppVersion, which dereferences it with !!.
        aboutPresenter = AboutPresenter(this, this)
        // At this point isFirstClick is still false, so this startup check only updates the label
        // and never opens a dialog.
        checkAppVersion(false)
    }

    private fun initializeViews() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        ivHead = findViewById(R.id.iv_head)
        tvName = findViewById(R.id.tv_name)
        tvEmail = findViewById(R.id.tv_email)
        tvAddress = findViewById(R.id.tv_address)
        tvVersion = findViewById(R.id.tv_version)
        tvContact = findViewById(R.id.tv_contact)
        tvRecord = findViewById(R.id.tv_record)
        btnCheckUpdates = findViewById(R.id.btn_check_updates)
        tvUpdate = findViewById(R.id.tv_update)
    }

    private fun setupWindowInsets() {
        // With edge-to-edge enabled the content would draw under the system bars, so the root is
        // padded by their insets, and each inset change reapplies the padding.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    private fun setupClickListeners() {
        ivBack.setOnClickListener(this)
        btnCheckUpdates.setOnClickListener {
            isFirstClick = true
            checkAppVersion(true)
        }
    }

    private fun setupBasicInfo() {
        tvRecord.setText(R.string.tv_icp_2024017692_6a)
        tvName.text = AppUtils.getAppName(this)
        // The version label is a string resource followed directly by the version from AppUtils,
        // with no separator between them.
        tvVersion.text = getString(R.string.tv_version) + AppUtils.getAppVersion(this)

        // The layout's default title is replaced only by a non-empty extra; a null title passed to
        // start() leaves it as it is.
        intent.getStringExtra("title")?.let { title ->
            if (!TextUtils.isEmpty(title)) {
                tvTitle.text = title
            }
        }
    }

    private fun checkAppVersion(showDialog: Boolean) {
        val versionCode: Int = AppUtils.VersionCode(this)
        aboutPresenter!!.getCheckAppVersionData(versionCode)
    }

    override fun onClick(v: View) {
        val viewId = v.id
        when {
            // Only the back icon is routed here; the update row has its own lambda.
            viewId == R.id.iv_back -> finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs right after onCreate, so the first load happens here, and the data is
        // fetched again each time the screen returns to the foreground.
        aboutPresenter?.getAboutData()
    }

    override fun onCaptchaData(aboutResult: AboutResult?) {
        // A missing result or missing data clears the fields and shows the fallback image instead
        // of leaving old values on screen.
        if (aboutResult == null || aboutResult.data == null) {
            setDefaultData()
            return
        }

        val dataBean = aboutResult.data!!
        updateHeaderImage(dataBean.image)
        updateContactInfo(dataBean)
        updateLocationInfo(dataBean.location)
    }

    private fun updateHeaderImage(imageUrl: String?) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Loads the image resized to IMAGE_SIZE (120 by 120) with DiskCacheStrategy.ALL and
            // shows the placeholder while loading.
            Glide.with(this)
                .load(imageUrl)
                .placeholder(R.mipmap.tujzz) // 占位图
                .error(R.mipmap.tp_sbzwt)    // 加载失败图
                .override(IMAGE_SIZE, IMAGE_SIZE) // 优化图片尺寸
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivHead)
        } else {
            ivHead.setImageResource(R.mipmap.tp_sbzwt)
        }
    }

    private fun updateContactInfo(dataBean: AboutResult.DataBean) {
        // Null or empty values become empty text, so the previous contents never remain.
        tvEmail.text = if (!TextUtils.isEmpty(dataBean.email)) dataBean.email else ""
        tvContact.text = if (!TextUtils.isEmpty(dataBean.contactWay)) dataBean.contactWay else ""
    }

    private fun updateLocationInfo(location: AboutResult.DataBean.LocationBean?) {
        location?.let { loc ->
            val address = buildAddressString(loc)
            tvAddress.text = address
        } ?: run { tvAddress.text = "" }
    }

    /**
     * Non-empty parts are joined in order with no separator. For example, country "A", province
     * null and city "B" give "AB".
     */
    private fun buildAddressString(location: AboutResult.DataBean.LocationBean): String {
        val addressBuilder = StringBuilder()
        appendIfNotEmpty(addressBuilder, location.country)
        appendIfNotEmpty(addressBuilder, location.province)
        appendIfNotEmpty(addressBuilder, location.city)
        appendIfNotEmpty(addressBuilder, location.area)
        appendIfNotEmpty(addressBuilder, location.address)
        return addressBuilder.toString()
    }

    private fun appendIfNotEmpty(builder: StringBuilder, text: String?) {
        if (!TextUtils.isEmpty(text)) builder.append(text)
    }

    private fun setDefaultData() {
        ivHead.setImageResource(R.mipmap.tp_sbzwt)
        tvEmail.text = ""
        tvAddress.text = ""
        tvContact.text = ""
    }

    override fun OnCheckAppVersion(checkAppVersionResult: CheckAppVersionResult?) {
        // The label changes only for a response with code 200 and non-null data; anything else
        // leaves it as it is.
        if (!isValidVersionResult(checkAppVersionResult)) return
        val dataBean = checkAppVersionResult!!.data
        handleVersionUpdate(dataBean!!)
    }

    // 辅助方法

    private fun isValidVersionResult(result: CheckAppVersionResult?): Boolean {
        return result != null && result.code == 200 && result.data != null
    }

    private fun handleVersionUpdate(dataBean: CheckAppVersionResult.DataBean) {
        // A null isUpdate is treated as no update.
        val isUpdate = dataBean.isUpdate ?: false
        updateVersionTextView(isUpdate, dataBean.versionNo)

        if (isUpdate && isFirstClick) {
            showUpdateConfirmationDialog(dataBean)
        }
    }

    private fun updateVersionTextView(isUpdate: Boolean, versionNo: String?) {
        if (isUpdate) {
            tvUpdate.text = getString(R.string.tv_fxxbb) + versionNo
            tvUpdate.setTextColor(Color.parseColor("#EB2626"))
        } else {
            tvUpdate.setText(R.string.tv_yszxbb)
            tvUpdate.setTextColor(Color.parseColor("#ff646464"))
            // Clearing the flag here means a later check opens no dialog until the row is pressed
            // again.
            isFirstClick = false
        }
    }

    private fun showUpdateConfirmationDialog(dataBean: CheckAppVersionResult.DataBean) {
        val dialog = TipDialog(this@AboutActivity)
        dialog.setConfirmText(getString(R.string.tv_qd))
        dialog.setCancleText(getString(R.string.tv_qx))
        dialog.show(
            getString(R.string.tv_bbgxts),
            getString(R.string.tv_wsfyljgx),
            object : TipDialog.OnActionListener {
                override fun onCancle() {
                    dialog.dismiss()
                }

                override fun onConfirm() {
                    dialog.dismiss()
                    // The confirmation dialog is dismissed before the second dialog opens, so only
                    // one dialog is shown at a time.
                    showUpdateDialog(dataBean)
                }
            })
    }

    internal fun showUpdateDialog(dataBean: CheckAppVersionResult.DataBean) {
        // An empty or null remark falls back to a string resource, so the dialog always has text.
        val remark = if (TextUtils.isEmpty(dataBean.remark)) {
            getString(R.string.tv_my_remark_fxxbb)
        } else {
            dataBean.remark
        }

        val tipDialog = UpdataAppTipDialog(this@AboutActivity)
        tipDialog.setConfirmText(getString(R.string.tv_ljgx))
        tipDialog.setCancleText(getString(R.string.tv_zbgx))
        tipDialog.show(remark, dataBean.versionDesc, object : UpdataAppTipDialog.OnActionListener {
            override fun onCancle() {
                tipDialog.dismiss()
            }

            override fun onConfirm() {
                // The dialog is not dismissed on confirm, so it is still showing when the user
                // returns from the store.
                AppUtils.openAppStore(this@AboutActivity)
            }
        })
        // A null isFource becomes false, which is what is passed to setCancelButtonVisible.
        tipDialog.setCancelButtonVisible(dataBean.isFource ?: false)
    }

    override fun onDestroy() {
        super.onDestroy()
        aboutPresenter?.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, title: String?) {
            // A null title is still put into the intent, and setupBasicInfo then keeps the default
            // title.
            val intent = Intent(context, AboutActivity::class.java).apply {
                putExtra("title", title)
            }
            context.startActivity(intent)
        }

        private const val COLOR_RED = "#EB2626"
        private const val COLOR_GRAY = "#ff646464"
        /**
         * Width and height in pixels passed to Glide's override for the header image.
         */
        private const val IMAGE_SIZE = 120
    }
}
