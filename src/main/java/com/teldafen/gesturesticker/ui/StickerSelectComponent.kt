/*
 * Shows two horizontal sticker lists, image stickers on top and text stickers below, and sends
 * taps to StickerSelectPresenter, which answers through the StickerSelectView callbacks. In each
 * list, row 0 is the no-sticker item and row p stands for list entry p-1. The lists and the
 * selected rows live in the companion object, so they carry over to new instances until initData
 * clears them. Presenter replies update the shared lists and then post adapter refreshes and
 * border changes through runOnUiThread.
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
import com.teldafen.gesturesticker.entity.StickerInfoBean
import com.teldafen.gesturesticker.presenter.StickerSelectPresenter
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.mobile.util.NetworkUtils

/**
 * Description: 贴纸选择block（图片贴纸和文字贴纸列表）
 *
 */
@DelegateBind(presenter = StickerSelectPresenter::class)
class StickerSelectComponent : AbsSelectComponent<StickerSelectPresenter, StickerSelectView, StickerInfoBean>(), StickerSelectView {
    private lateinit var mUpAdapter: PhotoAdapter<StickerInfoBean>
    private lateinit var mDownAdapter: PhotoAdapter<StickerInfoBean>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.sk_sticker_select_layout, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both lists are requested before super.onViewCreated and initView run, so a reply can
        // come before or after the adapters are built.
        presenter.getImageStickerInfo()
        presenter.getTextureStickerInfo()
        super.onViewCreated(view, savedInstanceState)
        initView(view)
    }

    private fun initView(view: View) {
        //图片贴纸
        val imageRecyclerView = view.findViewById<RecyclerView>(R.id.image_sticker_recyclerView)
        // UP marks the image list and DOWN marks the text list. upOrDown decides which stored
        // selection a click updates.
        mUpAdapter = setRecyclerView(imageRecyclerView, mUpInfoList, UP)
        //文字贴纸
        val textRecyclerView = view.findViewById<RecyclerView>(R.id.text_sticker_recyclerView)
        mDownAdapter = setRecyclerView(textRecyclerView, mDownInfoList, DOWN)
    }

    private fun setRecyclerView(targetRecyclerView: RecyclerView,
                                stickerInfoList: List<StickerInfoBean>, upOrDown: Int): SkPhotoAdapter {
        // The adapter is built over the companion list itself, and the reply callbacks refill that
        // list in place, so the adapter keeps the same list object.
        val targetAdapter = SkPhotoAdapter(stickerInfoList, context)
        targetAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                context?.let { NetworkUtils.checkNetToast(it) }
                // Rows 1..size map to entries 0..size-1: with three stickers, a tap on row 2 uses
                // entry 1. Row 0 goes to the else branch.
                if (position > 0 && targetAdapter.infoList.size >= position) {
                    val isDownload = targetAdapter.infoList[position - 1].isDownloaded
                    // setLoading gets the row's download flag, and the border moves to this row at
                    // once only for a downloaded sticker; otherwise replySucceed*Data draws it
                    // when the download reports back.
                    setLoading(view, isDownload)
                    if (isDownload) setOutBorder(targetRecyclerView, position)
                    // The row is stored as selected before useSticker, so the later success
                    // callback can pass it to setOutBorder.
                    if (upOrDown == UP) pitchUpPosition = position else pitchDownPosition = position
                    presenter.useSticker(targetAdapter.infoList[position - 1])
                } else {
                    // 位置0为“不使用贴纸”，取消当前选中的贴纸
                    presenter.useSticker(null)
                    // The previous pick is read here before it is overwritten below; if it is 0,
                    // nothing was chosen and cancelSticker is not called.
                    if (upOrDown == UP && pitchUpPosition > 0) {
                        presenter.cancelSticker(stickerInfoList[pitchUpPosition - 1])
                    } else if (upOrDown == DOWN && pitchDownPosition > 0) {
                        presenter.cancelSticker(stickerInfoList[pitchDownPosition - 1])
                    }
                    setOutBorder(targetRecyclerView, position)
                    if (upOrDown == UP) pitchUpPosition = position else pitchDownPosition = position
                }
            }
        })
        val targetManager = LinearLayoutManager(context)
        targetManager.orientation = LinearLayoutManager.HORIZONTAL
        targetRecyclerView.layoutManager = targetManager
        targetRecyclerView.adapter = targetAdapter
        return targetAdapter
    }

    /**
     * Clears and refills mUpInfoList instead of replacing it, which keeps the object the adapter
     * was built with. The stored pitchUpPosition is then outlined again, so a selection kept from
     * an earlier instance shows up.
     */
    override fun replyImageData(infoList: List<StickerInfoBean>) {
        mUpInfoList.clear()
        mUpInfoList.addAll(infoList)
        activity?.runOnUiThread {
            mUpAdapter.freshAdapter(mUpInfoList)
            setOutBorder(mRootView.findViewById<RecyclerView>(R.id.image_sticker_recyclerView),
                    pitchUpPosition)
        }
    }

    override fun replyTextData(infoList: List<StickerInfoBean>) {
        mDownInfoList.clear()
        mDownInfoList.addAll(infoList)
        activity?.runOnUiThread {
            mDownAdapter.freshAdapter(mDownInfoList)
            setOutBorder(mRootView.findViewById<RecyclerView>(R.id.text_sticker_recyclerView),
                    pitchDownPosition)
        }
    }

    /**
     * Finds the finished sticker by id and turns list index i into adapter row i+1, so a match at
     * index 2 updates row 3. findViewHolderForAdapterPosition returns null for a row that is not
     * laid out, and setLoading then receives null.
     */
    override fun replySucceedImageData(infoBean: StickerInfoBean) {
        for (i in mUpInfoList.indices) {
            if (infoBean.id == mUpInfoList[i].id) {
                val targetRecyclerView = mRootView.findViewById<RecyclerView>(R.id.image_sticker_recyclerView)
                activity?.runOnUiThread {
                    setOutBorder(targetRecyclerView, i + 1, pitchUpPosition)
                    setLoading(targetRecyclerView.findViewHolderForAdapterPosition(i + 1)?.itemView, infoBean.isDownloaded)
                    mUpAdapter.freshAdapter(mUpInfoList)
                }
            }
        }
    }

    override fun replySucceedTextData(infoBean: StickerInfoBean) {
        for (i in mDownInfoList.indices) {
            if (infoBean.id == mDownInfoList[i].id) {
                val targetRecyclerView = mRootView.findViewById<RecyclerView>(R.id.text_sticker_recyclerView)
                activity?.runOnUiThread {
                    setOutBorder(targetRecyclerView, i + 1, pitchDownPosition)
                    setLoading(targetRecyclerView.findViewHolderForAdapterPosition(i + 1)?.itemView, infoBean.isDownloaded)
                    mDownAdapter.freshAdapter(mDownInfoList)
                }
            }
        }
    }

    /**
     * A failed download moves the selection back to row 0, the no-sticker item, and refreshes the
     * list before a long toast.
     */
    override fun replyFailImageData() {
        setOutBorder(mRootView.findViewById<RecyclerView>(R.id.image_sticker_recyclerView), 0)
        pitchUpPosition = 0
        activity?.runOnUiThread {
            mUpAdapter.freshAdapter(mUpInfoList)
        }
        showToast("图片资源下载", "失败", Toast.LENGTH_LONG)
    }

    override fun replyFailTextData() {
        setOutBorder(mRootView.findViewById<RecyclerView>(R.id.text_sticker_recyclerView), 0)
        pitchDownPosition = 0
        activity?.runOnUiThread {
            mDownAdapter.freshAdapter(mDownInfoList)
        }
        showToast("文字资源下载", "失败", Toast.LENGTH_LONG)
    }

    override fun disMiss() {
        dialog.dismiss()
    }

    class SkPhotoAdapter(val infoList: List<StickerInfoBean>, context: Context?) : PhotoAdapter<StickerInfoBean>(infoList, context) {
        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // With an empty list, every row takes the else branch and shows the disabled image, so
            // no index into an empty list is read.
            if (position > 0 && infoList.isNotEmpty()) {
                val stickerImg = mInfoList[position - 1].image
                Glide.with(mContext).load(stickerImg).into(holder.gsImageView)
                // The loading view is hidden only for downloaded stickers; for others this method
                // leaves it unchanged.
                if (mInfoList[position - 1].isDownloaded) holder.gsLoadingView.hide()
            } else {
                Glide.with(mContext).load(R.drawable.disabled).into(holder.gsImageView)
                holder.gsLoadingView.hide()
            }
            // The listener captures the position at bind time and does nothing while
            // mOnItemClickListener is null, that is, before setOnItemClickListener is called.
            holder.itemView.setOnClickListener { v ->
                mOnItemClickListener?.onItemClick(v, position)
            }
        }

        fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
            mOnItemClickListener = onItemClickListener
        }
    }

    companion object {
        const val TAG = "StickerSelectComponent"
        /**
         * Held in the companion object, so these lists and positions are shared by every instance
         * and stay after a component is destroyed.
         */
        private var mUpInfoList: MutableList<StickerInfoBean> = ArrayList() // 图片贴纸列表
        private var mDownInfoList: MutableList<StickerInfoBean> = ArrayList() // 文字贴纸列表
        var pitchUpPosition = 0 //选择的图片贴纸位置
        var mirrorPitchUpPosition = 0 //选择的图片贴纸位置(镜像模式)
        var pitchDownPosition = 0 //选择的文字贴纸位置
        var mirrorPitchDownPosition = 0 //选择的文字贴纸位置(镜像模式)

        fun newInstance(): StickerSelectComponent {
            return StickerSelectComponent()
        }

        /**
         * Empties both lists and sets all four positions back to 0, the no-sticker row.
         */
        fun initData() {
            mUpInfoList.clear()
            mDownInfoList.clear()
            pitchUpPosition = 0
            pitchDownPosition = 0
            mirrorPitchUpPosition = 0
            mirrorPitchDownPosition = 0
        }
    }
}
