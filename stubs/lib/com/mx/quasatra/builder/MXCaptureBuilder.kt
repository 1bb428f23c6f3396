// Stand-in for the MXImagePicker library's camera capture (a library that no registry serves).
// No camera here: the "shot" is the newest file in the app's Pictures folder (Image) or Movies
// folder (Video) (getExternalFilesDir), copied to the capture file when the intent is made.
// When the folder holds none, the capture file does not exist (as after a cancelled shot).
package com.mx.quasatra.builder

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import com.mx.quasatra.models.MXPickerType
import java.io.File

class MXCaptureBuilder {
    private var type = MXPickerType.Image
    private var captureFile: File? = null

    fun setType(type: MXPickerType): MXCaptureBuilder {
        this.type = type
        return this
    }

    fun createIntent(context: Context): Intent {
        val video = type == MXPickerType.Video
        val dir = context.cacheDir
        val file = File(dir, "capture_" + System.currentTimeMillis() + if (video) ".mp4" else ".jpg")
        file.delete()
        val folder = context.getExternalFilesDir(if (video) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES)
        folder?.listFiles { f -> f.isFile }?.maxByOrNull { it.lastModified() }?.copyTo(file, overwrite = true)
        captureFile = file
        return Intent(if (video) MediaStore.ACTION_VIDEO_CAPTURE else MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MXPickerBuilder.EXTRA_TYPE, type.name)
            .putExtra(MediaStore.EXTRA_OUTPUT, file.absolutePath)
    }

    fun getCaptureFile(): File {
        return captureFile ?: File("")
    }
}
