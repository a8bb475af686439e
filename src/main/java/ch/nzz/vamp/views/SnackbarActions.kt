package ch.nzz.vamp.views

import ch.nzz.vamp.data.model.CountryModel

/** What a snackbar's action does for a saved bookmark: opens the list of bookmarks. */
fun interface BookmarksListOpener {
    fun openBookmarksList()
}

/** What a snackbar's action does after a country suggestion ("chde"/"dech"): switches to that country. */
fun interface CountryChanger {
    fun changeCountry(newCountry: CountryModel)
}

/** What a snackbar's action does when login is required: opens the login. */
fun interface LoginOpener {
    fun openLogin()
}
