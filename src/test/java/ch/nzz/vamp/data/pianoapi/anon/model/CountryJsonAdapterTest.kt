/*
 * Checks that Moshi reads a Country from JSON that lacks some fields and holds an unknown one. The
 * missing fields stay null, and writing the object out and reading it back gives an equal object.
 */
package ch.nzz.vamp.data.pianoapi.anon.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CountryJsonAdapterTest {

    private val adapter = Moshi.Builder().build().adapter(Country::class.java)

    @Test
    fun readsPartialJsonWithDefaultsAndWritesItBack() {
        val country = adapter.fromJson("""{"country_name":"Schweiz","country_code":"CH","unknown":1}""")!!

        assertEquals("Schweiz", country.countryName)
        assertEquals("CH", country.countryCode)
        assertNull(country.countryId)
        assertNull(country.regions)
        assertEquals(country, adapter.fromJson(adapter.toJson(country)))
    }
}
