package config

/** The config holder under its short-package names. */
typealias ConfigManager = ch.nzz.vamp.data.repository.ConfigRepository
typealias ConfigManagerImpl = ch.nzz.vamp.data.repository.ConfigRepository
