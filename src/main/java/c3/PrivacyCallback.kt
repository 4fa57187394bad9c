package c3

/** Told when the consent or purchase flow of a screen completes. */
interface PrivacyCallback {
    /**
     * Carries no result; it only marks that the flow has finished.
     */
    fun onComplete()
}
