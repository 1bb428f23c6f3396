// Stand-in for the MXImagePicker library's starter (an image picker that no registry serves).
// No picker screen can be shown here: it "picks" the newest images in the app's own
// Pictures folder (getExternalFilesDir(DIRECTORY_PICTURES)), up to the asked number, and
// answers RESULT_OK with their paths, or RESULT_CANCELED when the folder holds none.
package com.mx.starter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import com.mx.quasatra.builder.MXPickerBuilder

object MXStarter {

    fun start(context: Context, intent: Intent, callback: (Int, Intent?) -> Unit) {
        val max = intent.getIntExtra(MXPickerBuilder.EXTRA_MAX_SIZE, 1)
        val folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val images = folder?.listFiles { f ->
            f.isFile && f.name.lowercase().let { it.endsWith(".png") || it.endsWith(".jpg") || it.endsWith(".jpeg") }
        }?.sortedByDescending { it.lastModified() }?.take(max)?.map { it.absolutePath } ?: emptyList()
        if (images.isEmpty()) {
            callback(Activity.RESULT_CANCELED, null)
            return
        }
        callback(Activity.RESULT_OK, Intent().putStringArrayListExtra(MXPickerBuilder.EXTRA_RESULT, ArrayList(images)))
    }
}
