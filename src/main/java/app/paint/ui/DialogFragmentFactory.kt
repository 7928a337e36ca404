/*
 * Returns the dialog fragment chosen by fragmentType. When the activity's fragment manager already
 * holds a fragment of the right class under the matching tag, that instance is reused; otherwise a
 * new one is made. The secondary constructor uses type 2, which falls to the progress-loading
 * branch. A second invoke overload acts as a dialog click handler: it dismisses the dialog and
 * passes the button to the activity's reward handling.
 */
package app.paint.ui

import android.content.DialogInterface
import com.brarorio.magicpaint.activity.MagicPaintActivity
import com.brarorio.magicpaint.widget.dialog.BrushDialogFragment
import com.brarorio.magicpaint.widget.dialog.ColorDialogFragment
import com.brarorio.magicpaint.widget.dialog.LoadingDialogFragment
import com.brarorio.magicpaint.widget.dialog.ProgressLoadingDialogFragment

/**
 * Factory for creating and retrieving DialogFragment instances
 */
class DialogFragmentFactory(
    private val activity: MagicPaintActivity,
    private val fragmentType: Int // 0: BrushDialogFragment, 1: ColorDialogFragment, 3: LoadingDialogFragment, other: ProgressLoadingDialogFragment
) {

    /**
     * No branch matches 2, so this constructor always yields a ProgressLoadingDialogFragment.
     */
    constructor(activity: MagicPaintActivity) : this(activity, 2)

    /**
     * The return type is Any, so callers must cast to the fragment class they asked for.
     */
    operator fun invoke(): Any {
        return when (fragmentType) {
            0 -> {
                val fragment =
                    activity.supportFragmentManager.findFragmentByTag("brushDialogFragment")
                        ?: return BrushDialogFragment()
                // If the tag holds a fragment of another class, the safe cast fails and a fresh
                // BrushDialogFragment is returned.
                fragment as? BrushDialogFragment ?: BrushDialogFragment()
            }
            1 -> {
                val fragment =
                    activity.supportFragmentManager.findFragmentByTag("colorDialogFragment")
                        ?: return ColorDialogFragment()
                fragment as? ColorDialogFragment ?: ColorDialogFragment()
            }
            3 -> {
                val fragment =
                    activity.supportFragmentManager.findFragmentByTag("loadingDialogFragment")
                        ?: return LoadingDialogFragment()
                fragment as? LoadingDialogFragment ?: LoadingDialogFragment()
            }
            else -> {
                // This branch shares the "loadingDialogFragment" tag with type 3. A
                // LoadingDialogFragment stored under it fails the cast, so a new progress dialog
                // is returned instead.
                val fragment =
                    activity.supportFragmentManager.findFragmentByTag("loadingDialogFragment")
                        ?: return ProgressLoadingDialogFragment()
                fragment as? ProgressLoadingDialogFragment ?: ProgressLoadingDialogFragment()
            }
        }
    }

    /**
     * which is the DialogInterface button constant, such as BUTTON_POSITIVE, and is passed on
     * unchanged.
     */
    operator fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.handleRewardAction(which)
    }
}
