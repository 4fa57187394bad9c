package c3

/** Told when the privacy consent asked for by fetchPrivacyConsent has been loaded. */
interface ConsentLoadedListener {
    fun onPrivacyPolicyClick()
    /**
     * Two separate events: the loaded consent state, and a tap on the privacy policy.
     */
    fun onConsentUpdated(isGranted: Boolean)
}
