package ch.nzz.vamp.flavorselector

import ch.nzz.vamp.data.model.Tenant

/** The flavours that the selector lists, each the tenant whose config the app then reads. */
enum class BuildType(val tenant: Tenant) {
    NZZ(Tenant.NZZ)
}
