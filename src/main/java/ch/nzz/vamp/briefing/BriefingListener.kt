package ch.nzz.vamp.briefing

/**
 * The briefing's listeners, chosen by [index]; 1: the font size changed, so the
 * briefing is bound again.
 */
class BriefingListener(private val fragment: BriefingFragment, private val index: Int) : () -> Unit {
    override fun invoke() {
        if (index == 1) fragment.bindBriefing()
    }
}
