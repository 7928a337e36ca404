/*
 * Shows the result dialog for a GIF save and, when there are frames, a live preview drawn by
 * NativeSurfaceRender on a SurfaceView. frameCount must be set before the dialog is created.
 * onCreateDialog uses it to decide whether to size the surface, register the render callback and
 * start native rendering. Cancel and dismiss both lead to stopProcess, which exits the native GIF
 * process and stops the preview only once. Progress reports from MagicPaintNative are posted
 * through handler as GifPreviewRunnable.
 */
package com.brarorio.magicpaint.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.brarorio.magicpaint.MagicPaintNative
import com.brarorio.magicpaint.render.NativeSurfaceRender
import com.brarorio.somechat.R

import app.agreement.GifPreviewClickListener
import app.agreement.GifPreviewRunnable

class GifPreviewDialogFragment : DialogFragment(), MagicPaintNative.IProgressCallBack {
    var savedTitleView: TextView? = null
    var fileSizeView: TextView? = null
    var previewImage: ImageView? = null
    var previewSurface: SurfaceView? = null
    var surfaceRender: NativeSurfaceRender? = null
    @JvmField
    var filePath: String? = null
    @JvmField
    var frameCount: Int = 0
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment.
     */
    val handler: Handler = Handler()
    var stopped: Boolean? = false
    var finished: Boolean? = false

    /**
     * 取消保存过程
     */
    fun stopProcess() {
        // Guards against a second call: cancelling a dialog is followed by its dismissal, and both
        // onCancel and onDismiss call stopProcess.
        if (stopped == true) return
        stopped = true
        MagicPaintNative.exitGifProcess()
        stopPreview()
    }

    /**
     * 停止预览
     */
    fun stopPreview() {
        // Returns early when there is no surface or it is already hidden. Because the surface is
        // hidden below, any later call returns here.
        if (previewSurface == null ||
            previewSurface?.visibility != View.VISIBLE
        ) {
            return
        }
        try {
            if (surfaceRender != null) {
                Log.i("EglSample", "onStop()")
                NativeSurfaceRender.nativeOnStop()
            }
            previewSurface?.holder?.removeCallback(surfaceRender)
            previewSurface?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击空白处
     * @param dialog 弹窗自身
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        stopProcess()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
        val inflater: LayoutInflater = requireActivity().layoutInflater
        val view: View =
            inflater.inflate(R.layout.dialog_gif_preview, null)
        savedTitleView = view.findViewById(R.id.tv_gif_title_file_saved)
        val savedPathView: TextView = view.findViewById(R.id.tv_gif_title_file_saved_path)
        fileSizeView = view.findViewById(R.id.tv_gif_file_size)
        previewImage = view.findViewById(R.id.gif_preview)
        if (frameCount > 0) {
            previewSurface = view.findViewById(R.id.animte_preview_surfaceview)
            val dp256 = resources.getDimension(R.dimen.dp256)
            val res = requireContext().resources
            val width = res.displayMetrics.widthPixels
            val height = res.displayMetrics.heightPixels
            // Scales dp256 by screen width over height: for a 1080×2340 screen with dp256 at 768
            // px, the width is 768 × 0.4615 ≈ 354 px. Only the width is changed.
            val newSurfaceWidth: Float = (dp256 * (width.toFloat() / height))
            var layoutParams: ViewGroup.LayoutParams? = previewSurface?.layoutParams
            layoutParams?.width = newSurfaceWidth.toInt()
            previewSurface?.layoutParams = layoutParams
            surfaceRender = NativeSurfaceRender()
            // The callback is added before nativeOnStart, and stopPreview undoes the two steps in
            // reverse order.
            previewSurface?.holder?.addCallback(surfaceRender)
            if (surfaceRender != null) {
                Log.i("EglSample", "onStart()")
                NativeSurfaceRender.nativeOnStart()
            }
        }
        val doneButton: Button = view.findViewById(R.id.btn_done)
        val shareButton: Button = view.findViewById(R.id.btn_share)
        val deleteButton: Button = view.findViewById(R.id.btn_delete)
        val imgClose: ImageButton = view.findViewById(R.id.imgbtn_close)
        // Each button passes this fragment and its own code, from 0 to 3, to
        // GifPreviewClickListener.
        imgClose.setOnClickListener(GifPreviewClickListener(this, 0))
        doneButton.setOnClickListener(
            GifPreviewClickListener(this, 1)
        )
        deleteButton.setOnClickListener(
            GifPreviewClickListener(this, 2)

        )
        shareButton.setOnClickListener(
            GifPreviewClickListener(this, 3)

        )
        builder.setView(view)
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        stopProcess()
    }

    override fun progressCallBack(progress: Int) {
        // Posts rather than runs the runnable, so it executes on the handler's looper whatever
        // thread reports the progress.
        handler.post(
            GifPreviewRunnable(this, progress, 0)
        )
    }

}
