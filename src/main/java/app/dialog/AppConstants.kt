package app.dialog

/**
 * Addresses of the user agreement and the privacy policy, opened from the agreement dialog and
 * the settings screen.
 */
object AppConstants {
    const val agreementUrl = "https://paint.example/agreement.html"
    const val privacyUrl = "https://paint.example/privacy.html"
    const val LINK_URL = privacyUrl
}
