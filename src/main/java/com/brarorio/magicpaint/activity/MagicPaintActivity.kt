/*
 * Runs the main drawing screen: it pins the screen orientation, starts one thread per bundled
 * model file, gives every toolbar control a coded listener, and stacks an entity layer and a
 * selection layer over the canvas. Tool taps reach onToolClicked, which switches the eraser,
 * brush, background and object-animation modes and pushes brush or background state to
 * MagicPaintNative. brushConfig and backgroundConfig are read from their holders when the activity
 * is built and again in onNewIntent, and applyBackground sends the background one to the renderer.
 * Permission replies use request codes 2 to 5, and picker and screen-capture results use 1001,
 * 1002, 2001 and 2002. An auto-save task is posted 15 seconds after each onResume and removed in
 * onPause.
 */
package com.brarorio.magicpaint.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.brarorio.magicpaint.MagicPaintNative
import com.brarorio.magicpaint.data.AppGlobals
import com.brarorio.magicpaint.data.FileMaintenanceTask
import com.brarorio.magicpaint.data.PaintDraftManager
import com.brarorio.magicpaint.data.ThumbnailSaveTask
import com.brarorio.magicpaint.floatview.ToastOrSaveTask
import com.brarorio.magicpaint.paint.BrushInfoConfig
import com.brarorio.magicpaint.widget.ObjectAnimateMenu
import com.brarorio.magicpaint.widget.ObjectImageListView
import com.brarorio.magicpaint.widget.TouchView
import com.brarorio.magicpaint.widget.WhiteboardTextureView
import com.brarorio.magicpaint.widget.dialog.BrushDialogFragment
import com.brarorio.magicpaint.widget.dialog.ColorDialogFragment
import com.brarorio.somechat.R

import app.paint.ui.ActivityTask
import app.paint.ui.ColorPickerListener
import app.paint.ui.DialogClickHandler
import app.paint.ui.DialogFragmentFactory
import app.paint.ui.EffectTapListener
import app.paint.ui.ConfirmClickListener as ExitConfirmAction
import app.paint.ui.GestureTouchListener
import app.paint.ui.MagicPaintCallbacks
import app.paint.ui.MagicPaintTask
import app.paint.ui.ObjectDetectHandler
import app.paint.ui.PaintCancelListener
import app.paint.ui.SlideAnimationListener
import app.paint.ui.TouchBlockingLayout
import app.paint.ui.ToolbarClickListener
import app.paint.ui.WhiteboardStatusListener

import app.dialog.AppStateHolder
import app.dialog.CancelClickListener
import app.dialog.ConfirmClickListener
import app.dialog.DialogUtils
import app.dialog.OptionClickListener

import app.media.MediaUtils

import app.agreement.AgreementDialog

import app.objectview.CanvasEntity
import app.objectview.DetectedObjectEntity
import app.objectview.EntityDelegate
import app.objectview.ScaleGestureHandler
import app.objectview.ScaleGestureTarget
import app.objectview.TouchEntity

import app.unit.DialogProvider

import config.BackgroundConfigHolder
import config.BackgroundInfo
import config.BackgroundType
import config.BrushConfigHolder
import config.BrushResource

import app.objectview.DelegateWrapper

import java.io.IOException

import kotlin.jvm.internal.Ref

class MagicPaintActivity : BaseActivity(), EntityDelegate {
    /**
     * The entity whose editor view sits in selectionContainerView. selectEntity releases the old
     * one before replacing it. exitObjectAnimateMode releases it, removes it from entitiesView and
     * sets it back to null.
     */
    var selectedEntity: CanvasEntity? = null
    @JvmField
    var instanceStateSaved = false
    /**
     * Kept so that onConfigurationChanged can dismiss it and, while the agreement flag is still
     * false, create and show a new one.
     */
    var agreementDialog: AgreementDialog? = null
    lateinit var touchView: TouchView
    lateinit var whiteView: WhiteboardTextureView
    lateinit var saveText: TextView
    lateinit var gifSettingText: TextView
    lateinit var paintDraftText: TextView
    lateinit var animateObjectButton: ImageView
    lateinit var selectRangeView: ImageView
    lateinit var activityContainer: ConstraintLayout
    /**
     * Read by onToolClicked, which clicks selectRangeView to leave range selection before object
     * animation starts.
     */
    var selectRangeMode = false
    lateinit var selectionContainerView: TouchBlockingLayout
    /**
     * Set when object animation starts in onToolClicked and cleared by exitObjectAnimateMode.
     * While it is set, the pen tools and onBackPressed leave the mode first.
     */
    @JvmField
    var animateObjectMode = false
    lateinit var objectImageListView: ObjectImageListView
    lateinit var paintMenuContainer: View
    lateinit var rightSlideBarContainer: View
    lateinit var paintSubMenuContainer: View
    lateinit var objectAnimateMenuContainer: View
    lateinit var paintMenuController: ImageView
    lateinit var slideBarController: ImageView
    /**
     * Apart from the reset in onCreate, only the eraser branch of onToolClicked changes it. That
     * branch also sets the icon highlight and writes brushConfig.outType: 1 when the eraser is on,
     * 0 when it is off.
     */
    var eraserEnabled = false
    /**
     * Detected-object entities shown in entitiesView. exitObjectAnimateMode releases each non-null
     * value, removes it from the layer, then clears the map.
     */
    val entityViewMap: HashMap<Any?, DetectedObjectEntity?> = HashMap()
    /**
     * Request codes for onActivityResult. With 1001 the chosen picture becomes the canvas
     * background. With 1002 it is loaded into the auto-stroke panel.
     */
    val REQUEST_PICK_BACKGROUND: Int = 1001
    val REQUEST_PICK_STROKE_IMAGE: Int = 1002
    /**
     * Inflated by showScreenshotTip. It is removed again in onRequestPermissionsResult and after a
     * 2002 result.
     */
    var screenshotTipLayout: RelativeLayout? = null
    var undoIconRes = R.drawable.svg_undo_no
    var redoIconRes = R.drawable.svg_redo_no
    /**
     * Taken from BrushConfigHolder when the activity is constructed and again in onNewIntent. The
     * eraser branch writes outType into it.
     */
    var brushConfig: BrushInfoConfig = BrushConfigHolder.config
    /**
     * Taken from BackgroundConfigHolder in the same way as brushConfig. onActivityResult writes
     * the picked picture's URI and the ImageCenter type into it, and applyBackground reads it.
     */
    @JvmField
    var backgroundConfig: BackgroundInfo = BackgroundConfigHolder.config
    /**
     * Set true only after a 2002 capture result with RESULT_OK. onResume clears it once the
     * floating window has stopped, and the tv_float_view label follows it.
     */
    var screenshotRunning = false
    /**
     * The layer of CanvasEntity views built in onCreate. selectEntity moves the chosen entity to
     * its last child index so that it draws on top.
     */
    lateinit var entitiesView: ScaleGestureHandler
    var entityEditorHolder: TouchEntity? = null
    /**
     * The factory index picks the kind of dialog. get() on index 0 is cast to BrushDialogFragment,
     * and on index 1 to ColorDialogFragment.
     */
    val brushDialogHolder = DialogProvider(DialogFragmentFactory(this, 0))
    val colorDialogHolder = DialogProvider(DialogFragmentFactory(this, 1))
    val loadingDialogLazy = DialogProvider(DialogFragmentFactory(this, 3))
    @JvmField
    val progressDialogHolder = DialogProvider(DialogFragmentFactory(this, 4))

    /**
     * A main-looper handler and the task it runs 15000 ms (15 * 1000) after each onResume. onPause
     * removes the pending post so that it does not fire while the screen is paused.
     */
    var handler: Handler? = null
    var autoSaveTask: ActivityTask? = null
    val autoSaveIntervalMs = 15 * 1000L
    var sessionCounter = 0

    /**
     * Order matters here. setContentView must run before every findViewById. The selection layer
     * must be added before the entity layer, which is inserted at the selection layer's index so
     * that it lands just beneath it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 显式指定屏幕方向
        val newOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Requesting a fixed landscape or portrait value pins the screen to whatever orientation
        // it had at start.
        setRequestedOrientation(newOrientation)
        setContentView(R.layout.activity_whiteboard)
        try {
            // Each bundled file gets its own FileMaintenanceTask on a thread that is never joined,
            // so onCreate carries on without waiting. The catch only covers building and starting
            // the threads; an exception inside a task is thrown on that task's own thread.
            val middleFiles = arrayOf(
                "mobile_pre.mnn",
                "mobile_pro.mnn",
                "mobile_seg.mnn",
                "frontalface.xml"
            )
            for (item in middleFiles) {
                val task = FileMaintenanceTask(this, item)
                val thread = Thread(task)
                thread.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs before the selection and entity layers are added, so every child present still has
        // the layout id that ConstraintSet.clone needs.
        adjustSlideBarForOrientation(resources.configuration.orientation)
        // The agreement flag is stored under app_agreement in app_sys_Preferences.
        // onConfigurationChanged repeats the same lookup.
        val prefs = getSharedPreferences("app_sys_Preferences", MODE_PRIVATE)
        val agreementConfirmed = prefs.getBoolean("app_agreement", false)
        // 首次进入此应用显示用户协议
        if (!agreementConfirmed) {
            agreementDialog = AgreementDialog.create(this)
            agreementDialog!!.show()
        }
        activityContainer = findViewById<ConstraintLayout>(R.id.activity_container)
        whiteView = findViewById<WhiteboardTextureView>(R.id.white_view)
        touchView = findViewById<TouchView>(R.id.touch_view)
        eraserEnabled = false
        selectRangeMode = false
        saveText = findViewById<TextView>(R.id.tv_save)
        gifSettingText = findViewById<TextView>(R.id.tv_gif_setting)
        paintDraftText = findViewById<TextView>(R.id.tv_paint_draft)
        selectRangeView = findViewById<ImageView>(R.id.select_range_view)
        animateObjectButton = findViewById<ImageView>(R.id.iv_animate_object)
        animateObjectMode = false
        objectImageListView = findViewById<ObjectImageListView>(R.id.right_slide_extract_objects_container)
        paintMenuContainer = findViewById<View>(R.id.paint_menu_container)
        rightSlideBarContainer = findViewById<View>(R.id.right_slide_bar_container)
        paintSubMenuContainer = findViewById<View>(R.id.paint_sub_menu_container)
        paintMenuController = findViewById<ImageView>(R.id.paint_menu_controller)
        objectAnimateMenuContainer = findViewById<View>(R.id.object_animate_menu_container)
        slideBarController = findViewById<ImageView>(R.id.slide_bar_controller)
        whiteView.init(touchView, WhiteboardStatusListener(this), brushConfig)
        // Every toolbar control below gets a ToolbarClickListener bound to this activity with its
        // own integer code. An icon and its text label use different codes, for example 14 and 16
        // for the pen.
        slideBarController.setOnClickListener(ToolbarClickListener(this, 25))
        // reset white view
        findViewById<ImageView>(R.id.iv_reset).setOnClickListener(ToolbarClickListener(this, 10))
        // add white view
        findViewById<ImageView>(R.id.iv_new_whiteboard).setOnClickListener(
            ToolbarClickListener(
                this,
                12
            )
        )
        paintMenuController.setOnClickListener(ToolbarClickListener(this, 13))
        findViewById<View>(R.id.iv_pen).setOnClickListener(ToolbarClickListener(this, 14))
        findViewById<View>(R.id.iv_triangle).setOnClickListener(ToolbarClickListener(this, 15))
        findViewById<View>(R.id.wb_tv_pen).setOnClickListener(ToolbarClickListener(this, 16))
        findViewById<View>(R.id.iv_eraser).setOnClickListener(ToolbarClickListener(this, 17))
        findViewById<View>(R.id.wb_tv_eraser).setOnClickListener(ToolbarClickListener(this, 18))
        findViewById<View>(R.id.iv_bg_image).setOnClickListener(ToolbarClickListener(this, 20))
        findViewById<View>(R.id.wb_tv_bg_image).setOnClickListener(ToolbarClickListener(this, 26))
        findViewById<View>(R.id.iv_bg_color).setOnClickListener(ToolbarClickListener(this, 1))
        findViewById<View>(R.id.wb_tv_bg_color).setOnClickListener(ToolbarClickListener(this, 2))
        findViewById<View>(R.id.iv_redo).setOnClickListener(ToolbarClickListener(this, 3))
        findViewById<View>(R.id.wb_tv_redo).setOnClickListener(ToolbarClickListener(this, 4))
        findViewById<View>(R.id.iv_undo).setOnClickListener(ToolbarClickListener(this, 5))
        findViewById<View>(R.id.wb_tv_undo).setOnClickListener(ToolbarClickListener(this, 6))
        animateObjectButton.setOnClickListener(ToolbarClickListener(this, 7))
        findViewById<View>(R.id.wb_tv_animate_object).setOnClickListener(ToolbarClickListener(this, 8))
        objectAnimateMenuContainer.findViewById<ImageView>(R.id.iv_animate_object_activied)
            .setOnClickListener(ToolbarClickListener(this, 9))
        // Item clicks in the detected-object list go to ObjectDetectHandler, and refresh requests
        // go to MagicPaintCallbacks. touchView's touch handling and the brush dialog's helper also
        // get MagicPaintCallbacks instances.
        objectImageListView.setOnObjItemClickListener(ObjectDetectHandler(this, this))
        objectImageListView.setOnRefreshDetectedObjectsListener(MagicPaintCallbacks(this))
        touchView.mHandleTouchListener = MagicPaintCallbacks(this)
        // 初始笔刷设置
        (brushDialogHolder.get() as BrushDialogFragment).brushHelper = MagicPaintCallbacks(this)
        // Choosing and previewing a colour both go to ColorPickerListener, and cancelling goes to
        // PaintCancelListener. onToolClicked and onEntityLongPress later set the title, colour,
        // gravity and flags before showing the dialog.
        colorDialogFragment.colorSelectListener = ColorPickerListener(this)
        colorDialogFragment.colorPreviewListener = ColorPickerListener(this)
        colorDialogFragment.cancelListener = PaintCancelListener(this)
        saveText.setOnClickListener(ToolbarClickListener(this, 0))
        gifSettingText.setOnClickListener(ToolbarClickListener(this, 11))
        paintDraftText.setOnClickListener(ToolbarClickListener(this, 19))
        findViewById<TextView>(R.id.tv_setting).setOnClickListener(ToolbarClickListener(this, 22))
        findViewById<TextView>(R.id.tv_float_view).setOnClickListener(ToolbarClickListener(this, 23))
        findViewById<TextView>(R.id.tv_draw_online).setOnClickListener(ToolbarClickListener(this, 24))
        selectRangeView.setOnClickListener(ToolbarClickListener(this, 21))
        selectionContainerView = TouchBlockingLayout(this@MagicPaintActivity)
        // ConstraintSet.clone in adjustSlideBarForOrientation needs an id on every child of the container.
        selectionContainerView.id = View.generateViewId()
        activityContainer.addView(selectionContainerView)
        val callbacks = MagicPaintCallbacks(this)
        // The entity layer gets a fresh id, starts at scale 1 and serves as its own
        // ScaleGestureDetector listener. The ScaleGestureTarget points back at it as host, and
        // layer events go to MagicPaintCallbacks.
        val entities = ScaleGestureHandler(this)
        entities.id = View.generateViewId()
        entities.scale = 1.0f
        entities.scaleDetector = ScaleGestureDetector(this, entities)
        val gestureTarget = ScaleGestureTarget()
        gestureTarget.host = entities
        entities.gestureTarget = gestureTarget
        entities.listener = callbacks
        entitiesView = entities
        // The entity layer lies over the canvas, just under the selection layer with the editor views.
        activityContainer.addView(entities, activityContainer.indexOfChild(selectionContainerView), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // A pivot of 0,0 makes any scale applied to the layer grow from its top-left corner
        // instead of its centre.
        entities.setPivotX(0.0f)
        entitiesView.setPivotY(0.0f)
        // Each onCreate takes a new draft id from the clock.
        AppGlobals.currentDraftId = System.currentTimeMillis()
        handler = Handler(Looper.getMainLooper())
        // Created here but first posted in onResume, which always runs after onCreate.
        autoSaveTask = ActivityTask(this, 0)
    }

    /**
     * Moves the slide bar to the left edge in landscape and to the right edge otherwise. It clones
     * the parent's current constraints, changes this one view, and applies the result back.
     */
    fun adjustSlideBarForOrientation(orientation: Int) {
        val slideBar = findViewById<ConstraintLayout>(R.id.right_slide_bar_container)
        val set = ConstraintSet()
        set.clone(slideBar.parent as ConstraintLayout)
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏: 靠左
            set.clear(R.id.right_slide_bar_container, ConstraintSet.END)
            set.connect(
                R.id.right_slide_bar_container,
                ConstraintSet.START,
                R.id.activity_container,
                ConstraintSet.START,
                0
            )
        } else {
            // 竖屏: 靠右
            set.clear(R.id.right_slide_bar_container, ConstraintSet.START)
            set.connect(
                R.id.right_slide_bar_container,
                ConstraintSet.END,
                R.id.activity_container,
                ConstraintSet.END,
                0
            )
        }
        set.applyTo(slideBar.parent as ConstraintLayout)
    }

    /**
     * Only shownView is animated; hiddenView becomes INVISIBLE at once. SlideAnimationListener
     * receives both views, this activity and the second animation resource. When object mode is
     * left, objectAnimateMenuContainer plays slide_out_bottom and slide_in_bottom is passed on.
     * Entering the mode uses the same two resources with the containers swapped.
     */
    fun animateViewTransition(shownView: View, hiddenView: View, animResId: Int, animationId: Int) {
        hiddenView.setVisibility(View.INVISIBLE)
        val animation: Animation = AnimationUtils.loadAnimation(this, animResId)
        val listener = SlideAnimationListener(shownView, hiddenView, this, animationId)
        animation.setAnimationListener(listener)
        shownView.startAnimation(animation)
    }

    /**
     * Leaves the object-animation mode entered from onToolClicked. It restores three paint
     * controls, slides the animate menu away and resets it, and hides the object list. It then
     * releases every detected entity and the selected entity and removes them from entitiesView.
     */
    fun exitObjectAnimateMode() {
        paintMenuController.setVisibility(View.VISIBLE)
        paintSubMenuContainer.setVisibility(View.VISIBLE)
        rightSlideBarContainer.setVisibility(View.VISIBLE)
        animateViewTransition(objectAnimateMenuContainer, paintMenuContainer, R.anim.slide_out_bottom, R.anim.slide_in_bottom)
        val menu = objectAnimateMenuContainer as ObjectAnimateMenu
        menu.finishedActions.clear()
        menu.reset()
        animateObjectMode = false
        animateObjectButton.setBackground(null)
        findViewById<ObjectImageListView>(R.id.right_slide_extract_objects_container)
            .setVisibility(View.GONE)
        // Views are removed while the map's entries are iterated, but the map itself only changes
        // afterwards at clear(), so the iteration is not disturbed.
        for (item in entityViewMap.entries) {
            if (item.value != null) {
                item.value?.release()
            }
            entitiesView.removeView(item.value)
        }
        entityViewMap.clear()
        if (selectedEntity != null) {
            selectedEntity!!.release()
            entitiesView.removeView(selectedEntity)
        }
        selectedEntity = null
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Re-reads both configs from their holders and sends the background again before the
        // canvas is redrawn.
        brushConfig = BrushConfigHolder.config
        backgroundConfig = BackgroundConfigHolder.config
        applyBackground()
        // reload the pen list kept for this session
        val lastData = AppGlobals.sessionItems
        // The saved pen list is used once. isEmpty() == false is true only for a non-null,
        // non-empty list, and the list is cleared after reloading so a later intent does not load
        // it again. drawAllData runs either way.
        if (lastData?.isEmpty() == false) {
            whiteView.reloadPenList(lastData)
            lastData.clear()
        }
        whiteView.drawAllData()
    }

    /**
     * Hands the renderer the background that backgroundConfig holds: its colour, or its picture
     * with its alpha.
     */
    fun applyBackground() {
        if (backgroundConfig.type == BackgroundType.ColorFill) {
            val colorInt = backgroundConfig.colorInt
            // Each channel is scaled from 0..255 to 0..1; for example alpha 0x80 (128) becomes 128
            // / 255 ≈ 0.502. The four floats go to the renderer in alpha, red, green, blue order.
            val alpha = Color.alpha(colorInt) * 1f / 255
            val red = Color.red(colorInt) * 1f / 255
            val green = Color.green(colorInt) * 1f / 255
            val blue = Color.blue(colorInt) * 1f / 255
            MagicPaintNative.glSetBackgroundColor(alpha, red, green, blue)
        } else {
            try {
                val uri = Uri.parse(backgroundConfig.imagePath)
                val bmp = AppStateHolder.loadBitmap(getContentResolver(), uri)
                MagicPaintNative.glSetBackgroundBmp(bmp)
                MagicPaintNative.glSetBackgroundAlpha(backgroundConfig.alpha)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        instanceStateSaved = false
        val editScreenView = findViewById<TextView>(R.id.tv_float_view)
        // The running label is kept only when the flag is set and the floating window is still
        // running. Otherwise the label goes back to its normal state and the flag is cleared.
        if (screenshotRunning && MediaUtils.isFloatingWindowRunning(this)) {
            editScreenView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.edit_screenshot_running, 0, 0
            )
            editScreenView.setText(R.string.app_edit_screen_running)
        } else {
            editScreenView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.edit_screenshot, 0, 0)
            editScreenView.setText(R.string.app_edit_screen)
            screenshotRunning = false
        }
        if (autoSaveTask != null && handler != null) {
            handler!!.postDelayed(autoSaveTask!!, autoSaveIntervalMs)
        }
    }

    override fun onPause() {
        super.onPause()
        if (autoSaveTask != null && handler != null) {
            handler!!.removeCallbacks(autoSaveTask!!)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        instanceStateSaved = true
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        instanceStateSaved = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adjustSlideBarForOrientation(newConfig.orientation)
        // An existing agreement dialog is dismissed. If the agreement flag is still false, a newly
        // created one is shown in its place.
        val dialog = agreementDialog
        if (dialog != null) {
            dialog.dismiss()
            // 用户协议未确认时重新显示
            if (!getSharedPreferences("app_sys_Preferences", MODE_PRIVATE).getBoolean("app_agreement", false)) {
                agreementDialog = AgreementDialog.create(this)
                agreementDialog!!.show()
            }
        }
    }

    /**
     * Each read calls colorDialogHolder.get() and casts the result to ColorDialogFragment.
     */
    val colorDialogFragment: ColorDialogFragment
        get() = colorDialogHolder.get() as ColorDialogFragment

    /**
     * Matches the clicked view's id to handle pen, eraser, picture, object-animation,
     * background-colour, redo and undo taps. Any other id does nothing.
     */
    fun onToolClicked(view: View) {
        val id = view.id
        if (id == R.id.iv_pen || id == R.id.iv_triangle || id == R.id.wb_tv_pen) {
            // The isAdded check stops the same DialogFragment from being shown twice, which the
            // fragment manager rejects.
            if (!(brushDialogHolder.get() as BrushDialogFragment).isAdded) {
                (brushDialogHolder.get() as BrushDialogFragment).show(getSupportFragmentManager(), "brushDialogFragment")
            }
            // Choosing a pen turns the eraser off by clicking its button, and leaves
            // object-animation mode if it is on.
            if (eraserEnabled) {
                findViewById<ImageView>(R.id.iv_eraser).performClick()
            }
            if (animateObjectMode) {
                exitObjectAnimateMode()
            }
        } else if (id == R.id.iv_eraser || id == R.id.wb_tv_eraser) {
            val imageView = findViewById<ImageView>(R.id.iv_eraser)
            if (eraserEnabled) {
                eraserEnabled = false
                imageView.background = null
            } else {
                eraserEnabled = true
                imageView.setBackgroundResource(R.drawable.menu_item_select)
            }
            // mode is 1 with the eraser on and 0 with it off. The same value goes to the native
            // texture call as its last argument and into brushConfig.outType.
            val mode = if (eraserEnabled) 1 else 0

            // With no brush resource the flip flag defaults to true. A null bitmap is sent
            // whenever resource is null, along with the current brush width.
            val flip = if (brushConfig.res != null) brushConfig.res!!.isRotate else true
            val resource: BrushResource? =
                if (brushConfig.res?.name == brushConfig.res?.name) null else brushConfig.res
            MagicPaintNative.glSetPaintTexture(
                if (resource != null) BitmapFactory.decodeResource(resources, resource.resBrush) else null,
                flip, brushConfig.brushWidth, mode
            )
            brushConfig.outType = mode
        } else if (id == R.id.iv_bg_image || id == R.id.wb_tv_bg_image) {
            // Uses REQUEST_PICK_STROKE_IMAGE, so the chosen picture is loaded into the auto-stroke
            // panel in onActivityResult.
            pickImageWithPermission(REQUEST_PICK_STROKE_IMAGE)
        } else if (id == R.id.iv_animate_object || id == R.id.wb_tv_animate_object) {
            // Range selection is left first by clicking its button. Then four controls are hidden
            // and the paint menu slides away. The object menu gets this activity, and the
            // detected-object list is shown and reloads its objects.
            if (selectRangeMode) {
                selectRangeView.performClick()
            }
            paintMenuController.setVisibility(View.GONE)
            paintSubMenuContainer.setVisibility(View.GONE)
            rightSlideBarContainer.setVisibility(View.GONE)
            slideBarController.setVisibility(View.GONE)
            animateViewTransition(paintMenuContainer, objectAnimateMenuContainer, R.anim.slide_out_bottom, R.anim.slide_in_bottom)
            (objectAnimateMenuContainer as ObjectAnimateMenu).activity = this
            animateObjectMode = true
            findViewById<ObjectImageListView>(R.id.right_slide_extract_objects_container)
                .setVisibility(View.VISIBLE)
            findViewById<ObjectImageListView>(R.id.right_slide_extract_objects_container)
                .reloadDetectedObjects()
        } else if (id == R.id.iv_bg_color || id == R.id.wb_tv_bg_color) {
            // Sets up the colour dialog for the background, with the current background colour,
            // bottom gravity and the color_bg tag.
            colorDialogFragment.showApplyAll = false
            colorDialogFragment.showWhiteboardBg = false
            colorDialogFragment.showWhiteboardBg = true
            val dismissListener = ColorPickerListener(this)
            colorDialogFragment.dismissListener = dismissListener
            colorDialogFragment.initialColor = backgroundConfig.colorInt
            colorDialogFragment.dialogGravity = Gravity.BOTTOM
            val title = resources.getString(R.string.color_pick_background)
            colorDialogFragment.title = title
            colorDialogFragment.show(getSupportFragmentManager(), "color_bg")
        } else if (id == R.id.iv_redo || id == R.id.wb_tv_redo) {
            whiteView.redo()
        } else if (id == R.id.iv_undo || id == R.id.wb_tv_undo) {
            whiteView.undo()
        }
    }

    /**
     * Both listeners get the same IntRef. Its element starts at 0, so the first of the three save
     * types is checked. The confirm listener also gets a DialogFragmentFactory.
     */
    fun showSaveDialog() {
        val options = arrayOfNulls<CharSequence>(3)
        options[0] = getString(R.string.dialog_save_type_1)
        options[1] = getString(R.string.dialog_save_type_2)
        options[2] = getString(R.string.dialog_save_type_3)
        val dialogFactory = DialogFragmentFactory(this)
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.dialog_save_title)
        val checkedItemRef = Ref.IntRef()
        builder.setSingleChoiceItems(options, checkedItemRef.element, OptionClickListener(checkedItemRef, 0))
        builder.setPositiveButton(R.string.dialog_btn_yes,
            ConfirmClickListener(checkedItemRef, dialogFactory)
        )
        builder.setNegativeButton(R.string.dialog_btn_no, CancelClickListener(0))
        builder.show()
    }

    /**
     * Back first leaves object-animation mode. If there are strokes on the canvas, it asks to save
     * a draft instead of closing. Only a null or empty pen list reaches the default back handling.
     */
    override fun onBackPressed() {
        if (animateObjectMode) {
            exitObjectAnimateMode()
            return
        }
        if (whiteView.getPenList() != null && !whiteView.getPenList().isEmpty()) {
            // 显示保存到草稿箱对话框
            val message = getString(R.string.dialog_eixt_save_2draft)
            DialogUtils.showConfirmDialog(this, message, ExitConfirmAction(this, 0))
            return
        }
        super.onBackPressed()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The screenshot tip overlay is removed whichever request came back.
        activityContainer.removeView(screenshotTipLayout)
        when (requestCode) {
            2 -> {
                // An empty grantResults, as when the request is cancelled, counts as a denial: the
                // toast is shown and app settings are opened.
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openImagePicker(REQUEST_PICK_STROKE_IMAGE)
                } else {
                    Toast.makeText(this, R.string.permission_read_image_to_grant_tips, Toast.LENGTH_LONG).show()
                    MediaUtils.openAppSettings(this)
                }
            }
            // All three codes share one denial path. 4 exports the GIF through the quota, 5 builds
            // the GIF and 3 opens the save dialog.
            3, 4, 5 -> {
                if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 4) {
                        // handleRewardAction(2) takes the mode >= 2 path, so when quota is left it
                        // runs MagicPaintTask.
                        handleRewardAction(2)
                    } else if (requestCode == 5) {
                        (objectAnimateMenuContainer as ObjectAnimateMenu).generateGif()
                    } else {
                        showSaveDialog()
                    }
                } else {
                    Toast.makeText(this, R.string.permission_write_image_to_grant_tips, Toast.LENGTH_LONG).show()
                    MediaUtils.openAppSettings(this)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For 1001 the picture goes to the renderer first. The config's path and ImageCenter type
        // are written only if loading did not throw.
        if (requestCode == REQUEST_PICK_BACKGROUND && resultCode == RESULT_OK) {
            val uri = data?.data
            if (uri != null) {
                try {
                    val bmp = AppStateHolder.loadBitmap(getContentResolver(), uri)
                    MagicPaintNative.glSetBackgroundBmp(bmp)
                    backgroundConfig.imagePath = uri.toString()
                    backgroundConfig.type = BackgroundType.ImageCenter
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else if (requestCode == REQUEST_PICK_STROKE_IMAGE && resultCode == RESULT_OK) {
            // For 1002 the picture fills the auto-stroke panel and the tip text is set. Touches on
            // the panel are passed to a GestureDetector whose listener is EffectTapListener,
            // holding the bitmap and the container.
            val imageUri = data?.data
            if (imageUri != null) {
                try {
                    val bitmap = AppStateHolder.loadBitmap(getContentResolver(), imageUri)
                    val container = findViewById<ConstraintLayout>(R.id.left_image_auto_stroke_container)
                    container.visibility = View.VISIBLE
                    val displayImage = findViewById<ImageView>(R.id.iv_auto_stroke_image)
                    displayImage.setImageBitmap(bitmap)
                    displayImage.invalidate()
                    val tips = findViewById<TextView>(R.id.tv_auto_stroke_progress)
                    tips.text = getString(R.string.effect_tips_click2effect)
                    val gestureDetector = GestureDetector(this, EffectTapListener(this, bitmap, container))
                    container.setOnTouchListener(GestureTouchListener(gestureDetector))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else if (requestCode == 2001 || requestCode == 2002) {
            // 获取授权之后开启截屏服务
            if (requestCode == 2001) {
                // For 2001 on API 23 and up, with overlay permission the floating window starts
                // without capture data (-1, null). A tip overlay is then shown and the capture
                // consent screen is started with code 2002. Without overlay permission a toast is
                // shown. Below API 23, 2001 does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        MediaUtils.startFloatingWindow(this, -1, null)
                        val mediaProjectionManager =
                            getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager?
                        if (mediaProjectionManager != null) {
                            // 前往申请截屏权限
                            showScreenshotTip(R.layout.tips_permission_screenshot)
                            val captureIntent = mediaProjectionManager.createScreenCaptureIntent()
                            startActivityForResult(captureIntent, 2002)
                        }
                    } else {
                        Toast.makeText(this, "需要悬浮窗权限才能使用", Toast.LENGTH_SHORT).show()
                    }
                }
            } else if (requestCode == 2002) {
                if (resultCode == RESULT_OK && data != null) {
                    // 获取截屏权限之后开始截屏
                    MediaUtils.startFloatingWindow(this, resultCode, data)
                } else {
                    Toast.makeText(this, "需要截屏权限才能使用此功能", Toast.LENGTH_SHORT).show()
                }
            }
            // 删除截屏提示界面
            if (requestCode == 2002 && screenshotTipLayout != null) {
                // The index check covers a tip that is no longer in the container, for example
                // after onRequestPermissionsResult already removed it.
                if (activityContainer.indexOfChild(screenshotTipLayout) != -1) {
                    activityContainer.removeView(screenshotTipLayout)
                }
            }
            // Only a successful 2002 gets past here. The label switches to running and
            // screenshotRunning is set, which onResume checks.
            if (requestCode != 2002 || resultCode != RESULT_OK) {
                return
            }
            val editScreenView = findViewById<TextView>(R.id.tv_float_view)
            editScreenView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.edit_screenshot_running, 0, 0
            )
            editScreenView.setText(R.string.app_edit_screen_running)
            screenshotRunning = true
        }
    }

    /**
     * Opens the system content picker for openable images and, on API 24 and up, asks for read
     * access to the returned URI. The result arrives in onActivityResult under requestCode.
     */
    fun openImagePicker(requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            this.addCategory(Intent.CATEGORY_OPENABLE)
            this.setType("image/*")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        }
        startActivityForResult(intent, requestCode)
    }

    fun pickImageWithPermission(requestCode: Int) {
        // On API 33+ the permission is READ_MEDIA_IMAGES, and on 23 to 32 it is
        // READ_EXTERNAL_STORAGE. Below 23, PERMISSION_DENIED is used, so that branch always
        // ends in app settings.
        val granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var permission = Manifest.permission.READ_EXTERNAL_STORAGE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permission = Manifest.permission.READ_MEDIA_IMAGES
            }
            checkSelfPermission(permission)
        } else PackageManager.PERMISSION_DENIED
        if (granted == PackageManager.PERMISSION_GRANTED) {
            openImagePicker(requestCode)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DialogUtils.showConfirmDialog(
                this,
                getString(R.string.dialog_before_request_external_persmission),
                OptionClickListener(MagicPaintCallbacks(this), 1)
            )
        } else {
            MediaUtils.openAppSettings(this)
        }
    }

    /**
     * If MediaUtils lets one export from the quota be spent, a mode below 2 runs ToastOrSaveTask
     * with that mode and 2 or above runs MagicPaintTask, both on the UI thread. With no quota
     * left, a reward dialog is shown whose handler keeps the mode, for example 2 from permission
     * code 4.
     */
    fun handleRewardAction(mode: Int) {
        if (MediaUtils.consumeExportQuota(this)) {
            if (mode < 2) {
                runOnUiThread(ToastOrSaveTask(this, mode, 1))
            } else {
                runOnUiThread(MagicPaintTask(this, 0))
            }
        } else {
            val quotaPrompt = getString(R.string.dialog_need_to_get_rewards)
            DialogUtils.showRewardDialog(this, quotaPrompt, DialogClickHandler(this, mode, 0))
        }
    }

    /**
     * Does nothing when the pen list is empty. Otherwise it hands a ThumbnailSaveTask with both
     * configs and the pen list to PaintDraftManager's executor.
     */
    fun saveWhiteboardData() {
        if (whiteView.getPenList().size <= 0) return
        val manager = PaintDraftManager.INSTANCE
        manager.executor.execute(ThumbnailSaveTask(manager, this, brushConfig, backgroundConfig,
            whiteView.getPenList()))
    }

    /**
     * Action and drag callbacks from the entity layer are ignored; only tap and long press change
     * state.
     */
    override fun onActionStart(entity: CanvasEntity?, delegator: DelegateWrapper?) {
    }

    override fun onDragStart(entity: CanvasEntity?, delegator: DelegateWrapper?) {
    }

    override fun onEntityTap(entity: CanvasEntity?): Boolean {
        return selectEntity(entity)
    }

    /**
     * Only a TouchEntity consumes a long press. It opens the colour dialog for the paint colour,
     * starting from brushConfig.currColorInt. For example, a container height of 2000 gives midY
     * 1000, so a touch at y 300 puts the dialog at the bottom.
     */
    override fun onEntityLongPress(entity: CanvasEntity?): Boolean {
        return if (entity is TouchEntity) {
            val midY = activityContainer.measuredHeight / 2.0
            // Keep the dialog on the other half of the screen.
            colorDialogFragment.dialogGravity = if (entity.touchY < midY) Gravity.BOTTOM else Gravity.TOP
            // 弹出颜色选择对话框
            colorDialogFragment.showApplyAll = false
            colorDialogFragment.showWhiteboardBg = false
            colorDialogFragment.initialColor = brushConfig.currColorInt
            val title = resources.getString(R.string.color_pick_paint)
            colorDialogFragment.title = title
            colorDialogFragment.show(getSupportFragmentManager(), "color_paint_range")
            true
        } else false
    }

    override fun onActionEnd(entity: CanvasEntity?, delegator: DelegateWrapper?) {
    }

    override fun onDragMove(delegator: DelegateWrapper?) {
    }

    /**
     * Returns true when an earlier selection was released or a new entity was given. Selecting
     * null while nothing is selected returns false. The earlier entity is released but stays in
     * the layer.
     */
    fun selectEntity(entity: CanvasEntity?): Boolean {
        var consumed = false
        if (selectedEntity != null) {
            selectedEntity!!.release()
            consumed = true
        }
        selectedEntity = entity
        if (entity != null) {
            // The entity's editor view goes into the selection layer, which lies above
            // entitiesView, and is attached after it has been added.
            val view = entity.createView()
            entity.interestView = view
            selectionContainerView.addView(view)
            view!!.attach()
            // Brings the entity to the top of its layer. For example, with three children and the
            // entity at index 0, lastIndex is 2. The entity is removed and re-added at
            // getChildCount(), now 2, which is the last position.
            val layer = entitiesView
            val index = layer.indexOfChild(entity)
            val lastIndex = layer.getChildCount() - 1
            if (index != lastIndex) {
                layer.removeView(entity)
                layer.addView(entity, layer.getChildCount())
            }
            consumed = true
        }
        return consumed
    }

    /**
     * Inflates with attachToRoot false so the container supplies the layout params, then adds the
     * view. The field keeps it so that the permission handler and the 2002 result handler can
     * remove it.
     */
    fun showScreenshotTip(resId: Int) {
        val inflater = LayoutInflater.from(this)
        screenshotTipLayout = inflater.inflate(resId, activityContainer, false) as RelativeLayout
        activityContainer.addView(screenshotTipLayout)
    }

    companion object {
        const val ZERO_CODE = 0
    }
}
