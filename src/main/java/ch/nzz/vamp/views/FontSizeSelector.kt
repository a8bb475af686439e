package ch.nzz.vamp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import ch.nzz.mobile.R
import databinding.FontSizeSelectorBinding
import delegate.MainViewModelDelegate
import viewmodel.MainViewModel

/**
 * The article font size picker that MainActivity shows above the article bar: three sizes, given to the web views
 * as text zoom percentages through MainViewModel.articleTextZoom. A pick or the close icon hides it.
 */
class FontSizeSelector(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {

    private val mainViewModel: MainViewModel by MainViewModelDelegate()

    private val binding: FontSizeSelectorBinding

    // Each option with the text zoom it stands for
    private val options: List<Pair<View, Int>>

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.font_size_selector, this, false)
        addView(view)
        binding = FontSizeSelectorBinding.bind(view)
        options = listOf(
            binding.fontSizeSmall to TEXT_ZOOM_SMALL,
            binding.fontSizeMedium to TEXT_ZOOM_MEDIUM,
            binding.fontSizeLarge to TEXT_ZOOM_LARGE,
        )
        options.forEach { (option, textZoom) ->
            option.setOnClickListener {
                mainViewModel.onFontSizeSelected(textZoom)
                showSelected(textZoom)
                visibility = GONE
            }
        }
        binding.fontSizeSelectorClose.setOnClickListener {
            visibility = GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        showSelected(mainViewModel.articleTextZoom.value ?: TEXT_ZOOM_MEDIUM)
    }

    // The current size is drawn at full opacity, the others dimmed
    private fun showSelected(textZoom: Int) {
        options.forEach { (option, optionTextZoom) ->
            option.isSelected = optionTextZoom == textZoom
            option.alpha = if (optionTextZoom == textZoom) 1f else 0.5f
        }
    }

    companion object {
        const val TEXT_ZOOM_SMALL = 90
        const val TEXT_ZOOM_MEDIUM = 100
        const val TEXT_ZOOM_LARGE = 120
    }
}
