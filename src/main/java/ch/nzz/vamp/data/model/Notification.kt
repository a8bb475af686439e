package ch.nzz.vamp.data.model

/**
 * Common type of the notification settings and their sub items, so both can sit in one list.
 */
abstract class Notification
