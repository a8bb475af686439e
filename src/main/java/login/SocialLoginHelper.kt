/*
 * Lets login code refer to the profile service under the name SocialLoginHelper.
 */
package login

typealias SocialLoginHelper = profileservice.ProfileService
