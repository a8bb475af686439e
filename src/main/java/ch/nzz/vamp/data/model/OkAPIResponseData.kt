package ch.nzz.vamp.data.model

/**
 * Common type of the payloads an OK API call returns.
 */
abstract class OkAPIResponseData
