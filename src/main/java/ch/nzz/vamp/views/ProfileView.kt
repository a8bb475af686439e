/*
 * Shows the signed-in user's profile as a bottom sheet that opens expanded. newInstance packs the
 * user's full name and subscription text into the fragment arguments, and onViewCreated reads them
 * back, fills the name and subscription rows and gives each menu row its own click listener
 * holding this fragment. The binding exists only between onCreateView and onDestroyView, so every
 * use of it goes through a null-safe call.
 */
package ch.nzz.vamp.views

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.os.bundleOf
import ch.nzz.vamp.data.model.AuthenticatedUser
import ch.nzz.vamp.data.model.User
import ch.nzz.vamp.data.repository.ConfigRepository
import ch.nzz.vamp.databinding.ProfileViewBinding
import ch.nzz.vamp.objects.ProfileAction
import ch.nzz.vamp.timber.TimberUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import listeners.ExpandBottomSheetOnShowListener
import timber.log.Timber
import clickactions.ProfileSettingsClickListener
import clicklisteners.BookmarksClickListener
import clicklisteners.LogoutClickListener
import clicklisteners.ProfileCloseClickListener
import clicklisteners.RecentlyClickListener
import clicklisteners.RecommendationClickListener

class ProfileView : BottomSheetDialogFragment() {

    private var binding: ProfileViewBinding? = null
    private val showRecommendation = true
    private var userName: String = ""
    private var aboText: String? = null

    companion object {
        const val TAG = "ProfileViewTag"

        /**
         * Only an AuthenticatedUser gets arguments. For null or any other User no bundle is set,
         * so the sheet shows an empty name and hides the subscription line and icon.
         */
        fun newInstance(user: User?, configRepository: ConfigRepository): ProfileView {
            val profileView = ProfileView()
            when (user) {
                is AuthenticatedUser -> {
                    // These keys must match the ones read in onViewCreated. The name is first and
                    // last name joined by one space, e.g. "Anna" and "Muster" become "Anna
                    // Muster".
                    val bundle = bundleOf(
                        "USER_NAME" to "${user.firstName} ${user.lastName}",
                        "ABO_TEXT" to user.getAboText(configRepository)
                    )
                    profileView.arguments = bundle
                }
            }
            return profileView
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // The show listener is given the dialog itself so it can act on the sheet once it is
            // on screen.
            setOnShowListener(ExpandBottomSheetOnShowListener(this))
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ProfileViewBinding.inflate(LayoutInflater.from(context), container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.tag("ScreenExit").i("ProfileView")
        // Dropping the binding releases the views, since the fragment instance can outlive its
        // view.
        binding = null
    }

    /**
     * Called immediately after [.onCreateView] has returned,
     * but before any saved state has been restored into the view.
     * Registers all Listeners for the UI
     *
     * @param view The view returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments both fields keep their defaults: an empty name and a null subscription
        // text.
        arguments?.let {
            userName = it.getString("USER_NAME", "")
            aboText = it.getString("ABO_TEXT", null)
        }
        TimberUtils.logScreenEnter(ProfileView::class.java.simpleName, arguments?.toString())
        binding?.let {
            // showRecommendation is a fixed true, so this row is always visible.
            it.profileRecommendation.visibility = if (showRecommendation) VISIBLE else GONE
            it.profileClose.setOnClickListener(ProfileCloseClickListener(this, 2))
            it.profileBookmarks.setOnClickListener(BookmarksClickListener(this, 2))
            it.profileRecently.setOnClickListener(RecentlyClickListener(this, 3))
            it.profileRecommendation.setOnClickListener(RecommendationClickListener(this, 2))
            it.profileSettings.setOnClickListener(ProfileSettingsClickListener(this, 4))
            it.profileLogout.setOnClickListener(LogoutClickListener(this, 5))
            it.profileUsername.text = userName
            // A null aboText hides both the subscription name and its icon. Any non-null text,
            // even an empty one, is set and keeps both visible.
            if (aboText == null) {
                it.aboName.visibility = GONE
            } else {
                it.aboName.text = aboText
            }
            it.subscriptionIcon.visibility = if (aboText == null) GONE else VISIBLE
        }
    }

    interface ProfileViewListener {
        fun onClick(action: ProfileAction)
    }
}
