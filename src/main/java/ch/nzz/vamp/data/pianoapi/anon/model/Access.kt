package ch.nzz.vamp.data.pianoapi.anon.model

import yj.o_2
import yj.s
import java.util.Date

/**
 * Every field is nullable and defaults to null, so JSON missing any of these keys still builds an
 * instance.
 */
@s(generateAdapter = true)
data class Access(
    @o_2(name = "access_id")
    val accessId: String? = null,
    @o_2(name = "parent_access_id")
    val parentAccessId: String? = null,
    @o_2(name = "granted")
    val granted: Boolean? = null,
    @o_2(name = "user")
    val user: User? = null,
    @o_2(name = "resource")
    val resource: Resource? = null,
    @o_2(name = "expire_date")
    val expireDate: Date? = null,
    @o_2(name = "start_date")
    val startDate: Date? = null,
    @o_2(name = "can_revoke_access")
    val canRevokeAccess: Boolean? = null,
    @o_2(name = "term")
    val term: Term? = null
)
