// Stand-in for the MXImagePicker library (an image picker that no registry serves):
// builds the picker's intent and reads the picked paths back from the answer.
package com.mx.quasatra.builder

import android.content.Context
import android.content.Intent
import com.mx.quasatra.models.MXPickerType

class MXPickerBuilder {
    private var type = MXPickerType.Image
    private var maxSize = 1
    private var cameraEnable = false

    fun setType(type: MXPickerType): MXPickerBuilder {
        this.type = type
        return this
    }

    fun setMaxSize(size: Int): MXPickerBuilder {
        this.maxSize = size
        return this
    }

    fun setCameraEnable(enable: Boolean): MXPickerBuilder {
        this.cameraEnable = enable
        return this
    }

    fun createIntent(context: Context): Intent {
        return Intent(Intent.ACTION_PICK)
            .putExtra(EXTRA_TYPE, type.name)
            .putExtra(EXTRA_MAX_SIZE, maxSize)
            .putExtra(EXTRA_CAMERA, cameraEnable)
    }

    companion object {
        const val EXTRA_TYPE = "mx_picker_type"
        const val EXTRA_MAX_SIZE = "mx_picker_max_size"
        const val EXTRA_CAMERA = "mx_picker_camera"
        const val EXTRA_RESULT = "mx_picker_result"

        /** The paths the picker answered with; empty when nothing was picked. */
        @JvmStatic
        fun getPickerResult(data: Intent?): List<String> {
            return data?.getStringArrayListExtra(EXTRA_RESULT) ?: emptyList()
        }
    }
}
