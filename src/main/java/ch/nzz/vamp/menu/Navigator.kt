package ch.nzz.vamp.menu

/** The menu's navigator; the menu reaches its destinations through MainViewModel. */
class Navigator
