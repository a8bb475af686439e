/*
 * Registers MediaPlayerManager with Koin as a factory, so each injection gets a new instance.
 */
@file:JvmName("MediaPlayerManagerKt")

package ch.nzz.vamp.audio.manager

import org.koin.dsl.module

val mediaPlayerManagerModule = module {
    factory { MediaPlayerManager() }
}
