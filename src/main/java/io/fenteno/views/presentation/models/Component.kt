package io.fenteno.views.presentation.models

import kotlinx.serialization.Serializable

/**
 * One element of a paywall presentation, in the order shown: a "label" (its text), a "purchase"
 * button (buys the plan whose vendorId is [plan]) or a "close" button.
 */
@Serializable
data class Component(
    val type: String,
    val text: String? = null,
    val plan: String? = null,
)
