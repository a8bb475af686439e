package ch.nzz.vamp.data.model

import android.os.Parcelable

/**
 * Settings of a thunder conversion element (overlay, sticky bar, paywall, feedback, notification).
 */
abstract class ConversionElement : Parcelable
