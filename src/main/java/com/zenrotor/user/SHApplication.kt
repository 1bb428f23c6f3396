/*
 * Sets up process-wide services when the application starts. It stores itself in a companion field
 * for static access, configures Bugly crash reporting, initialises the shared network engine with
 * headers and a response interceptor, sets up the image picker and forces light mode. The crash
 * strategy limits uploads to the main process by comparing the name read from /proc against the
 * package name. The interceptor peeks each response body for a JSON "code" of 401; on a match it
 * shows a toast and posts a login screen launch to the main looper, and it always returns the
 * response unchanged. Font scale is reset to defaults at startup and whenever a configuration
 * change carries a non-default scale.
 */
package com.zenrotor.user

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.zenrotor.user.config.hander.HeaderUtil
import com.zenrotor.user.login.password.LoginActivity
import com.zenrotor.user.util.AppUtils
import com.zenrotor.user.util.ToastUtils
import com.quarinia.dm.networklib.NetworkEngine
import com.mx.quasatra.MXImagePicker
import com.tencent.bugly.crashreport.CrashReport
import java.io.BufferedReader
import java.io.FileReader
import okhttp3.Interceptor
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class SHApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first so getInstance() works for everything called later in onCreate;
        // getInstance() throws if it is called before this line runs.
        context = this
        CrashReport.setUserId(this, AppUtils.getAppVersion(this))
        CrashReport.setAppVersion(this, AppUtils.getAppVersion(this))
        val strategy: CrashReport.UserStrategy = CrashReport.UserStrategy(this)
        strategy.setAppReportDelay(1000)
        strategy.setAppChannel(getString(R.string.tv_gfang))
        strategy.setDeviceID(Build.MANUFACTURER)
        strategy.setDeviceModel(Build.MODEL)
        strategy.setAppVersion(AppUtils.getAppVersion(this))
        strategy.setAppPackageName("com.zenrotor.user")
        strategy.setEnableCatchAnrTrace(true)
        strategy.setEnableRecordAnrMainStack(true)
        CrashReport.setAllThreadStackEnable(this, true, true)

        // 仅在主进程（或无法获取进程名时）上报
        val packageName = applicationContext.packageName
        // Application.onCreate runs once in every process of the app, so secondary processes also
        // reach this point and need their name checked.
        val processName = getProcessName(Process.myPid())
        strategy.setUploadProcess(processName == null || processName == packageName)
        // The strategy is handed over here, so all of its settings have to be made before this
        // call.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true, strategy)
        initApplication()
        MXImagePicker.init(this)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    // 在配置变化时重新应用字体大小设置
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Only a non-default scale triggers the reset. For example, a system font setting of 1.3
        // gives fontScale 1.3, which is not 1, so resources are reset before super receives the
        // change.
        if (newConfig.fontScale != 1f) {
            resetFontScale()
        }
        super.onConfigurationChanged(newConfig)
    }

    private fun initApplication() {
        try {
            // 在应用启动时就重置字体大小
            resetFontScale()

            // Headers are set on the engine before the interceptor is attached, and the
            // interceptor then applies to all later requests made through NetworkEngine.
            NetworkEngine.getInstance().init(HeaderUtil.getHeaders(this))
            NetworkEngine.getInstance().setInterceptor(
                Interceptor { chain ->
                    val request = chain.request()
                    val response = chain.proceed(request)
                    // peekBody copies the body without consuming it, so the response returned at
                    // the end can still be read by its caller.
                    val responseBody = response.peekBody(Long.MAX_VALUE)
                    val json: String = responseBody.string()
                    try {
                        val jsonObject = JSONObject(json)
                        // optInt returns 0 when "code" is missing or not a number, so such bodies
                        // never match 401. Bodies that are not JSON throw and are only logged.
                        val status: Int = jsonObject.optInt("code")
                        if (status == 401) {
                            ToastUtils.showToast(
                                applicationContext,
                                getString(R.string.tv_qxdlcnzcsyw)
                            )
                            // The interceptor runs on a network thread, so starting the login
                            // screen is posted to the main looper.
                            Handler(
                                Looper.getMainLooper()
                            ).post {
                                LoginActivity.start(
                                    applicationContext
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        Log.e("JSON解析错误", e.message!!)
                    }
                    // 返回原始response
                    response
                })
        } catch (e: Exception) {
            // Any failure during setup is only printed, and startup continues without the
            // interceptor or the engine setup.
            e.printStackTrace()
        }
    }

    private fun resetFontScale() {

        val resources = resources
        // setToDefaults fills every field with its default value, fontScale 1 included, and
        // updateConfiguration applies the whole object, not just the font scale.
        val configuration = Configuration()

        // 重置为默认配置
        configuration.setToDefaults()

        // 应用更新后的配置
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {
        /**
         * The setter is private, so only onCreate assigns it; the value stays null until the
         * application has been created.
         */
        var context: SHApplication? = null
            private set

        @JvmStatic
        fun getInstance(): Context {
            return context!!
        }

        // 通过 /proc/<pid>/cmdline 读取进程名
        private fun getProcessName(pid: Int): String? {
            var reader: BufferedReader? = null
            try {
                // cmdline holds NUL-separated arguments. The trim below drops every character at
                // or below a space, so "com.zenrotor.user" followed by a NUL comes back as
                // "com.zenrotor.user".
                reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
                var processName = reader.readLine()
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName!!.trim { it <= ' ' }
                }
                return processName
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
            // Reached after any read failure, so callers get null. Failures when closing the
            // reader are printed and do not change the result.
            return null
        }
    }
}
