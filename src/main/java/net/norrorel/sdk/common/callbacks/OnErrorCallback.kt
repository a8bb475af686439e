package net.norrorel.sdk.common.callbacks

/** Error listener; all methods have default bodies so an implementation may leave them out. */
interface OnErrorCallback
