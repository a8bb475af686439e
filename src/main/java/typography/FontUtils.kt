package typography

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.google.android.material.tabs.TabLayout

object FontUtils {
    /** Sets [typeface] on the titles of the tabs [tabLayout] has now. */
    fun applyTypeface(tabLayout: TabLayout, typeface: Typeface) {
        val strip = tabLayout.getChildAt(0) as? ViewGroup ?: return
        strip.children.filterIsInstance<ViewGroup>().forEach { tab ->
            tab.children.filterIsInstance<TextView>().forEach { it.typeface = typeface }
        }
    }
}
