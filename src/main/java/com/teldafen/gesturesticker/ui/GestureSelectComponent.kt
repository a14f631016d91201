/*
 * Shows two horizontal lists, single-hand and double-hand gestures, where adapter position 0 is
 * the no-gesture slot and position n stands for list item n-1. Clicks go to
 * GestureSelectPresenter.useGesture, and its replies move the selection border, the loading state
 * and the list contents. The gesture lists and the selected position per type live in the
 * companion object. Every instance, including one created after the view is rebuilt, therefore
 * shows the last loaded data and selection.
 */
package com.teldafen.gesturesticker.ui

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bumptech.glide.Glide
import com.teldafen.gesturesticker.R
import com.teldafen.gesturesticker.entity.GestureInfoBean
import com.teldafen.gesturesticker.presenter.GestureSelectPresenter
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.util.NetworkUtils

/**
 * Description: 手势选择block（单手手势和双手手势列表）
 */
@DelegateBind(presenter = GestureSelectPresenter::class)
class GestureSelectComponent : AbsSelectComponent<GestureSelectPresenter, GestureSelectView, GestureInfoBean>(), GestureSelectView {

    /**
     * Both maps are keyed by gesture type and filled in setRecyclerView, so a reply that arrives
     * before onViewCreated changes only the shared lists.
     */
    private val recyclerViews = HashMap<Int, RecyclerView>()
    private val adapters = HashMap<Int, GsPhotoAdapter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.gs_gesture_select_layout, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //单手手势
        val singleRecyclerView = view.findViewById<RecyclerView>(R.id.single_gesture_recyclerView)
        setRecyclerView(singleRecyclerView, mSingleInfoList, GestureInfoBean.SINGLE_HAND_GESTURE)
        //双手手势
        val doubleRecyclerView = view.findViewById<RecyclerView>(R.id.double_gesture_recyclerView)
        setRecyclerView(doubleRecyclerView, mDoubleInfoList, GestureInfoBean.DOUBLE_HAND_GESTURE)
        presenter.getGestureInfo()
    }

    private fun setRecyclerView(targetRecyclerView: RecyclerView, gestureInfoList: List<GestureInfoBean>, type: Int) {
        val targetAdapter = GsPhotoAdapter(gestureInfoList, context)
        targetAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                context?.let { NetworkUtils.checkNetToast(it) }
                // Guards the shift by one: with three gestures, positions 1 to 3 map to indexes 0
                // to 2, and any other position falls to the no-gesture branch.
                if (position > 0 && targetAdapter.infoList.size >= position) {
                    val info = targetAdapter.infoList[position - 1]
                    setLoading(view, info.isDownloaded)
                    // A gesture not yet downloaded gets its border only when replySucceedData
                    // arrives, but its position is recorded now.
                    if (info.isDownloaded) setOutBorder(targetRecyclerView, position)
                    pitchPositions[type] = position
                    presenter.useGesture(type, info)
                } else {
                    // 位置0为“不使用手势”，取消当前选中的手势
                    presenter.useGesture(type, null)
                    setOutBorder(targetRecyclerView, position)
                    pitchPositions[type] = position
                }
            }
        })
        val targetManager = LinearLayoutManager(context)
        targetManager.orientation = LinearLayoutManager.HORIZONTAL
        targetRecyclerView.layoutManager = targetManager
        targetRecyclerView.adapter = targetAdapter
        recyclerViews[type] = targetRecyclerView
        adapters[type] = targetAdapter
    }

    /**
     * Any type other than single-hand maps to the double-hand list.
     */
    private fun infoList(type: Int) = if (type == GestureInfoBean.SINGLE_HAND_GESTURE) mSingleInfoList else mDoubleInfoList

    override fun replyData(type: Int, infoList: List<GestureInfoBean>) {
        val list = infoList(type)
        // The list is refilled in place because each adapter was built around this same shared
        // list object.
        list.clear()
        list.addAll(infoList)
        adapters[type]?.freshAdapter(list)
        // 列表可能在首次布局前到达，选中框等布局后再画
        recyclerViews[type]?.post { setOutBorder(recyclerViews[type], pitchPositions[type] ?: 0) }
    }

    override fun replySucceedData(infoBean: GestureInfoBean) {
        val type = infoBean.gestureType
        val list = infoList(type)
        // Matched by id, not identity; a found index i is adapter position i + 1 because of the
        // no-gesture slot, and a gesture missing from the list is ignored.
        val i = list.indexOfFirst { it.id == infoBean.id }
        if (i < 0) return
        val targetRecyclerView = recyclerViews[type]
        setOutBorder(targetRecyclerView, i + 1, pitchPositions[type] ?: 0)
        setLoading(targetRecyclerView?.findViewHolderForAdapterPosition(i + 1)?.itemView, infoBean.isDownloaded)
        adapters[type]?.freshAdapter(list)
    }

    /**
     * 下载失败时回到“不使用手势”
     */
    override fun replyFailData(type: Int) {
        setOutBorder(recyclerViews[type], 0)
        pitchPositions[type] = 0
        adapters[type]?.freshAdapter(infoList(type))
        showToast("手势资源下载", "失败", Toast.LENGTH_LONG)
    }

    class GsPhotoAdapter(val infoList: List<GestureInfoBean>, context: Context?) : PhotoAdapter<GestureInfoBean>(infoList, context) {

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // With an empty list, every position, including 0, shows the disabled image and no
            // spinner.
            if (position > 0 && infoList.isNotEmpty()) {
                Glide.with(mContext).load(mInfoList[position - 1].gestureImg).into(holder.gsImageView)
                if (mInfoList[position - 1].isDownloaded) holder.gsLoadingView.hide()
            } else {
                Glide.with(mContext).load(R.drawable.disabled).into(holder.gsImageView)
                holder.gsLoadingView.hide()
            }
            // The click listener is set again on every bind and passes the bound position to the
            // component's handler.
            holder.itemView.setOnClickListener { v ->
                mOnItemClickListener?.onItemClick(v, position)
            }
        }

        fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
            mOnItemClickListener = onItemClickListener
        }
    }

    /**
     * 列表和选中位置放在companion里，所有实例共用
     */
    companion object {
        const val TAG = "GestureSelectComponent"
        /**
         * Shared by every instance, so a new component starts with the last lists and selections
         * until getGestureInfo replies.
         */
        private val mSingleInfoList: MutableList<GestureInfoBean> = ArrayList() // 单手手势列表
        private val mDoubleInfoList: MutableList<GestureInfoBean> = ArrayList() // 双手手势列表
        val pitchPositions = HashMap<Int, Int>() // 手势类型 -> 选中的位置

        fun newInstance(): GestureSelectComponent {
            return GestureSelectComponent()
        }
    }
}
