/*
 * Shows a settings screen whose rows each open another screen, and handles logging out. One click
 * handler picks the action by view id. Personal data, feedback, logout and account cancellation
 * first check User login state. If the user is not logged in, a prompt offers to start
 * LoginActivity instead. Logout is confirmed in a dialog and then sent through
 * ClientLogoutPresenter. When the result comes back in onSuperLogout, the user record, network
 * headers, the "UserPrefs" preferences and the product list store are cleared, and the screen
 * closes.
 */
package com.zenrotor.user.set

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.zenrotor.user.R
import com.zenrotor.user.about.AboutActivity
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.config.Constants
import com.zenrotor.user.config.entity.User
import com.zenrotor.user.config.hander.HeaderUtil
import com.zenrotor.user.dialog.TipDialog
import com.zenrotor.user.feedback.FeedbackActivity
import com.zenrotor.user.information.UserInformationActivity
import com.zenrotor.user.logoff.CancelAccountStatementActivity
import com.zenrotor.user.logout.ClientLogoutPresenter
import com.zenrotor.user.logout.ClientLogoutResult
import com.zenrotor.user.logout.ClientLogoutView
import com.zenrotor.user.login.password.LoginActivity
import com.zenrotor.user.privacystatement.PrivacyStatementActivity
import com.zenrotor.user.quickorder.cache.SelectProductListManager
import com.zenrotor.user.util.AppUtils
import com.zenrotor.user.webview.WebViewActivity
import com.quarinia.dm.networklib.NetworkEngine

/**
 * Acts as the click listener for every row and as the ClientLogoutView that the presenter calls
 * back with the logout result.
 */
class SetActivity : BaseActivity(), View.OnClickListener, ClientLogoutView {

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView

    private lateinit var btnPersonalData: RelativeLayout
    private lateinit var btnAboutUs: RelativeLayout
    private lateinit var btnContactUs: RelativeLayout
    private lateinit var btnUserAgreement: RelativeLayout

    private lateinit var btnSupplierAgreement: RelativeLayout

    private lateinit var btnPrivacyPolicy: RelativeLayout
    private lateinit var btnPrivacyTerms: RelativeLayout
    private lateinit var btnFeedback: RelativeLayout

    private lateinit var tvVersion: TextView
    private lateinit var btnLogout: TextView
    private lateinit var btnCancelAccount: RelativeLayout
    private lateinit var btnAccountSecurity: RelativeLayout

    private lateinit var btnPrivacyManagement: RelativeLayout
    /**
     * Built in initView with this activity as both the context and the view, so the result of
     * getSuperLogout comes back to onSuperLogout here.
     */
    private lateinit var clientLogoutPresenter: ClientLogoutPresenter

    /**
     * Used only in onSuperLogout, where deleteAll removes every stored record after a logout.
     */
    private lateinit var appDatabaseManager: SelectProductListManager


    companion object {
        /**
         * Static entry point so callers can open this screen with just a Context and no extras.
         */
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, SetActivity::class.java)
            context.startActivity(starter)
        }
    }

    /**
     * setContentView must run before initView, because every findViewById there needs the inflated
     * layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge makes content draw behind the system bars, which is why initView pads the
        // root view by their insets.
        enableEdgeToEdge()
        setContentView(R.layout.activity_set)
        initView()
    }

    private fun initView() {
        // Pads the root by the system bar insets each time insets are dispatched. It returns the
        // insets unchanged rather than consuming them, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // Every lateinit field is set here, so onClick and onSuperLogout assume initView has
        // already run from onCreate.
        appDatabaseManager = SelectProductListManager(this)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)

        btnPersonalData = findViewById(R.id.btn_personal_data)
        btnAboutUs = findViewById(R.id.btn_about_us)
        btnContactUs = findViewById(R.id.btn_contact_us)
        btnUserAgreement = findViewById(R.id.btn_user_agreement)
        btnSupplierAgreement = findViewById(R.id.btn_supplier_agreement)

        btnPrivacyPolicy = findViewById(R.id.btn_privacy_policy)
        btnPrivacyTerms = findViewById(R.id.btn_privacy_terms)
        btnFeedback = findViewById(R.id.btn_feedback)

        tvVersion = findViewById(R.id.tv_version)
        btnLogout = findViewById(R.id.btn_logout)
        btnCancelAccount = findViewById(R.id.btn_cancel_account)
        btnAccountSecurity = findViewById(R.id.btn_account_security)
        btnPrivacyManagement = findViewById(R.id.btn_privacy_management)
        clientLogoutPresenter = ClientLogoutPresenter(this, this)
        // All rows share this activity as their listener, and onClick tells them apart by id.
        btnPersonalData.setOnClickListener(this)
        btnAboutUs.setOnClickListener(this)
        btnContactUs.setOnClickListener(this)
        btnUserAgreement.setOnClickListener(this)
        btnSupplierAgreement.setOnClickListener(this)
        btnPrivacyPolicy.setOnClickListener(this)
        btnPrivacyTerms.setOnClickListener(this)
        btnFeedback.setOnClickListener(this)
        btnAccountSecurity.setOnClickListener(this)
        btnLogout.setOnClickListener(this)
        btnCancelAccount.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        btnPrivacyManagement.setOnClickListener(this)

        tvTitle.setText(R.string.tv_sz)
        // The label is the tv_v string followed directly by whatever AppUtils.getAppVersion
        // returns, with no separator added.
        tvVersion.text = getString(R.string.tv_v) + AppUtils.getAppVersion(this)

    }

    /**
     * Dispatches on the clicked view's id. An id that matches no branch does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_personal_data -> {
                // This gate is used by personal data, feedback, logout and cancel account. When
                // not logged in, a prompt is shown instead of the target screen, and confirming
                // starts LoginActivity for a result with request code 11.
                if (User.getInstance(this).isLogin() == false) {

                    var dialog = TipDialog(this)
                    dialog!!.setConfirmText(getString(R.string.tv_qd))
                    dialog!!.setCancleText(getString(R.string.tv_qx))
                    dialog!!.show(
                        getString(R.string.tv_ts),
                        getString(R.string.tv_dlts),
                        object : TipDialog.OnActionListener {
                            override fun onCancle() {
                                // The dialog is captured by the anonymous listener, so both
                                // buttons can dismiss the same instance.
                                dialog.dismiss()
                            }

                            override fun onConfirm() {
                                // Starts login with this@SetActivity as the caller, because plain
                                // this here would be the listener object, not the activity.
                                LoginActivity.startForResult(
                                    this@SetActivity,
                                    11
                                )

                                dialog.dismiss()
                            }
                        })
                } else {
                    // Reached only when isLogin() returns true.
                    UserInformationActivity.start(this)
                }

            }

            R.id.btn_about_us -> {
                // About us and contact us open the same AboutActivity and differ only in the title
                // string passed.
                AboutActivity.start(this, getString(R.string.tv_gywm))

            }

            R.id.btn_contact_us -> {
                AboutActivity.start(this, getString(R.string.tv_lxwm))

            }

            R.id.btn_user_agreement -> {
                // Each agreement row opens WebViewActivity with a title resource and a URL from
                // Constants.getProtocolUrl, keyed by a fixed protocol name. The next three
                // branches follow the same pattern with different keys.
                WebViewActivity.start(
                    this,
                    getString(R.string.tv_yfzcxy),
                    Constants.getProtocolUrl("用户注册协议")
                )
            }

            R.id.btn_supplier_agreement -> {
                WebViewActivity.start(
                    this,
                    getString(R.string.tv_gysxy),
                    Constants.getProtocolUrl("供应商协议")
                )

            }


            R.id.btn_privacy_policy -> {
                WebViewActivity.start(
                    this,
                    getString(R.string.tv_ysxy),
                    Constants.getProtocolUrl("隐私协议")
                )
            }

            R.id.btn_privacy_terms -> {
                WebViewActivity.start(
                    this,
                    getString(R.string.tv_ystk),
                    Constants.getProtocolUrl("隐私条款")
                )
            }


            R.id.btn_feedback -> {
                // Same login gate as personal data. FeedbackActivity opens only for a logged-in
                // user.
                if (User.getInstance(this).isLogin() == false) {

                    var dialog = TipDialog(this)
                    dialog!!.setConfirmText(getString(R.string.tv_qd))
                    dialog!!.setCancleText(getString(R.string.tv_qx))
                    dialog!!.show(
                        getString(R.string.tv_ts),
                        getString(R.string.tv_dlts),
                        object : TipDialog.OnActionListener {
                            override fun onCancle() {
                                dialog.dismiss()
                            }

                            override fun onConfirm() {
                                LoginActivity.startForResult(
                                    this@SetActivity,
                                    11
                                )

                                dialog.dismiss()
                            }
                        })
                } else {
                    FeedbackActivity.start(this)
                }

            }

            R.id.btn_logout -> {

                // Logging out first needs a logged-in user. Otherwise the same login prompt as the
                // other gated rows is shown.
                if (User.getInstance(this).isLogin() == false) {

                    var dialog = TipDialog(this)
                    dialog!!.setConfirmText(getString(R.string.tv_qd))
                    dialog!!.setCancleText(getString(R.string.tv_qx))
                    dialog!!.show(
                        getString(R.string.tv_ts),
                        getString(R.string.tv_dlts),
                        object : TipDialog.OnActionListener {
                            override fun onCancle() {
                                dialog.dismiss()
                            }

                            override fun onConfirm() {
                                LoginActivity.startForResult(
                                    this@SetActivity,
                                    11
                                )

                                dialog.dismiss()
                            }
                        })
                } else {

                    // Logged-in path: a second dialog with its own button and message strings asks
                    // for confirmation before anything is sent.
                    var dialog: TipDialog = TipDialog(this)
                    dialog.setConfirmText(getString(R.string.tv_bgl))
                    dialog.setCancleText(getString(R.string.tv_zgg))

                    dialog.show(
                        getString(R.string.tv_ts),
                        getString(R.string.tv_xzbzgyhem),
                        object : TipDialog.OnActionListener {
                            override fun onCancle() {

                            }

                            override fun onConfirm() {
                                // Only starts the request. Local state is cleared later in
                                // onSuperLogout, once the presenter reports back, not here.
                                clientLogoutPresenter!!.getSuperLogout()

                            }
                        })


                }

            }

            R.id.btn_cancel_account -> {
                // Account cancellation is gated on login, and the statement screen opens only for
                // a logged-in user.
                if (User.getInstance(this).isLogin() == false) {

                    var dialog = TipDialog(this)
                    dialog!!.setConfirmText(getString(R.string.tv_qd))
                    dialog!!.setCancleText(getString(R.string.tv_qx))
                    dialog!!.show(
                        getString(R.string.tv_ts),
                        getString(R.string.tv_dlts),
                        object : TipDialog.OnActionListener {
                            override fun onCancle() {
                                dialog.dismiss()
                            }

                            override fun onConfirm() {
                                LoginActivity.startForResult(
                                    this@SetActivity,
                                    11
                                )

                                dialog.dismiss()
                            }
                        })
                } else {
                    CancelAccountStatementActivity.start(this)
                }

            }

            R.id.iv_back -> {
                // Closes this screen and returns to whatever activity started it.
                finish()
            }

            R.id.btn_privacy_management -> {
                // Opens without any login check, unlike the account-related rows.
                PrivacyStatementActivity.start(this)
            }
        }
    }

    private fun clearUserSelection() {
        // Works on the preferences file named "UserPrefs" in private mode, so only this app reads
        // it.
        val sharedPreferences = getSharedPreferences("UserPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Removes every key in that file, not only selection entries. apply updates memory at once
        // and writes to disk in the background.
        editor.clear()
        editor.apply()
    }


    /**
     * Runs when the presenter returns a logout result. The order matters: User is cleared before
     * the network headers are rebuilt, so header values come from the logged-out state.
     */
    override fun onSuperLogout(clientLogoutResult: ClientLogoutResult) {
        // Shows the server message from the result before any local state is cleared.
        showErrTip(clientLogoutResult.msg)
        User.getInstance(this).clearUserInfo()
        User.getInstance(this).statusToNotLogin()
        User.getInstance(this).logout()
        // Sets Authorization to an empty value on the engine's header object before it is
        // refreshed from HeaderUtil.
        NetworkEngine.getInstance().header.addHeader("Authorization", "")
        // Rebuilt after User was cleared, so any header taken from User reflects the logged-out
        // state.
        NetworkEngine.getInstance().refreshHeader(HeaderUtil.getHeaders(this))
        clearUserSelection()
        // Wipes the stored product selections so the next user does not see them.
        appDatabaseManager!!.deleteAll()
        // Closes settings only after every cleanup step has run, so nothing above runs after the
        // activity is gone.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
