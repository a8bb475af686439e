package ai.cheq.sst.android.core.internal

import com.fasterxml.jackson.core.type.TypeReference

/**
 * Jackson's type for a JSON object read as `Map<String, Any>`; one shared [instance].
 */
class MapTypeReference private constructor() : TypeReference<Map<String, Any>>() {
    companion object {
        val instance = MapTypeReference()
    }
}
