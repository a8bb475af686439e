package io.fenteno.ext

/** Ordered from most to least verbose; a message is written when its level is at least the SDK's. */
enum class LogLevel {
    DEBUG, INFO, WARNING, ERROR
}
