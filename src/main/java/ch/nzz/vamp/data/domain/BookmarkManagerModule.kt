/*
 * Registers one shared BookmarkService as the BookmarkManager, resolving both dependencies from
 * Koin.
 */
package ch.nzz.vamp.data.domain

import org.koin.dsl.module

val bookmarkManagerModule = module {
    single<BookmarkManager> {
        BookmarkService(get(), get())
    }
}
