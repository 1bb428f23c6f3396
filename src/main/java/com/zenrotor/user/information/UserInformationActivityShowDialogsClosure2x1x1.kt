/*
 * Callback run with a result code and Intent after an avatar picture is picked. It shows the first
 * picked file in the activity's head image, compresses it, and passes the token and one file path
 * to the activity's uploadFile. A non-OK result, an empty pick or a file that no longer exists
 * ends it without doing anything.
 */
package com.zenrotor.user.information

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import com.zenrotor.user.config.entity.User
import com.zenrotor.user.util.upload.zip.CompressHelper
import com.mx.quasatra.builder.MXPickerBuilder
import java.io.File

/**
 * 选好头像后：显示、压缩并上传
 */
internal class UserInformationActivityShowDialogsClosure2x1x1(private val activity: UserInformationActivity) :
    (Int, Intent?) -> Unit {

    override fun invoke(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        val result = MXPickerBuilder.getPickerResult(data)
        if (result.isEmpty()) {
            return
        }
        // Only the first picked path is used, even when the picker returns several.
        val path = result[0]
        val file = File(path)
        if (!file.exists()) {
            return
        }
        activity.iv_head.setImageBitmap(BitmapFactory.decodeFile(path))
        val uploadFilePaths = ArrayList<String>()
        // If compression returns null or a file that doesn't exist, the original path is uploaded
        // instead, so exactly one path is sent either way.
        val zipFile: File? = CompressHelper.getDefault(activity.applicationContext).compressToFile(file)
        if (zipFile != null && zipFile.exists()) {
            uploadFilePaths.add(zipFile.absolutePath)
        } else {
            uploadFilePaths.add(path)
        }
        // The value passed to uploadFile is the token stored in User, so the call needs one to be
        // present.
        val userId: String? = User.getInstance(activity).token
        activity.uploadFile(userId!!, uploadFilePaths)
    }
}
