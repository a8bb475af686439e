package io.fenteno.views.presentation.views

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.view.ComponentFocusListener
import app.view.ViewFunction
import app.view.ViewTouchListener
import io.fenteno.ext.Fenteno
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.managers.PLYEventManager
import io.fenteno.managers.PLYStoreManager
import io.fenteno.models.PLYError
import io.fenteno.models.PLYEventProperties
import io.fenteno.models.PLYInternalPresentation
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYProduct
import io.fenteno.views.presentation.models.Component

/**
 * A paywall: the components of a presentation (labels, a button per plan, a close button; without
 * components, a button per plan and a close button). A tap on a plan starts the store's purchase
 * flow; [onResult] hears PURCHASED only when the store confirmed the payment, and CANCELLED
 * otherwise.
 */
@SuppressLint("ViewConstructor")
class FentenoView(
    private val activity: Activity,
    private val onClose: (() -> Unit)?,
    private val onResult: ((PLYProductViewResult, PLYPlan?) -> Unit)?,
) : LinearLayout(activity) {

    var presentation: PLYInternalPresentation? = null
        private set

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.WHITE)
        // the paywall covers the screen: touches don't reach what lies below
        isClickable = true
    }

    /** Shows [presentation]'s components. */
    fun show(presentation: PLYInternalPresentation) {
        this.presentation = presentation
        removeAllViews()
        val components = presentation.components.ifEmpty {
            presentation.plans.map { Component("purchase", plan = it.vendorId) } + Component("close")
        }
        components.forEach { component ->
            val plan = presentation.plans.firstOrNull { it.vendorId == component.plan }
            val view = if (component.type == "label") TextView(activity) else Button(activity).apply {
                onFocusChangeListener = ComponentFocusListener(component, this@FentenoView)
                setOnTouchListener(ViewTouchListener(this@FentenoView))
                val click = ViewFunction(this@FentenoView)
                setOnClickListener { click.invoke(it) }
            }
            view.text = component.text ?: plan?.name ?: plan?.store_product_id
                ?: activity.getString(android.R.string.cancel).takeIf { component.type == "close" }
            view.tag = component
            addView(view)
        }
        PLYEventManager.newEvent("PRESENTATION_VIEWED", properties())
    }

    private fun properties() = PLYEventProperties(
        placementId = presentation?.placementId,
        presentationId = presentation?.id,
    )

    private fun buy(plan: PLYPlan) {
        PLYStoreManager.purchase(activity, plan, PLYProduct(plans = listOf(plan))) { _, bought, _: PLYError? ->
            Fenteno.postMain {
                onResult?.invoke(if (bought) PLYProductViewResult.PURCHASED else PLYProductViewResult.CANCELLED, plan)
            }
        }
    }

    companion object {
        /** A tap on a component's button (ViewFunction): a purchase buys its plan, close closes. */
        @JvmStatic
        fun onComponentClick(view: FentenoView, target: View): Any {
            val component = target.tag as? Component ?: return Unit
            if (component.type == "close") {
                PLYEventManager.newEvent("PRESENTATION_CLOSED", view.properties())
                view.onClose?.invoke()
            } else {
                view.presentation?.plans?.firstOrNull { it.vendorId == component.plan }?.let { view.buy(it) }
            }
            return Unit
        }

        /** A button gaining focus (keyboard, remote: ComponentFocusListener) stands out; losing it, it goes back. */
        @JvmStatic
        fun onComponentFocusChange(component: Component, view: FentenoView, target: View, hasFocus: Boolean) {
            val scale = if (hasFocus) 1.05f else 1f
            target.scaleX = scale
            target.scaleY = scale
        }

        /** A button dims while it is pressed (ViewTouchListener); the touch goes on to its click. */
        @JvmStatic
        fun onComponentTouch(view: FentenoView, target: View, event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> target.alpha = 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> target.alpha = 1f
            }
            return false
        }
    }
}
