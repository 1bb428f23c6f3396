// Stand-in for the MXImagePicker library (an image picker that no registry serves): the picker's media type.
package com.mx.quasatra.models

enum class MXPickerType {
    Image, Video, ImageAndVideo
}
