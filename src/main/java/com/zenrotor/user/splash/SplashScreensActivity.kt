/*
 * Splash screen that decides whether the user goes on to MainActivity. onCreate asks the presenter
 * for authorization tips and, when User.storageType is 0, also for a default region. The tips
 * response either shows a one-time protocol dialog or goes straight to the version check, and the
 * version response either opens an update dialog or jumps to the main screen. Dialogs appear only
 * while the activity is resumed, as tracked by isActivityActive, and any request error opens a
 * retry dialog. Navigation is posted through a main-thread Handler with a weakly held runnable,
 * which onDestroy removes.
 */
package com.zenrotor.user.splash

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zenrotor.user.MainActivity
import com.zenrotor.user.R
import com.zenrotor.user.base.BaseActivity
import com.zenrotor.user.config.entity.User
import com.zenrotor.user.dialog.ProtectDialog
import com.zenrotor.user.dialog.TipDialog
import com.zenrotor.user.dialog.UpdataAppTipDialog
import com.zenrotor.user.home.DefaultRegionResult
import com.zenrotor.user.util.AppUtils
import com.zenrotor.user.util.PageJudgmentUtil
import java.lang.ref.WeakReference

class SplashScreensActivity : BaseActivity(),AuthorizationTipsView {
    internal var authorizationTipsPresenter: AuthorizationTipsPresenter? = null
    private var tv_record: TextView? = null
    private var jumpRunnable: JumpRunnable? = null
    private var mainHandler : Handler? = null
    /**
     * True between onResume and onPause; every dialog path checks it and, when it is false, jumps
     * or finishes instead of showing a dialog.
     */
    private var isActivityActive = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_splash_screens)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        mainHandler = Handler(Looper.getMainLooper())

        authorizationTipsPresenter = AuthorizationTipsPresenter(this,this)
        authorizationTipsPresenter!!.getAuthorizationTips()
        tv_record = findViewById(R.id.tv_record)
        tv_record!!.setText(R.string.tv_icp_2024017692_6a)

        val context = this
        println("用户是否已经选择: ${User.getInstance(context).storageType}")
        // The default region is fetched only when storageType is 0; its result is only stored
        // through PageJudgmentUtil and does not gate navigation.
        if (User.getInstance(context).storageType == 0) {
            //没有选择时获取默认地区
            authorizationTipsPresenter!!.getDefaultRegion()
        }

    }

    override fun onResume() {
        super.onResume()
        isActivityActive = true
        // 设置状态栏颜色
        mainHandler!!.post { setStatusBar() }
    }
    override fun onPause() {
        super.onPause()
        isActivityActive = false
    }

    /**
     * Reads the user_protocol_showed flag from the user_preferences file, where a missing value
     * defaults to 0, so a fresh install shows the protocol dialog until onConfirm below writes 1.
     */
    private fun isShowProtocol(context: Context): Boolean {
        val preferences: SharedPreferences = context.getSharedPreferences(
            "user_preferences",
            MODE_PRIVATE
        )
        val status = preferences.getInt("user_protocol_showed", 0)
        return status == 0
    }

    /**
     * With no data the user goes straight to the main screen and the version check is skipped.
     * Otherwise confirming the protocol dialog stores the flag and runs the version check, and
     * cancelling it finishes the activity. If the activity is inactive or showing the dialog
     * throws, it jumps to the main screen without storing the flag, so the dialog returns next
     * launch.
     */
    override fun onAuthorizationTipsData(authorizationTipsResult: AuthorizationTipsResult) {
        // 首先检查数据有效性
        if (authorizationTipsResult?.data == null) {
            jumpToMainActivity()
            return
        }

        val data = authorizationTipsResult.data!!
        val content = data.content

        if (isShowProtocol(this)) {
            runOnUiThread {
                try {
                    if (!isFinishing && !isDestroyed && isActivityActive) {
                        ProtectDialog(this, this, content, object : ProtectDialog.OnOptListener {
                            override fun onConfirm() {
                                val editor = getSharedPreferences("user_preferences", MODE_PRIVATE).edit()
                                editor.putInt("user_protocol_showed", 1)
                                editor.apply()

                                authorizationTipsPresenter!!.getCheckAppVersionData(AppUtils.VersionCode(this@SplashScreensActivity))
                            }

                            override fun onCancel() {
                                finish()
                            }
                        }).show()
                    } else {
                        jumpToMainActivity()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    jumpToMainActivity()
                }
            }
        } else {
            authorizationTipsPresenter!!.getCheckAppVersionData(AppUtils.VersionCode(this))
        }
    }

    /**
     * Jumps to the main screen for a null result, a non-200 code, null data or no update to offer;
     * only an update with a URL or a description reaches the dialog.
     */
    override fun OnCheckAppVersion(checkAppVersionResult: CheckAppVersionResult) {
        if (checkAppVersionResult != null) {
            if (checkAppVersionResult.code == 200) {
                val data = checkAppVersionResult.data
                if (data == null) {
                    jumpToMainActivity()
                    return
                }
                val isUpdate = data.isUpdate
                val url = data.url
                val versionDesc = data.versionDesc
                // 使用 TextUtils.isEmpty 处理空字符串
                val remark = if (TextUtils.isEmpty(data.remark)) getString(R.string.tv_my_remark_fxxbb) else data.remark
                val isForce = data.isFource
                // Reads as (url empty AND versionDesc empty) OR not isUpdate; for example,
                // isUpdate true, url empty and versionDesc non-empty gives false || false, so the
                // dialog is shown.
                if (TextUtils.isEmpty(url) && TextUtils.isEmpty(versionDesc) || !isUpdate) {
                    jumpToMainActivity()
                    return
                }
                showUpdateDialog(remark, versionDesc, url, isForce)
            } else {
                jumpToMainActivity()
            }
        } else {
            jumpToMainActivity()
        }
    }

    /**
     * Any pending jump is removed before a new one is posted, so several calls within the 10 ms
     * delay start MainActivity only once.
     */
    internal fun jumpToMainActivity() {
        // 使用弱引用避免内存泄漏
        if (jumpRunnable != null) {
            mainHandler!!.removeCallbacks(jumpRunnable!!)
        }
        jumpRunnable = JumpRunnable(this)
        mainHandler!!.postDelayed(jumpRunnable!!, 10)
    }

    /**
     * Holds the activity weakly so a pending post does not keep it reachable. run does nothing if
     * the activity was collected or is finishing; otherwise it starts MainActivity with 0, 0 and
     * finishes the splash.
     */
    private class JumpRunnable(activity: SplashScreensActivity) : Runnable {
        private val activityRef: WeakReference<SplashScreensActivity>

        init {
            this.activityRef = WeakReference(activity)
        }

        override fun run() {
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing) {
                try {
                    MainActivity.Companion.start(activity, 0, 0)
                    activity.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * For a forced update, neither button leads to the main screen, nor does an inactive activity
     * or an exception, so the user stays on the splash. Otherwise either button, or failing to
     * show the dialog, jumps onward. The confirm button also opens the app store in both cases.
     */
    private fun showUpdateDialog(remark: String?, versionDesc: String?, url: String?, isForce: Boolean) {
        runOnUiThread {
            try {
                if (!isFinishing && !isDestroyed && isActivityActive) {
                    val dialog = UpdataAppTipDialog(this)
                    dialog.setConfirmText(getString(R.string.tv_ljgx))
                    dialog.setCancleText(getString(R.string.tv_zbgx))
                    dialog.show(remark, versionDesc, object : UpdataAppTipDialog.OnActionListener {
                        override fun onCancle() {
                            dialog.dismiss()
                            if (!isForce) {
                                jumpToMainActivity()
                            }
                        }

                        override fun onConfirm() {
                            AppUtils.openAppStore(this@SplashScreensActivity)
                            if (!isForce) {
                                jumpToMainActivity()
                            }
                        }
                    })
                    dialog.setCancelButtonVisible(isForce)
                } else {
                    // Activity不可用时的处理
                    if (!isForce) {
                        jumpToMainActivity()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (!isForce) {
                    jumpToMainActivity()
                }
            }
        }
    }

    /**
     * Passes 0 with the returned region id and name to PageJudgmentUtil; when data is null both
     * values are passed as null.
     */
    override fun onDefaultRegion(regionResult: DefaultRegionResult) {
        val context = this
        PageJudgmentUtil.setUpdateRegionAndCity(context,0,regionResult.data?.regionId,regionResult.data?.regionName)
    }

    /**
     * A null message falls back to a generic string resource. Retry repeats the startup requests
     * from onCreate, including the default region while storageType is still 0. Cancel, an
     * inactive activity or an exception while showing the dialog finishes the splash.
     */
    override fun showErrTip(err: String?) {
        runOnUiThread {
            try {
                if (!isFinishing && !isDestroyed && isActivityActive) {
                    val dialog = TipDialog(this)
                    dialog.setConfirmText(getString(R.string.tv_cz))
                    dialog.setCancleText(getString(R.string.tv_qx))
                    dialog.show(getString(R.string.tv_ts), err ?: getString(R.string.tv_hqsjsb), object : TipDialog.OnActionListener {
                        override fun onCancle() {
                            dialog.dismiss()
                            finish()
                        }

                        override fun onConfirm() {
                            dialog.dismiss()
                            authorizationTipsPresenter!!.getAuthorizationTips()
                            if (User.getInstance(this@SplashScreensActivity).storageType == 0) {
                                authorizationTipsPresenter!!.getDefaultRegion()
                            }
                        }
                    })
                } else {
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
            }
        }
    }

    /**
     * Clears the active flag, removes any pending jump so MainActivity is not started from a
     * destroyed splash, and unsubscribes the presenter's requests.
     */
    override fun onDestroy() {
        super.onDestroy()
        isActivityActive = false
        // 清理Handler中的跳转任务
        if (mainHandler != null && jumpRunnable != null) {
            mainHandler!!.removeCallbacks(jumpRunnable!!)
        }
        if (authorizationTipsPresenter != null) {
            authorizationTipsPresenter!!.onDestroy()
        }
    }
}
