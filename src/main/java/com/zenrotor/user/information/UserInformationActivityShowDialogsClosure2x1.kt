/*
 * Opens the single-image picker for the user-info screen, with the Boolean passed to invoke
 * choosing how the permission description dialog and the picker result are handled. When it is
 * true, the dialog is dismissed and the picker result goes to the separate
 * UserInformationActivityShowDialogsClosure2x1x1 callback. Otherwise, the dialog stays on top
 * while permissions are missing, and an inline callback decodes the chosen image into iv_head,
 * compresses it and uploads one path for the current user.
 */
package com.zenrotor.user.information

import android.app.Activity
import android.graphics.BitmapFactory
import com.zenrotor.user.config.entity.User
import com.zenrotor.user.dialog.PermissionDescriptionDialog
import com.zenrotor.user.util.upload.zip.CompressHelper
import com.mx.quasatra.builder.MXPickerBuilder
import com.mx.quasatra.models.MXPickerType
import com.mx.starter.MXStarter
import java.io.File

internal class UserInformationActivityShowDialogsClosure2x1(private val activity: UserInformationActivity) :
    (Boolean) -> Unit {

    /**
     * Both branches launch the same picker (images only, camera allowed, at most one item); they
     * differ only in dialog handling and in which callback receives the result.
     */
    override fun invoke(p1: Boolean) {
        if (p1) {
            PermissionDescriptionDialog.dismissDialog()
            /**
             * 拉起 拍照/选择照片界面
             */
            MXStarter.start(
                activity,
                MXPickerBuilder()
                    .setType(MXPickerType.Image)
                    .setMaxSize(1)  //最大选择数
                    .setCameraEnable(true)  //是否支持调取拍照
                    .createIntent(activity),
                UserInformationActivityShowDialogsClosure2x1x1(activity)
            )
        } else {
            // The description dialog remains visible during picking only while
            // activity.hasPermissions() is false.
            if (!activity.hasPermissions()) {
                PermissionDescriptionDialog.showTopDialog(activity, activity.describe)
            } else {
                PermissionDescriptionDialog.dismissDialog()
            }
            /**
             * 拉起 拍照/选择照片界面
             */
            MXStarter.start(activity,
                MXPickerBuilder()
                    .setType(MXPickerType.Image)
                    .setMaxSize(1)  //最大选择数
                    .setCameraEnable(true)  //是否支持调取拍照
                    .createIntent(activity),
                { resultCode, data ->
                    if (resultCode == Activity.RESULT_OK) {
                        //返回结果数组,如果上面是单选,可以直接取出第一个判断为空或者不为空
                        val result = MXPickerBuilder.getPickerResult(data)
                        // With setMaxSize(1) only the first path matters; an empty result, or a
                        // file missing on disk, leaves the avatar and upload untouched.
                        if (result.isNotEmpty()) {
                            val path = result[0]
                            val _file = File(path)
                            if (_file.exists()) {
                                val bmp = BitmapFactory.decodeFile(path)
                                activity.iv_head.setImageBitmap(bmp)
                                val uploadFilePaths = ArrayList<String>()
                                // If compression returns null or a file that does not exist, the
                                // original path is uploaded instead, so the list always holds
                                // exactly one path.
                                val zipFile: File? =
                                    CompressHelper.getDefault(activity.applicationContext)
                                        .compressToFile(_file)
                                if (zipFile != null && zipFile.exists()) {
                                    val compressPath = zipFile.absolutePath
                                    uploadFilePaths.add(compressPath)
                                } else {
                                    uploadFilePaths.add(path)
                                }
                                val user = User.getInstance(activity)
                                val userId: String? = user.token
                                // The user's token is passed as the id argument, and the !!
                                // requires it to be non-null at this point.
                                activity.uploadFile(userId!!, uploadFilePaths)
                            }
                        }
                    }
                })
        }
    }
}
