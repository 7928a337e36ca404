package app.unit

import androidx.fragment.app.DialogFragment
import app.paint.ui.DialogFragmentFactory

/**
 * Makes its dialog fragment through the factory on first use and hands out the same one after.
 */
class DialogProvider(private val factory: DialogFragmentFactory) {
    val value: DialogFragment by lazy { factory() as DialogFragment }

    fun get(): DialogFragment = value
}
