/*
 * A FrameLayout that lets its children be dragged inside its padding and reports the dragged
 * child's centre to a StickerTouchListener. On ACTION_DOWN, dispatchTouchEvent checks whether the
 * touch lands inside a visible dragView and stores the answer in handleTouchEvent. For the rest of
 * the gesture, that flag sends intercept and touch events either to a ViewDragHelper or to plain
 * FrameLayout handling, and ACTION_UP clears it. The helper's callback keeps positions inside the
 * padded area and, on each move, writes the centre into one reused Point passed to the listener.
 */
package com.teldafen.gesturesticker.ui

import android.content.Context
import android.graphics.Point
import android.support.v4.widget.ViewDragHelper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import com.yy.mobile.util.log.MLog
import kotlin.math.max
import kotlin.math.min

class StickerTouchLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int  = 0) : FrameLayout(context, attributeSet , defStyleAttr){
    companion object{
        const val TAG = "StickerTouchLayout"
    }
    var touchListener: StickerTouchListener? = null
    /**
     * Each update reuses this one Point, so a listener that keeps it must copy the values.
     */
    private val tmpPoint = Point()

    /**
     * 处理拖拽的钩子类
     */
    private val dragHelper = ViewDragHelper.create(this, 1.0f, DragHelperCallback(this))

    /**
     * Its bounds decide on ACTION_DOWN whether dragging takes the gesture; when it is null or not
     * VISIBLE, the layout acts as a plain FrameLayout.
     */
    var dragView: View? = null


    /**
     * 处理拖拽的钩子类
     */
    class DragHelperCallback(private val parent: StickerTouchLayout) : ViewDragHelper.Callback(){
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val minLeft = parent.paddingLeft
            // Example: width 1080, no padding and a child 200 wide gives a range of 0..880, so
            // left -30 becomes 0 and 900 becomes 880. If the child is wider than the padded area,
            // maxRight wins.
            val maxRight: Int = parent.width - parent.paddingRight - child.width
            return min(max(left, minLeft), maxRight)

        }

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
            val minTop = parent.paddingTop
            val maxBottom = parent.height - parent.paddingBottom - child.height
            return min(max(top, minTop), maxBottom)
        }

        /**
         * Any child under the pointer is captured, not only dragView; the dragView test has
         * already been made in dispatchTouchEvent.
         */
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return true
        }

        override fun getViewVerticalDragRange(child: View): Int {
            // Ranges use measured sizes without padding, unlike the clamps, which use laid-out
            // sizes and padding.
            return parent.measuredHeight - child.measuredHeight
        }

        override fun getViewHorizontalDragRange(child: View): Int {
            return parent.measuredWidth - child.measuredWidth
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            MLog.debug(TAG, "onViewPositionChanged: left:%d, top:%d, dx:%d, dy:%d", left, top, dx, dy)
            parent.touchListener?.let {
                val width = changedView.width
                val height = changedView.height

                // Example: left 100 and width 201 give centreX 200, because integer division drops
                // the half pixel.
                val centerX = left + width / 2
                val centerY = top + height / 2
                parent.tmpPoint.set(centerX, centerY)
                it.onPositionUpdate(parent.tmpPoint)

            }
        }
    }



    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The flag was set in dispatchTouchEvent before this call, on the same ACTION_DOWN.
        return if(handleTouchEvent) {
            dragHelper.shouldInterceptTouchEvent(ev!!)
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if(handleTouchEvent) {
            dragHelper.processTouchEvent(event)
            // Only ACTION_UP clears the flag here; the next ACTION_DOWN sets it again in any case.
            if(event.action == MotionEvent.ACTION_UP) {
                handleTouchEvent = false
            }
            // Consuming every event while the flag is set keeps the later moves of the gesture
            // coming to this layout.
            true
        } else {
            return super.onTouchEvent(event)
        }
    }

    private var handleTouchEvent = false
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // The decision is made once per gesture, before super dispatches, so both intercept and
        // touch handling see the new value.
        if(ev?.action == MotionEvent.ACTION_DOWN) {
            // 确认该事件是否要被该布局处理
            handleTouchEvent = touchInDragView(ev)
        }
        return super.dispatchTouchEvent(ev)
    }

    // 判断event的点是否位于DragView内部
    private fun touchInDragView(ev: MotionEvent) : Boolean{
        return if(dragView?.visibility == View.VISIBLE) {
            isTouchInDragView(ev.x, ev.y)
        } else false
    }

    private fun isTouchInDragView(x: Float, y: Float) : Boolean{
        return dragView?.let {
            val left = it.left
            val top = it.top
            val right = it.right
            val bottom = it.bottom

            // ev.x and ev.y are relative to this layout, like the child's left/top/right/bottom,
            // and the edges count as inside.
            x >= left && x <= right && y >= top && y <= bottom
        } ?: false
    }

    interface StickerTouchListener{
        /**
         * 位置更新
         *
         * @param uiPoint ui视图的坐标
         */
        fun onPositionUpdate(uiPoint: Point?)
    }
}
