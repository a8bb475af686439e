package ch.nzz.vamp.presentation.ui.webview

/** The gallery that a page's navigation message carries, as the gallery screens name it here. */
typealias GalleryData = ch.nzz.vamp.data.model.GalleryData
typealias GalleryImage = ch.nzz.vamp.data.model.GalleryImage
