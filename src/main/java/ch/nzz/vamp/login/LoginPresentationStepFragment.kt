/*
 * Shows the introduction step of the login flow: it checks that four required views exist, makes
 * the message and fine print visible, renders the fine-print string as HTML and attaches click
 * listeners to the fine print and the next button. Lookups run in a fixed order, and the first
 * missing view ends the method with an exception that names its resource. The fragment keeps no
 * binding or saved state between callbacks. Apart from that setup it only logs when the screen is
 * entered and left.
 */
package ch.nzz.vamp.login

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import ch.nzz.mobile.R
import ch.nzz.vamp.views.customfont.FontButton
import ch.nzz.vamp.views.customfont.FontTextView
import di.DependencyProvider
import kotlin.LazyThreadSafetyMode
import listeners.FragmentClickListener
import logging.Logger
import loginconfig.LoginConfig
import loginconfig.PresentationConfig
import loginconfig.ViewClickListener
import producers.FragmentProducer
import producers.ViewModelLoader
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBindings

class LoginPresentationStepFragment : Fragment(R.layout.fragment_login_presentation) {

    companion object {
        const val INITIAL_FLAG = 0
    }

    private val firstLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 9))

    private val secondLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyProvider(this, 10))

    /**
     * NONE skips locking, so the first read of value must not race between threads.
     */
    private val thirdLazy =
        lazy(LazyThreadSafetyMode.NONE, ViewModelLoader(this, FragmentProducer(this, 24), 18))

    override fun onDestroyView() {
        super.onDestroyView()
        val log = Logger.tree
        log.tag("ScreenExit")
        log.info("LoginPresentationStepFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val log = Logger.tree
        log.tag("ScreenEnter")
        log.info("LoginPresentationStepFragment")

        // View Binding: every view is required, a missing one fails with its resource name
        val rootView = requireView()
        // missingId always holds the ID of the view being looked up, so the exception below names
        // the first one that is absent.
        var missingId = R.id.fragment_login_presentation_fineprint
        val fineprint =
            ViewBindings.findChildViewById(rootView, R.id.fragment_login_presentation_fineprint) as FontTextView?
        if (fineprint != null) {
            missingId = R.id.fragment_login_presentation_header
            // The header is only checked for presence and is not used afterwards.
            if ((ViewBindings.findChildViewById(rootView, R.id.fragment_login_presentation_header) as FontTextView?) != null) {
                missingId = R.id.fragment_login_presentation_message
                val message =
                    ViewBindings.findChildViewById(rootView, R.id.fragment_login_presentation_message) as FontTextView?
                if (message != null) {
                    missingId = R.id.fragment_login_presentation_next_btn
                    val nextButton =
                        ViewBindings.findChildViewById(rootView, R.id.fragment_login_presentation_next_btn) as FontButton?
                    if (nextButton != null) {
                        // This cast throws ClassCastException if the layout root is not a
                        // LinearLayout.
                        rootView as LinearLayout

                        // Resolves the injected presentation configuration
                        (secondLazy.value as PresentationConfig).javaClass
                        // Both views are made visible in code, whatever visibility the layout
                        // gives them.
                        message.visibility = View.VISIBLE
                        fineprint.visibility = View.VISIBLE
                        // The string resource is parsed as HTML in legacy mode (flag 0), so its
                        // markup shows as styled text.
                        fineprint.text = HtmlCompat.fromHtml(
                            fineprint.context.getString(R.string.fragment_login_presentation_fineprint),
                            0
                        )
                        // The fine print's listener is handed the next button, not the fine print
                        // itself.
                        fineprint.setOnClickListener(ViewClickListener(nextButton, 0))

                        // Resolves the injected login configuration
                        (firstLazy.value as LoginConfig).javaClass
                        (firstLazy.value as LoginConfig).javaClass
                        (firstLazy.value as LoginConfig).javaClass
                        // Attached last, once every lookup has succeeded.
                        nextButton.setOnClickListener(FragmentClickListener(this, 6))
                        return
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the resource name makes the missing view easy
        // to find.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
