/*
 * Handles clicks in the brush dialog. Modes 0 and 1 close the dialog and open the color picker
 * through the fragment's brushHelper. Any other mode applies the brush held in selectBrushInfo. It
 * first sends the texture, rotation flag, width and output type to MagicPaintNative. It then
 * copies the same values into the activity's brushConfig, which the next apply reads to decide
 * whether to decode the texture again.
 */
package app.agreement

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import com.brarorio.magicpaint.MagicPaintNative
import com.brarorio.magicpaint.widget.dialog.BrushDialogFragment
import config.BrushConfigHolder

// BrushDialogFragment 的按钮点击监听器：mode 0、1 关闭对话框并回调，其余应用所选画笔
class BrushDialogClickListener(
    private val fragment: BrushDialogFragment,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
    0 -> {
    fragment.dismiss()
    fragment.brushHelper?.showColorPickDialog()
    }
    1 -> {
    fragment.dismiss()
    fragment.brushHelper?.showColorPickDialog()
    }
    else -> {
    val brushHelper = fragment.brushHelper
    brushHelper?.let {
        val brushInfoConfig = fragment.selectBrushInfo
        var bitmap:Bitmap? = null
        val activity = it.activity
        val res = brushInfoConfig.res
        // With no resource selected, the texture is treated as rotatable.
        val rotate = if (res != null) res.isRotate else true
        val brushConfig = BrushConfigHolder.config
        val resources = activity.getResources()
        val id = activity.brushConfig.res?.id
        // 与当前画笔资源相同时不重新加载纹理
        val resConfig = if (id == brushInfoConfig.res?.id) null else brushInfoConfig.res
        MagicPaintNative.glSetPaintTexture(
            if (resConfig != null) BitmapFactory.decodeResource(resources, resConfig.resBrush) else bitmap,
            rotate,
            brushInfoConfig.brushWidth,
            brushInfoConfig.outType    )
        // This runs after the native call, so the id compared above matches the brush now applied.
        val brushConfig2 = activity.brushConfig
        brushConfig2.res = brushInfoConfig.res
        brushConfig2.brushWidth = brushInfoConfig.brushWidth
        brushConfig2.outType = brushInfoConfig.outType
    }
    // The dialog closes here even when brushHelper is null and nothing was applied.
    fragment.dismiss()
    }
}
    }

}
