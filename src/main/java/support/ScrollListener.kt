package support

/** Listener type of VampWebView's scroll-listener accessors. */
interface ScrollListener
