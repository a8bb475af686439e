package modality

/**
 * A value that a Mappable holds under its keys.
 */
interface Content
