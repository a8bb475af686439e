/*
 * Builds the article bottom bar. Play, bookmark and share taps go to the listener, and the font
 * size tap goes to the shared main view model. Each article bar state that the view model emits is
 * passed to the listener as a save position. The binding lives from construction until the view is
 * detached.
 */
package ch.nzz.vamp.views.bottombararticle

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import articlebar.BottomBarArticleListener
import ch.nzz.mobile.R
import ch.nzz.vamp.MainActivity
import ch.nzz.vamp.views.customfont.FontTextView
import ch.nzz.vamp.extensions.setSafeClickListener
import org.koin.core.component.KoinComponent
import config.ConfigManager
import org.koin.core.Koin
import ch.nzz.vamp.databinding.BottomBarArticleBinding
import delegate.MainViewModelDelegate
import org.koin.core.context.GlobalContext
import androidx.lifecycle.lifecycleScope
import kotlin.LazyThreadSafetyMode
import androidx.viewbinding.ViewBindings
import viewmodel.ArticleBarAction
import viewmodel.MainViewModel

class BottomBarArticleView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(
    context,
    attrs,
    0,
), KoinComponent {

    private val mainViewModel: MainViewModel by MainViewModelDelegate(6)
    private val configManager: ConfigManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<ConfigManager>() }
    /**
     * Evaluated on every read: the current fragment's view lifecycle owner, or the activity itself
     * when no fragment is current. A context that is not a MainActivity makes the cast throw.
     */
    private val viewLifecycleOwner: LifecycleOwner
        get() {
            val mainActivity = context as MainActivity
            return (mainActivity.getCurrentFragment())?.viewLifecycleOwner ?: mainActivity
        }
    private var binding: BottomBarArticleBinding? = null

    /**
     * Stays null until a caller sets it, and taps and state updates that arrive before then are
     * dropped.
     */
    var listener: BottomBarArticleListener? = null

    init {
        // Inflated without attaching so it can be added explicitly. A missing child id throws from
        // the checks below instead of failing later.
        val view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_bar_article, this, false)
        addView(view)
        val bookmark = ViewBindings.findChildViewById(view, R.id.bottomBarBookmark) as FontTextView?
            ?: throw missingView(view, R.id.bottomBarBookmark)
        val fontSize = ViewBindings.findChildViewById(view, R.id.bottomBarFontSize) as FontTextView?
            ?: throw missingView(view, R.id.bottomBarFontSize)
        val play = ViewBindings.findChildViewById(view, R.id.bottomBarPlay) as FontTextView?
            ?: throw missingView(view, R.id.bottomBarPlay)
        val share = ViewBindings.findChildViewById(view, R.id.bottomBarShare) as FontTextView?
            ?: throw missingView(view, R.id.bottomBarShare)
        binding = BottomBarArticleBinding(view as ConstraintLayout, bookmark, fontSize, play, share)

        play.setSafeClickListener(viewLifecycleOwner.lifecycleScope) {
            listener?.onPlayClicked()
        }
        bookmark.setSafeClickListener(viewLifecycleOwner.lifecycleScope) {
            listener?.onBookmarkClicked()
        }
        share.setSafeClickListener(viewLifecycleOwner.lifecycleScope) {
            listener?.onShareClicked()
        }
        fontSize.setOnClickListener {
            mainViewModel.onArticleBarAction(ArticleBarAction.FontSize)
        }
        // The owner is resolved once here, so updates stop when that fragment's view, or the
        // activity, is destroyed.
        mainViewModel.articleBarState.observe(viewLifecycleOwner) {
            listener?.onArticleSavePosition(it)
        }
    }

    private fun missingView(view: View, id: Int): NullPointerException {
        return NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Fills a two-element array with the button's x and y on screen. After detach it stays at 0,
     * 0.
     */
    fun getFontSizeChangeButtonLocationOnScreen(): IntArray {
        return IntArray(2).also {
            (binding?.bottomBarFontSize as FontTextView?)?.getLocationOnScreen(it)
        }
    }

    /**
     * Zero when detached or before the button is laid out.
     */
    fun getFontSizeChangeButtonWidth(): Int {
        return (binding?.bottomBarFontSize as FontTextView?)?.width ?: 0
    }

    /**
     * Resolves from the global Koin context, which the lazy configManager lookup also uses.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding = null
    }
}
