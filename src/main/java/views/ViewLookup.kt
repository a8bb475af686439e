package views

/** The settings pages' view lookup: AndroidX view binding's child lookup. */
typealias ViewLookup = viewlookup.ViewFinder
