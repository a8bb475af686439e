package customer

/** The id of the extra view a customer configuration adds to the screen; null while none is configured. */
object ConfiguredViewIds {
    var configuredViewId: Int? = null
}
