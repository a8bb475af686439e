/*
 * Enum naming three environments: PROD, STAGE and TEST.
 */
package ch.nzz.vamp.data.model

enum class Environment {
    PROD, STAGE, TEST
}
