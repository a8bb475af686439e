@file:JvmName("TimberConfigKt")

package ch.nzz.vamp.timber

import timber.log.Timber

//TODO TIMBER: add trees here if you want to flavor your timber
val flavorForest = mapOf<String, Timber.Tree>()
