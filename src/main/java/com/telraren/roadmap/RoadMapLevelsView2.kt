/*
 * Draws a vertical roadmap of levels as a custom View. Levels climb from the bottom in a four-step
 * zigzag (center, left, center, right), joined by dashed curves in the complete color up to the
 * level before the first locked one and in the locked color from there. setLevels and
 * onSizeChanged both run layoutLevels to place a LevelView per level and then rebuild the two
 * paths. onMeasure sizes the height from the level count, so the paths only match the final height
 * after layout reruns onSizeChanged. onDraw paints the background, paths and circles by status,
 * then a small card at the first in-progress level, and scrolls the parent to it once. A tap on a
 * level opens a full-screen PopupWindow whose find button hands the level to actionListener.
 */
package com.telraren.roadmap

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.telraren.R
import com.telraren.roadmap.model.LevelStatus
import com.telraren.ui.custom.generic.ShadowLayout
import com.telraren.ui.custom.rates.RatesView
import com.telraren.widgets.GlowingBorderConstraintLayout
import java.util.Locale
import app.model.RoadMapLevel

class RoadMapLevelsView2(context: Context, attrs: AttributeSet?) : View(context, attrs, DEFAULT_STYLE) {
    
    private val background = ContextCompat.getDrawable(context, R.drawable.bg_roadmap)
    /**
     * Kept across setLevels and height changes: onSizeChanged replaces it only when the width
     * changes or none exists yet, and onDraw bottom-aligns it.
     */
    var backgroundBitmap: Bitmap? = null
    
    /**
     * Applied to levelNumber for the number inside each circle and for the big popup's level text.
     */
    private val levelFormat = resources.getString(R.string.double_digit_format)
    
    private val density = resources.displayMetrics.density
    /**
     * These act as diameters: drawLevelCircle draws radius / 2, and the hit test and ring offset
     * also halve them. At density 2, largeRadius is 92 px, so a reached level is a 46 px-radius
     * circle and a locked one is 38 px.
     */
    private val largeRadius = (46 * density).toInt()
    private val smallRadius = (38 * density).toInt()
    
    /**
     * progressPaint, glowPaint and completedPathPaint share level_complete_color and add a shadow
     * in that same color, which renders as a glow around the stroke or fill.
     */
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(resources, R.color.level_complete_color, context.theme)
        strokeWidth = 4 * density
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        setShadowLayer(3 * density, 0f, 0f, color)
    }
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(resources, R.color.level_in_progress_color, context.theme)
        strokeWidth = 2 * density
        style = Paint.Style.STROKE
    }
    private val lockedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(resources, R.color.level_locked_color, context.theme)
    }
    private val glowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(resources, R.color.level_complete_color, context.theme)
        setShadowLayer(4f * density, 0f, 0f, color)
    }
    private val boldTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(resources, android.R.color.white, context.theme)
        textSize = 16 * density
        textAlign = Paint.Align.CENTER
        setShadowLayer(4f * density, 0f, 0f, color)
        typeface = if (!isInEditMode) ResourcesCompat.getFont(context, R.font.anton_regular) else Typeface.DEFAULT_BOLD
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(resources, android.R.color.white, context.theme)
        textSize = 16 * density
        textAlign = Paint.Align.CENTER
        typeface = if (!isInEditMode) ResourcesCompat.getFont(context, R.font.anton_regular) else Typeface.DEFAULT_BOLD
    }
    private val completedPathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(resources, R.color.level_complete_color, context.theme)
        style = Paint.Style.STROKE
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
        isDither = true
        pathEffect = DashPathEffect(floatArrayOf(12 * density, 6 * density), 0f)
        setShadowLayer(4f * density, 0f, 0f, color)
    }
    private val lockedPathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourcesCompat.getColor(resources, R.color.level_locked_color, context.theme)
        style = Paint.Style.STROKE
        strokeWidth = 3 * density
        strokeCap = Paint.Cap.ROUND
        isDither = true
        pathEffect = DashPathEffect(floatArrayOf(12 * density, 6 * density), 0f)
    }
    
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
        isDither = true
    }
    
    /**
     * width is 0 while the view is constructed, so all three start at 0; onSizeChanged sets the
     * values that layout and drawing use.
     */
    private var leftX = width/12f + width/12f / 2f
    private var rightX = 11f * width/12f - width/12f / 2f
    private var centerX = 6f * width/12f
    /**
     * Vertical grid step: consecutive level numbers sit 3 rowUnits apart. At density 2, rowUnit is
     * 46 px, so levels are 138 px apart.
     */
    private val rowUnit = largeRadius / 2f
    
    
    private val completedPath = Path()
    private val lockedPath = Path()
    
    /**
     * Where one level is drawn and hit-tested: x and y are the circle center, and radius is
     * smallRadius for LOCKED and largeRadius otherwise.
     */
    private data class LevelView(val x: Float, val y: Float, val radius: Int, val level: RoadMapLevel)
    
    /**
     * Filled only by layoutLevels, in the order of the list it receives; drawing, the path builder
     * and the tap test all walk it in that order.
     */
    private val levelViews = arrayListOf<LevelView>()
    
    /**
     * Rasterized at intrinsic size times density; null when the drawable cannot be loaded.
     */
    private val popupArrow: Bitmap? =
        ContextCompat
            .getDrawable(context, R.drawable.ic_popup_arrow)
            ?.let {
                it.toBitmap((it.intrinsicWidth * density).toInt(), (it.intrinsicHeight * density).toInt())
            }
    
    
    /**
     * Drawn at intrinsic size, unlike popupArrow, as the badge on completed levels.
     */
    private val checkIcon: Bitmap? =
        ContextCompat
            .getDrawable(context, R.drawable.ic_roadmap_check)
            ?.let {
                it.toBitmap(it.intrinsicWidth, it.intrinsicHeight)
            }
    
    /**
     * Reused for the flipped arrow; onDraw resets it after each use so rotations and translations
     * do not pile up across frames.
     */
    private val arrowMatrix = Matrix()
    
    /**
     * Called with the level whose big popup find button is tapped; setActionListener assigns this
     * same property.
     */
    internal var actionListener: ((RoadMapLevel) -> Unit)? = null

    /**
     * Set on the first draw that shows a popup and never cleared, so the auto-scroll happens once
     * per view instance.
     */
    private var scrolledToPopup = false
    
    /**
     * Width follows the spec; height ignores it and follows the level count, (n*3+2) rowUnits
     * minus half a unit. With 10 levels and rowUnit 46 px: 32*46 - 23 = 1449 px, leaving level 10
     * at 1449 - 29*46 = 115 px from the top.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val measuredHeight = ((levelViews.size * 3 + 2) * rowUnit - rowUnit / 2).toInt()
        setMeasuredDimension(measuredWidth, measuredHeight)
    }
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        
        // Columns sit at 2.5/12, 6/12 and 9.5/12 of the width; for w = 1200 that gives leftX 250,
        // centerX 600 and rightX 950.
        leftX = w / 12f + 1.5f * w / 12f
        rightX = 11f * w / 12f - 1.5f * w / 12f
        centerX = 6f * w / 12f
        
        // Levels must be placed again because their y is measured from the new height and their x
        // from the columns just computed.
        layoutLevels(levelViews.map { it.level })
        
        
        var lastX = 0f
        var lastY: Float
        
        completedPath.reset()
        // Level 1's center is at height - 2*rowUnit in column 0, so the completed path starts
        // there.
        completedPath.moveTo(centerX, height - rowUnit * 2)
        
        var column = 0
        var start = true
        val iterator = levelViews.iterator()
        var index = 0
        // One curve per consecutive pair: the loop stops before the last level, so n levels give n
        // - 1 segments, each ending at the next level's center when level numbers follow list
        // order.
        while (iterator.hasNext()) {
            val levelView = iterator.next()
            if (index == levelViews.size - 1)
                break
            // topY is this level's y and lastY the next level number's y, computed the same way as
            // in layoutLevels.
            val topY = height - ((levelView.level.levelNumber - 1) * 3 + 2) * rowUnit
            lastY = height - (levelView.level.levelNumber * 3 + 2) * rowUnit
            
            var path = if (start) completedPath else lockedPath
            
            // The switch happens when the next level is LOCKED, so the segment leading into the
            // first locked level is already in the locked style. For COMPLETED, IN_PROGRESS,
            // LOCKED, segment 1→2 goes on completedPath, and lockedPath starts at level 2 for
            // segment 2→3. After the switch every later segment stays on lockedPath, whatever its
            // status.
            if (start && index < (levelViews.size - 1) && levelViews[index + 1].level.status == LevelStatus.LOCKED) {
                lockedPath.reset()
                lockedPath.moveTo(columnX(column), topY)
                start = false
            }
            
            if (!start)
                path = lockedPath
            
            lastX = columnX(column)
            // Columns cycle 0, 1, 2, 3 by list position, matching the row counter in layoutLevels.
            val nextColumn = (column + 1) % 4
            // From a center column (0 or 2) the control point is at the side column's x on the
            // current row, so the curve leaves sideways and reaches the side level moving
            // vertically. From a side column (1 or 3) the control point is at its own x on the
            // next row, so the curve rises first and reaches the center moving sideways.
            when (column) {
                0 -> {
                    path.quadTo(columnX(nextColumn), topY, columnX(nextColumn), lastY)
                }
                1 -> {
                    path.quadTo(lastX, lastY, columnX(nextColumn), lastY)
                }
                2 -> {
                    path.quadTo(columnX(nextColumn), topY, columnX(nextColumn), lastY)
                }
                3 -> {
                    path.quadTo(lastX, lastY, columnX(nextColumn), lastY)
                }
            }
            column = nextColumn
            index++
        }
        
        // The bitmap is scaled to the view width while keeping the drawable's aspect ratio. For
        // example, a 360×1200 drawable at w = 1080 becomes 1080×3600. Each new width draws the
        // drawable into a new bitmap; a new height alone, or setLevels, keeps it.
        if (w != 0 && background != null && (w != oldw || backgroundBitmap == null)) {
            backgroundBitmap = background.toBitmap(w, (w.toFloat() / background.intrinsicWidth * background.intrinsicHeight).toInt())
        }
    }
    
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null)
            return
        
        // Bottom-aligned: its lower edge meets the view's bottom, where level 1 sits, whatever the
        // bitmap's height.
        backgroundBitmap?.let {
            canvas.drawBitmap(it, left.toFloat(), (bottom - it.height).toFloat(), bitmapPaint)
        }
        
        // Paths are drawn before the circles so the circles cover the path ends.
        canvas.drawPath(completedPath, completedPathPaint)
        canvas.drawPath(lockedPath, lockedPathPaint)
        var popupLevel: LevelView? = null
        
        var text: String
        // COMPLETED and IN_PROGRESS use largeRadius with the glowing paints; LOCKED uses
        // smallRadius with the plain ones.
        for (level in levelViews) {
            text = String.format(levelFormat, level.level.levelNumber)
            when (level.level.status) {
                LevelStatus.COMPLETED -> {
                    drawLevelCircle(canvas, level.x, level.y, text, largeRadius, glowPaint, boldTextPaint)
                    checkIcon?.let { check ->
                        // Top right, the icon should be outside, split between inside and outside.
                        val startX = level.x + (level.radius / 2) - (check.width / 2) + (4 * density)
                        val startY = level.y - (level.radius / 2) + (check.height / 2) - (4 * density)
                        // The white disc and the check bitmap share one center, (x + r/2 - w/2 +
                        // 4dp, y - r/2 + h/2 - 4dp), with r the radius field and w, h the icon
                        // size; the disc's radius is half the icon height plus 2dp.
                        canvas.drawCircle(startX, startY, check.height / 2f + 2 * density, textPaint)
                        val checkStartX = level.x + (level.radius / 2) - (check.width) + (4 * density)
                        val checkStartY = level.y - (level.radius / 2) - (4 * density)
                        canvas.drawBitmap(check, checkStartX, checkStartY, bitmapPaint)
                    }
                    
                }
                LevelStatus.IN_PROGRESS -> {
                    // Only the first IN_PROGRESS level in list order gets the small popup; later
                    // ones are drawn without it.
                    if (popupLevel == null) {
                        popupLevel = level
                    }
                    
                    drawLevelCircle(canvas, level.x, level.y, text, largeRadius, glowPaint, boldTextPaint)
                    
                    val levelData = level.level
                    // No ring for 0 or 1 total steps or none completed; continue moves to the next
                    // level after the circle is already drawn.
                    if (levelData.totalSteps == 0 || levelData.totalSteps == 1 || levelData.completedSteps == 0)
                        continue
                    // This is a sweep in degrees, rounded down by integer division: 3 of 8 steps
                    // gives 3*360/8 = 135.
                    val percentage = levelData.completedSteps * 360 / if (levelData.totalSteps > 0) levelData.totalSteps else 1
                    
                    val radius = largeRadius / 2
                    // The ring sits 6dp outside the drawn circle, whose radius is largeRadius / 2.
                    val oval = RectF(
                        level.x - radius - 6 * density,
                        level.y - radius - 6 * density,
                        level.x + radius + 6 * density,
                        level.y + radius + 6 * density
                    )
                    
                    // Full track first, then the progress arc on top, starting at 270 degrees (12
                    // o'clock) and sweeping clockwise.
                    canvas.drawArc(oval, 0f, 360f, false, trackPaint)
                    canvas.drawArc(oval, 270f, percentage.toFloat(), false, progressPaint)
                }
                LevelStatus.LOCKED -> {
                    drawLevelCircle(canvas, level.x, level.y, text, smallRadius, lockedPaint, textPaint)
                }
            }
        }
        
        if (popupLevel != null) {
            
            val level = popupLevel
            // selectedY is the circle's bottom edge. The 200 allowance is raw pixels: with canvas
            // height 2000, level.y 1900, largeRadius 92 and a 40 px arrow, 1946 + 32 + 200 = 2178
            // > 2000, so the popup goes above.
            val selectedY = level.y + (largeRadius / 2)
            val popupCardTopOffset = if (popupArrow != null) popupArrow.height * 0.8f else 0f
            // Not enough room below the level: the popup goes above it.
            val showAbove = (selectedY + popupCardTopOffset + 200f) > canvas.height
            val startX = level.x
            
            if (!showAbove) {
                // Below the circle the arrow is flipped by rotating it 180 degrees about its own
                // center, then moved to be centered on the level 6dp under the circle; reset
                // clears both for the next frame.
                popupArrow!!.let { arrow ->
                    arrowMatrix.postRotate(180.0f, arrow.width / 2f, arrow.height / 2f)
                    arrowMatrix.postTranslate(startX - arrow.width / 2, selectedY + 6 * density)
                    canvas.drawBitmap(arrow, arrowMatrix, bitmapPaint)
                    arrowMatrix.reset()
                }
            } else {
                // Above the circle the arrow keeps its drawable orientation and ends 6dp over the
                // circle's top.
                popupArrow!!.let { arrow ->
                    canvas.drawBitmap(
                        arrow,
                        startX - arrow.width / 2,
                        level.y - arrow.height - (largeRadius / 2) - 6 * density,
                        bitmapPaint
                    )
                }
            }
            
            val popupBinding = R.layout.roadmap_popup_small
            // The small card is inflated, filled, measured and laid out on every frame that has a
            // popup level, then drawn into this view's canvas instead of being added to a window.
            val popupView: View = LayoutInflater.from(context).inflate(popupBinding, null, false)
            requireChildView<TextView>(popupView, R.id.bonusLabel)
            val bonusValue = requireChildView<TextView>(popupView, R.id.bonusValue)
            requireChildView<AppCompatImageView>(popupView, R.id.coinIcon)
            val levelLabel = requireChildView<TextView>(popupView, R.id.levelLabel)
            val levelTitle = requireChildView<TextView>(popupView, R.id.levelTitle)
            // The cast requires the layout's root to be a CardView.
            val card = popupView as CardView
            
            val format = resources.getString(R.string.road_map_level)
            val levelText = String.format(format, level.level.levelNumber, Locale.getDefault())
            levelLabel.text = levelText
            
            // Without a title, the card repeats the formatted level string shown in levelLabel.
            val title = level.level.title
                ?: String.format(resources.getString(R.string.road_map_level), level.level.levelNumber, Locale.getDefault())
            levelTitle.text = title
            bonusValue.text = level.level.coinsReward.toString()
            
            // AT_MOST with this view's size caps the card at the roadmap's bounds; the explicit
            // layout at the origin is needed before draw because no parent lays the card out.
            card.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
            )
            card.layout(0, 0, card.measuredWidth, card.measuredHeight)
            
            popupLevel = level
            
            // Above: the card's bottom sits 0.8 arrow heights over the circle's top. Below: its
            // top sits 0.8 arrow heights under the circle's bottom. Either way the card covers the
            // arrow's far end by 0.2 of its height plus 6dp.
            val popupCardOffset = if (showAbove) {
                val flippedY = popupLevel.y - (largeRadius / 2) - card.measuredHeight
                flippedY - (if (popupArrow != null) popupArrow.height * 0.8f else 0f)
            } else {
                popupLevel.y + (largeRadius / 2) + (if (popupArrow != null) popupArrow.height * 0.8f else 0f)
            }
            
            // The translation centers the card horizontally on the level; save and restore keep it
            // from reaching later drawing.
            canvas.save()
            canvas.translate(
                popupLevel.x - card.measuredWidth / 2,
                popupCardOffset
            )
            card.draw(canvas)
            canvas.restore()
            // The view must be a direct child of a NestedScrollView; otherwise this cast throws
            // ClassCastException.
            val scrollView = parent as NestedScrollView
            val delay: Long = 1000
            // Only the first draw with the popup scrolls to it; later redraws leave the user's scroll.
            if (!scrolledToPopup) {
                scrolledToPopup = true
                // After one second the scroll puts the level at the viewport's vertical middle:
                // with level.y 3000 and a 1600 px viewport it scrolls to y 2200.
                scrollView.postDelayed({ scrollView.smoothScrollTo(level.x.toInt(), (level.y - (scrollView.height / 2).toFloat()).toInt()) }, delay)
            }
        }
    }
    
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only ACTION_UP is handled, but returning true for every event, ACTION_DOWN included,
        // keeps the framework delivering the rest of the gesture here.
        if (event != null && event.action == MotionEvent.ACTION_UP) {
            val tapX = event.x
            val tapY = event.y
            // The hit test uses the square around the drawn circle, half the radius field on each
            // side, and the first match in levelViews order wins. With largeRadius 92, a tap
            // within 46 px of the center on both axes selects the level.
            val selected = levelViews.firstOrNull { tapX > it.x - (it.radius / 2) && tapX < it.x + it.radius / 2 && tapY > it.y - it.radius / 2 && tapY < it.y + it.radius / 2 }
            
            if (selected != null) {
                val popupBinding = R.layout.roadmap_popup_big
                val popupView: View = LayoutInflater.from(context).inflate(popupBinding, null, false)
                // Each lookup throws if the big layout lacks that id, including those whose view
                // is not changed afterwards.
                requireChildView<GlowingBorderConstraintLayout>(popupView, R.id.bonusContainer)
                requireChildView<View>(popupView, R.id.levelGuide)
                requireChildView<ConstraintLayout>(popupView, R.id.popUpContentContainer)
                val popupContentText = requireChildView<TextView>(popupView, R.id.popupContentText)
                requireChildView<ConstraintLayout>(popupView, R.id.popupDetailsContainer)
                val popupFindButton = requireChildView<AppCompatButton>(popupView, R.id.popupFindButton)
                requireChildView<ShadowLayout>(popupView, R.id.popupFindButtonShadow)
                val popupLevelText = requireChildView<TextView>(popupView, R.id.popupLevelText)
                val popupTitle = requireChildView<TextView>(popupView, R.id.popupTitle)
                val stepsDivider = requireChildView<View>(popupView, R.id.stepsDivider)
                val stepsView = requireChildView<RatesView>(popupView, R.id.stepsView)
                val yellowCoinsText = requireChildView<TextView>(popupView, R.id.yellowCoinsText)
                requireChildView<AppCompatImageView>(popupView, R.id.yellowContentCoins)
                requireChildView<TextView>(popupView, R.id.yellowContentText)
                val card = popupView as ConstraintLayout
                // Full-screen and focusable, so it covers the roadmap and takes input until
                // dismissed.
                val popupWindow = PopupWindow(card, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true)
                
                popupLevelText.text = levelFormat.format(selected.level.levelNumber)
                
                val title = selected.level.title
                    ?: String.format(resources.getString(R.string.road_map_level), selected.level.levelNumber, Locale.getDefault())
                popupTitle.text = title
                popupContentText.text = selected.level.levelDetailsText
                yellowCoinsText.text = selected.level.coinsReward.toString()
                
                // The sum equals totalSteps. Above one step, RatesView gets completed and
                // remaining counts: 2 of 5 passes 2 and 3.
                val totalSteps = selected.level.completedSteps + (selected.level.totalSteps - selected.level.completedSteps)
                if (totalSteps > 1) {
                    stepsDivider.visibility = View.VISIBLE
                    stepsView.visibility = View.VISIBLE
                    stepsView.populateRates(context, selected.level.completedSteps, selected.level.totalSteps - selected.level.completedSteps)
                } else {
                    stepsDivider.visibility = View.GONE
                    stepsView.visibility = View.GONE
                }
                // The card fills the window, so a tap anywhere outside the button closes it.
                card.setOnClickListener {
                    popupWindow.dismiss()
                }
                
                // Dismisses first, then passes the tapped level to actionListener.
                popupFindButton.setOnClickListener {
                    popupWindow.dismiss()
                    actionListener?.invoke(selected.level)
                }
                
                popupWindow.isFocusable = true
                popupWindow.showAtLocation(this, Gravity.CENTER, 0, 0)
                invalidate()
            }
            
            // Runs on every ACTION_UP, on a level or not, so click listeners and accessibility
            // click handling still fire.
            performClick()
        }
        return true
    }
    
    fun setLevels(newLevels: List<RoadMapLevel>) {
        layoutLevels(newLevels)
        // Set again after layout: the paths are rebuilt at the current size now, and once more by
        // onSizeChanged when the new count changes the measured height.
        onSizeChanged(width, height, width, height)
        // requestLayout lets onMeasure pick up the new count; the resulting size change reruns
        // onSizeChanged against the final height.
        requestLayout()
        invalidate()
    }
    
    /**
     * x comes from list position while y comes from levelNumber, so the zigzag only lines up when
     * the list is in levelNumber order from 1. At list index 4 with levelNumber 5 the level lands
     * in column 0 at height - 14*rowUnit. While height is still 0 the y values are negative until
     * onSizeChanged runs this again.
     */
    private fun layoutLevels(rawLevels: List<RoadMapLevel>) {
        var row = 0
        levelViews.clear()
        rawLevels.forEach { level ->
            val y = height - ((level.levelNumber - 1) * 3 + 2) * rowUnit
            val radius = if (level.status == LevelStatus.LOCKED) smallRadius else largeRadius
            levelViews.add(LevelView(columnX(row), y, radius, level))
            row++
            row %= 4
        }
    }
    
    /**
     * Columns 0 and 2 share the center; any value other than 0, 1 or 2 maps to the right column.
     */
    private fun columnX(column: Int) = when (column) {
        0, 2 -> centerX
        1 -> leftX
        else -> rightX
    }
    
    fun setActionListener(listener: ((RoadMapLevel) -> Unit)) {
        actionListener = listener
    }
    
    companion object {
        /**
         * Passed as the defStyleAttr constructor argument; 0 means no default style attribute is
         * looked up.
         */
        const val DEFAULT_STYLE = 0
        
        @JvmStatic
        private fun drawLevelCircle(canvas: Canvas, centerX: Float, centerY: Float, text: String, radius: Int, circlePaint: Paint, textPaint: Paint) {
            // Draws at half the radius argument, matching the diameter-like radius fields.
            canvas.drawCircle(centerX, centerY, radius / 2f, circlePaint)
            // ascent is negative, so this midpoint is the offset from baseline to glyph center;
            // subtracting it centers the text. Ascent -15 and descent 4 give -5.5, putting the
            // baseline 5.5 px below centerY.
            val textY = (textPaint.descent() + textPaint.ascent()) / 2
            canvas.drawText(text, centerX, centerY - textY, textPaint)
        }
        
        // Finds a required child of an inflated popup, failing the same way a view binding does.
        @JvmStatic
        private fun <T : View> requireChildView(root: View, id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
    }
}
