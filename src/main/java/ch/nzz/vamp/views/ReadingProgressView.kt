package ch.nzz.vamp.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The reading progress strip of a web page; VampWebView keeps it right under the header. */
class ReadingProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs)
