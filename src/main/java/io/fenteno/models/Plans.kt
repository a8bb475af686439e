package io.fenteno.models

import io.fenteno.ext.DistributionType
import io.fenteno.ext.PLYEnvironment
import io.fenteno.views.presentation.models.Component
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One purchasable plan. [store_product_id] is the Play product id and [basePlanId] the
 * subscription's base plan (see google/Extension.kt findProductForPlan).
 */
@Serializable
data class PLYPlan(
    val vendorId: String? = null,
    val name: String? = null,
    val type: DistributionType = DistributionType.UNKNOWN,
    val store_product_id: String? = null,
    @SerialName("base_plan_id")
    val basePlanId: String? = null,
)

/** A product groups the plans that are sold under one name. */
@Serializable
data class PLYProduct(
    val vendorId: String? = null,
    val name: String? = null,
    val plans: List<PLYPlan> = emptyList(),
)

/** A store promotional offer on a plan (a Play subscription offer id). */
@Serializable
data class PLYPromoOffer(
    val vendorId: String? = null,
    val storeOfferId: String? = null,
)

/** A subscription as the store reported it. */
@Serializable
data class PLYSubscription(
    val id: String? = null,
    @SerialName("purchase_token")
    val purchaseToken: String? = null,
    @SerialName("store_product_id")
    val storeProductId: String? = null,
    val environment: PLYEnvironment? = null,
    @SerialName("is_auto_renewing")
    val isAutoRenewing: Boolean? = null,
)

/** A subscription with the plan and product it belongs to. */
@Serializable
data class PLYSubscriptionData(
    val data: PLYSubscription = PLYSubscription(),
    val plan: PLYPlan = PLYPlan(),
    val product: PLYProduct = PLYProduct(),
)

/**
 * How a subscription change is charged; each maps to a Play Billing replacement mode
 * (BillingFlowParams.SubscriptionUpdateParams.ReplacementMode).
 */
enum class PLYPlanUpdatePolicy(val replacementMode: Int) {
    IMMEDIATE_WITH_TIME_PRORATION(1),
    IMMEDIATE_AND_CHARGE_PRORATED_PRICE(2),
    IMMEDIATE_WITHOUT_PRORATION(3),
    DEFERRED(6),
    IMMEDIATE_AND_CHARGE_FULL_PRICE(5),
}

/** The data type of a configuration custom property; the server sends the lower-case names. */
@Serializable
enum class PLYCustomPropertyDataType {
    string, boolean, int, float, date
}

/** Whether a select lets the user pick one option or several. */
@Serializable
enum class SelectType {
    @SerialName("unique") UNIQUE,
    @SerialName("multiple") MULTIPLE
}

/** A paywall presentation as the SDK keeps it: its id, the placement that shows it, its plans and what it shows. */
@Serializable
data class PLYInternalPresentation(
    val id: String? = null,
    @SerialName("placement_id")
    val placementId: String? = null,
    @SerialName("audience_id")
    val audienceId: String? = null,
    val plans: List<PLYPlan> = emptyList(),
    val components: List<Component> = emptyList(),
)

/** Properties sent with an SDK event (network/EventApi). Every field is optional. */
@Serializable
data class PLYEventProperties(
    @SerialName("sdk_version")
    val sdkVersion: String? = null,
    @SerialName("event_name")
    val eventName: String? = null,
    @SerialName("event_created_at")
    val eventCreatedAt: String? = null,
    @SerialName("placement_id")
    val placementId: String? = null,
    @SerialName("presentation_id")
    val presentationId: String? = null,
    @SerialName("plan_id")
    val planId: String? = null,
    @SerialName("content_id")
    val contentId: String? = null,
    @SerialName("error_message")
    val errorMessage: String? = null,
)
