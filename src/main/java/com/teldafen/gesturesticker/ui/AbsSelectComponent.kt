/*
 * Provides a base for selection dialogs that open full width at the bottom of the screen on top of
 * an MVP dialog fragment. It also holds a RecyclerView photo adapter base and helpers for loading
 * indicators, selection borders and a custom two-line toast. onCreate applies the full-screen
 * style and onStart then sizes and places the window. Subclasses supply the adapter and call
 * setOutBorder and setLoading to show selection and download state.
 */
package com.teldafen.gesturesticker.ui

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.teldafen.gesturesticker.R
import com.yy.mobile.mvp.MvpDialogFragment
import com.yy.mobile.mvp.MvpPresenter
import com.yy.mobile.mvp.MvpView

abstract class AbsSelectComponent<P: MvpPresenter<V>, V: MvpView, B> : MvpDialogFragment<P,V>() {
    companion object {
        const val UP = 1
        const val DOWN = 2
    }

    protected lateinit var mRootView : View
    private var mToast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // setStyle runs before super.onCreate so the style is set before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.gs_dialogFullScreen)
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        // Both are asserted non-null, so onStart throws if the fragment has no dialog or window.
        val window = dialog!!.window!!
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        // A dim amount of zero leaves the screen behind the dialog undarkened.
        lp.dimAmount = 0.0f
        window.attributes = lp
        super.onStart()
    }

    abstract class PhotoAdapter<D>(infoList: List<D>, context: Context?):RecyclerView.Adapter<PhotoAdapter.ImageViewHolder>() {
        protected var mOnItemClickListener: OnItemClickListener? = null
        protected var mInfoList: MutableList<D> = ArrayList()
        protected lateinit var mContext: Context
        protected val limitPhotoCount : Int = 4

        init {
            mInfoList.addAll(infoList)
            if (context != null) {
                this.mContext = context
            }
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val v: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.photo_item, parent, false)

            // When the items overflow, show half of the next one as a scroll hint
            if (itemCount > limitPhotoCount) {
                // itemCount is the list size plus one, so this branch starts at four entries. With
                // a 900px parent each item is 900/4.5 = 200px, showing four and a half items.
                // Otherwise each item is 900/4 = 225px.
                v.layoutParams.width = (parent.width / (limitPhotoCount + 0.5)).toInt()
            } else {
                v.layoutParams.width = parent.width / limitPhotoCount
            }
            return ImageViewHolder(v)
        }

        // One slot more than the list holds
        override fun getItemCount(): Int {
            // An empty list also yields 1, the same as size + 1. The last position has no entry in
            // mInfoList.
            return if (mInfoList.size <= 0) 1 else mInfoList.size + 1
        }

        /**
         * The whole list is replaced and every item is rebound. The elements are copied into the
         * adapter's own list, so later changes to addList do not reach it.
         */
        fun freshAdapter(addList: List<D>) {
            mInfoList.clear()
            mInfoList.addAll(addList)
            notifyDataSetChanged()
        }

        class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var gsImageView: ImageView
            var gsLoadingView : LoadingView

            init {
                gsImageView = itemView.findViewById<ImageView>(R.id.imageView)
                gsLoadingView = itemView.findViewById(R.id.loadingView)
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    protected fun setLoading(view: View?, isDownloaded:Boolean) {
        val iLoadingView = view?.findViewById<LoadingView>(R.id.loadingView)
        // A false isDownloaded starts the loading animation and a true one hides it. A null view
        // or a missing loadingView does nothing.
        if (!isDownloaded) {
            iLoadingView?.showAnimator()
        } else {
            iLoadingView?.hide()
        }
    }

    protected fun setOutBorder(recyclerView: RecyclerView?, viewPosition: Int, position:Int) {
        // The border is redrawn only when the view matches the chosen position or is the first
        // one.
        if(viewPosition == position || viewPosition == 0){
            setOutBorder(recyclerView,viewPosition)
        }
    }

    protected fun setOutBorder(recyclerView: RecyclerView?, viewPosition: Int) {
        if (recyclerView != null) {
            // getChildAt takes an index among the attached child views, while the loop below uses
            // adapter positions.
            val targetView = recyclerView.getChildAt(viewPosition)
            val itemCount = recyclerView.adapter.itemCount
            // Clear the border on every item, then mark the target one
            for (i in 0 until itemCount) {
                val otherViewHolder = recyclerView.findViewHolderForAdapterPosition(i)
                // Positions that are off screen have no holder and are skipped.
                if (otherViewHolder == null) {
                    continue
                }
                val itemView = otherViewHolder.itemView ?: continue
                val otherBorder = itemView.findViewById<FrameLayout>(R.id.photo_out_border) ?: continue
                // Resource 0 clears the background, which removes the highlight.
                otherBorder.setBackgroundResource(0)
            }
            val outBorder = targetView?.findViewById<FrameLayout>(R.id.photo_out_border)
            outBorder?.setBackgroundResource(R.drawable.gs_choose_bg)
        }
    }

    fun showToast(str1: String, str2: String, toastTime: Int) {
        val inflater = layoutInflater
        val v = inflater.inflate(R.layout.custom_toast, null)
        val text1 = v.findViewById<TextView>(R.id.text1)
        val text2 = v.findViewById<TextView>(R.id.text2)
        text1.text = str1
        text2.text = str2
        // The earlier toast is cancelled, so only the newest one is shown instead of queueing
        // behind the others.
        mToast?.cancel()
        mToast = Toast(context)
        mToast?.setGravity(Gravity.CENTER_VERTICAL, 0, 0)
        mToast?.duration = toastTime
        mToast?.view = v
        mToast?.show()
    }

}
