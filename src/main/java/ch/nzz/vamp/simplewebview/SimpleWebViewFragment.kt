/*
 * Shows a page inside the app in a WebView, with a toolbar, pull-to-refresh and a fading progress
 * indicator. The title and URL come from navigation arguments on first creation and from the saved
 * instance bundle after that, so onSaveInstanceState and onViewCreated must use the same keys.
 * onViewCreated configures the WebView and starts a Performance measurement before loading. The
 * shared client stops that measurement and hides the progress when a page finishes. Load errors
 * are logged and passed to handleError only when the failing URL starts with the configured
 * webview URL.
 */
package ch.nzz.vamp.simplewebview

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ch.nzz.vamp.MainGraphDirections
import ch.nzz.vamp.R
import ch.nzz.vamp.config.FlavorConfigurator
import ch.nzz.vamp.data.gson.GsonProvider
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.databinding.FragmentSimpleWebViewBinding
import ch.nzz.vamp.extensions.handleError
import ch.nzz.vamp.timber.TimberUtils
import ch.nzz.vamp.utils.Performance
import timber.log.Timber
import org.koin.android.ext.android.inject

/**
 * Shows Webpages inside the app.
 */
class SimpleWebViewFragment : Fragment(R.layout.fragment_simple_web_view) {
    private val args: SimpleWebViewFragmentArgs by navArgs()
    private var title: String = ""
    /**
     * Null means nothing is loaded, and the refresh listener then just cancels the spinner.
     */
    private var url: String? = null

    private val configRepository: ConfigRepository by inject()
    private val flavorConfigurator: FlavorConfigurator by inject()
    private val gsonProvider: GsonProvider by inject()

    /**
     * Set in onViewCreated and cleared in onDestroyView; later access goes through binding?.let,
     * so callbacks arriving after the view is gone change nothing.
     */
    private var binding: FragmentSimpleWebViewBinding? = null

    /**
     * Started right before loadUrl and stopped in onPageFinished, which also fires after each
     * reload.
     */
    private var performance: Performance? = null

    /**
     * One client instance serves both the first load and pull-to-refresh reloads, so its callbacks
     * drive the loading indicator in both cases.
     */
    private val webViewClient = object : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            performance?.stop()
            hideLoading()
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(
            webview: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            // Only requests under the configured webview URL prefix are reported; failures of
            // other resources, for example one at another host, are ignored.
            if (request?.url?.toString()
                    ?.startsWith(configRepository.config?.general?.webview?.url ?: "") == true
            ) {
                Timber.e(
                    Exception(
                        "WebViewError url ${request?.url ?: "UNK URL"} - error: ${error?.description
                            ?: "UNK DESC"} [${error?.errorCode?.toString() ?: "UNK CODE"}]"
                    )
                )
                handleError(webview)
            }
        }

        // Legacy variant that receives only the failing URL string and an integer code, filtered
        // by the same prefix check.
        @Suppress("OVERRIDE_DEPRECATION")
        override fun onReceivedError(
            webview: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            if (failingUrl?.startsWith(configRepository.config?.general?.webview?.url ?: "") == true) {
                Timber.e(
                    Exception(
                        "WebViewError url $failingUrl - error: ${description
                            ?: "UNK DESC"} [$errorCode]"
                    )
                )
                handleError(webview)
            }
        }
    }

    /**
     * Stores the values actually shown, so a restored fragment ignores args and keeps the title
     * and URL it had.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putString(BUNDLE_TITLE, title)
        savedInstanceState.putString(BUNDLE_URL, url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TimberUtils.logScreenEnter("SimpleWebViewFragment", gsonProvider.gson.toJson(args))
        binding = FragmentSimpleWebViewBinding.bind(requireView())
        // if we have a saved state restore this
        if (null != savedInstanceState) {
            // Missing keys fall back to an empty title and a null URL.
            title = savedInstanceState.getString(BUNDLE_TITLE, "")
            url = savedInstanceState.getString(BUNDLE_URL, null)
        } else {
            title = args.title
            url = args.url
        }
        flavorConfigurator.configureToolbar(this, false)

        binding?.let { binding ->
            binding.toolbarLayout.toolbarTitle.text = title
            binding.toolbarLayout.toolbarActionIcon.setOnClickListener { findNavController().navigate(
                MainGraphDirections.actionGlobalFlavorSelectorFragment()) }
            url?.let { url ->
                showLoading()
                binding.webView.visibility = View.VISIBLE
                val webSettings = binding.webView.settings
                // Scripts and DOM storage are enabled for the page, while pages loaded from file
                // URLs may not read other files or other origins.
                webSettings.javaScriptEnabled = true
                webSettings.loadWithOverviewMode = true
                webSettings.allowFileAccessFromFileURLs = false
                webSettings.allowUniversalAccessFromFileURLs = false
                webSettings.domStorageEnabled = true
                // The transparent background lets the fragment layout show through until the page
                // paints.
                binding.webView.setBackgroundColor(Color.TRANSPARENT)
                binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                binding.webView.webViewClient = webViewClient
                performance = Performance(Performance.Event.WEBVIEW_SIMPLE).start()
                binding.webView.loadUrl(url)
            }

            // With no URL there is nothing to reload, so the spinner stops at once; otherwise
            // hideLoading stops it when onPageFinished arrives.
            binding.swipeRefreshLayout.setOnRefreshListener {
                if (url == null) {
                    binding.swipeRefreshLayout.isRefreshing = false
                    return@setOnRefreshListener
                }
                binding.webView.reload()
                showLoading()
            }
            // Places the refresh spinner at twice the toolbarHeight dimension, so it comes to rest
            // below the toolbar, scaling as it appears.
            binding.swipeRefreshLayout.setProgressViewEndTarget(true, (resources.getDimensionPixelSize(R.dimen.toolbarHeight) * 2))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit").i("SimpleWebViewFragment")
        binding = null
    }

    /**
     * Alpha is reset because hideLoading leaves it at 0 after its fade.
     */
    private fun showLoading() {
        binding?.let { binding ->
            binding.webViewProgress.alpha = 1f
            binding.webViewProgress.visibility = View.VISIBLE
        }
    }

    /**
     * Fades the progress over 500 ms and only then makes it invisible; the refresh spinner is
     * stopped straight away.
     */
    private fun hideLoading() {
        binding?.let { binding ->
            binding.webViewProgress.alpha = 1f
            binding.webViewProgress.animate()
                .alpha(0f)
                .setDuration(500)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction {
                    binding.webViewProgress.isVisible = false
                }
                .start()
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    companion object {
        const val BUNDLE_TITLE = "BUNDLE_TITLE"
        const val BUNDLE_URL = "BUNDLE_URL"
    }
}
