/*
 * Requests runtime permissions and reports whether all were granted. requestPermission filters out
 * the ones already granted. If none remain it calls back at once. Otherwise it adds a headless
 * RequestFragment, which asks for the rest in onStart, delivers the result in
 * onRequestPermissionsResult and then removes itself.
 */
package com.zenrotor.user.util

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 动态权限申请：全部已授予时直接回调，否则申请后回调是否全部授予
 */
object PermissionUtil {

    private const val TAG = "PermissionUtil"
    /**
     * Lets the fragment ignore results that carry other request codes.
     */
    private const val REQUEST_CODE = 0x5051

    fun requestPermission(activity: Activity, permissions: Array<String>, callback: (Boolean) -> Unit) {
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // When everything is already granted, the callback runs synchronously with true and no
        // fragment is added.
        if (denied.isEmpty()) {
            callback(true)
            return
        }
        val fragment = RequestFragment()
        fragment.permissions = denied.toTypedArray()
        fragment.callback = callback
        // commitAllowingStateLoss lets the add go through even after the activity's state is
        // saved.
        activity.fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
    }

    /** 无界面 Fragment：发起申请并接收结果 */
    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var callback: ((Boolean) -> Unit)? = null

        override fun onStart() {
            super.onStart()
            if (permissions.isNotEmpty()) {
                requestPermissions(permissions, REQUEST_CODE)
                // Cleared after asking, so a later onStart does not ask again.
                permissions = emptyArray()
            }
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode == REQUEST_CODE) {
                // True only if every result is granted. An empty array, as when the request is
                // interrupted, counts as denied.
                callback?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
                // Cleared so the callback fires at most once.
                callback = null
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            }
        }
    }
}
