/*
 * Callback told when a camera ImageSource has a new image.
 */
package camera

interface ImageAvailableListener {
    fun onImageAvailable(imageSource: ImageSource)
}
