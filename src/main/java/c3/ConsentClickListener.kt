/*
 * Callbacks from the consent dialog; each ad choice carries a PrivacyCallback to run when it
 * completes.
 */
package c3

import com.common.module.model.Consent

/** The buttons of the consent dialog. */
interface ConsentClickListener {
    fun onRemoveAdsClick()
    fun onConsentDialogDismissed()
    fun onPersonalizedAdsClick(complete: PrivacyCallback)
    fun onNonPersonalizedAdsClick(complete: PrivacyCallback)
    fun onPrivacyPolicyClick(consent: Consent)
}
