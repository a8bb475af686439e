package io.fenteno.managers

import io.fenteno.google.GoogleStore
import io.fenteno.models.PLYPlan
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Checks once per run that the plans of the known presentations exist in the store
 * (autoImportIfNeeded); the answers go to PlanImportCallbacks.
 */
object PLYProductsManager {

    private val imported = CopyOnWriteArraySet<String>()
    @Volatile
    private var pending: List<PLYPlan> = emptyList()

    fun isImported(plan: PLYPlan): Boolean = plan.store_product_id in imported

    fun markImported(plan: PLYPlan) {
        plan.store_product_id?.let { imported.add(it) }
    }

    fun autoImportIfNeeded(plans: List<PLYPlan>) {
        val todo = plans.filter { !isImported(it) }
        if (todo.isEmpty()) return
        pending = todo
        check(todo, retry = false)
    }

    fun retryImport() {
        check(pending, retry = true)
    }

    private fun check(plans: List<PLYPlan>, retry: Boolean) {
        val store = PLYStoreManager.stores.filterIsInstance<GoogleStore>().firstOrNull() ?: return
        store.checkPlans(
            plans,
            onPlan = { PLYPlanImported.plan(it) },
            onError = { if (retry) PLYPlanImported.retryError(it) else PLYPlanImported.error(it) },
        )
    }
}

/** Forwards to the Java callbacks (kept apart so no generated class takes their name). */
private object PLYPlanImported {
    fun plan(plan: PLYPlan) {
        PlanImportCallbacks.onPlanImported(plan)
    }

    fun error(error: io.fenteno.models.PLYError) {
        PlanImportCallbacks.onImportError(error)
    }

    fun retryError(error: io.fenteno.models.PLYError) {
        PlanImportCallbacks.onImportRetryError(error)
    }
}
