/*
 * Names the events the image viewer emits; isEventName matches their string values.
 */
package ch.nzz.mobile.ImageViewer

enum class ImageViewerEvent(val value: String) {
  OnImageViewerChange("onImageViewerChange");

  companion object {
    fun isEventName(eventName: String): Boolean {
      return values().any { it.value == eventName }
    }
  }
}
