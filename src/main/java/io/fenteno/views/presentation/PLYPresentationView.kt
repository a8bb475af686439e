package io.fenteno.views.presentation

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import io.fenteno.ext.PLYProductViewResult
import io.fenteno.managers.PLYEventManager
import io.fenteno.managers.PLYStoreManager
import io.fenteno.models.PLYError
import io.fenteno.models.PLYEventProperties
import io.fenteno.models.PLYInternalPresentation
import io.fenteno.models.PLYPlan
import io.fenteno.models.PLYProduct

/**
 * A paywall: one button per plan of the presentation and a close button. A tap starts the store's
 * purchase flow; [onResult] hears PURCHASED only when the store confirmed the payment, and
 * CANCELLED otherwise.
 */
@SuppressLint("ViewConstructor")
class PLYPresentationView(
    private val activity: Activity,
    val presentation: PLYInternalPresentation,
    private val onClose: (() -> Unit)?,
    private val onResult: ((PLYProductViewResult, PLYPlan?) -> Unit)?,
) : LinearLayout(activity) {

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        presentation.plans.forEach { plan ->
            addView(Button(activity).apply {
                text = plan.name ?: plan.store_product_id ?: plan.vendorId.orEmpty()
                setOnClickListener { buy(plan) }
            })
        }
        addView(TextView(activity).apply {
            text = activity.getString(android.R.string.cancel)
            gravity = Gravity.CENTER
            setOnClickListener {
                PLYEventManager.newEvent("PRESENTATION_CLOSED", properties())
                onClose?.invoke()
            }
        })
        PLYEventManager.newEvent("PRESENTATION_VIEWED", properties())
    }

    private fun properties() = PLYEventProperties(
        placementId = presentation.placementId,
        presentationId = presentation.id,
    )

    private fun buy(plan: PLYPlan) {
        PLYStoreManager.purchase(activity, plan, PLYProduct(plans = listOf(plan))) { _, bought, _: PLYError? ->
            io.fenteno.ext.Fenteno.postMain {
                onResult?.invoke(if (bought) PLYProductViewResult.PURCHASED else PLYProductViewResult.CANCELLED, plan)
            }
        }
    }
}
