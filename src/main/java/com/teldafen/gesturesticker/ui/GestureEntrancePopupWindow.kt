/*
 * Shows a small popup with a vertical list of three entries: beauty, sticker and gesture. Each
 * entry opens its selection component through the fragment manager passed in, then dismisses the
 * popup. The init block inflates the layout, sets the popup's size and background, and hands
 * entranceData to EntranceAdapter. Each entranceData item is a (title, icon drawable, click
 * action) triple. The adapter shows the title and icon through EntranceItemViewHolder and runs the
 * triple's action when the row is tapped.
 */
package com.teldafen.gesturesticker.ui

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v4.app.FragmentManager
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.teldafen.gesturesticker.R
import com.yy.mobile.pluginstartlive.component.cover.preview.MobileLiveFilterSelectComponent
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore
import com.yy.mobile.ui.utils.SingleToastUtil
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.media.LiveConfigType

/**
 * @description 手势贴纸入口弹窗
 */

class GestureEntrancePopupWindow(val context: Context, childFragmentManager: FragmentManager) : PopupWindow(context) {

    private var recycler: RecyclerView? = null

    private fun isCrossLianMai(): Boolean {
        // If the module or its curBehave is null, the value is null, so this returns false and the
        // sticker entry stays usable.
        val value = ICoreManagerBase.getCore(IAnchorLiveViewModuleCore::class.java).getAnchorLiveViewModule()?.curBehave?.value
        return value == LiveConfigType.CrossLianMai
    }

    /**
     * Property initializers and init blocks run in source order, so this list must stay above
     * init, which passes it to the adapter.
     */
    private val entranceData = listOf<Triple<String, Int, () -> Unit>>(
            Triple("美颜", R.drawable.mbl_mobile_live_popup_beauty_icon) {
                MobileLiveFilterSelectComponent.newInstance().show(childFragmentManager,MobileLiveFilterSelectComponent::class.java.name)
                dismiss()
            },
            Triple("贴纸", R.drawable.mbl_mobile_live_popup_label_icon) {
                // While the current behavior is cross co-hosting, the sticker component is not
                // opened and a toast is shown instead.
                if (!isCrossLianMai()){
                    StickerSelectComponent.newInstance().show(childFragmentManager,MobileLiveFilterSelectComponent::class.java.name)
                }else{
                    SingleToastUtil.showToast("视频连麦阶段不可用")
                }
                // The popup is dismissed in both branches, including when only the toast was
                // shown.
                dismiss()
            },
            Triple("手势", R.drawable.mbl_mobile_live_popup_gesture_icon) {
                GestureSelectComponent.newInstance().show(childFragmentManager,GestureSelectComponent::class.java.name)
                dismiss()
            })

    init {
        val popupView = LayoutInflater.from(context)
                .inflate(R.layout.gs_entrance_popupwindow, null)
        this.contentView = popupView
        this.width = LinearLayout.LayoutParams.WRAP_CONTENT
        this.height = LinearLayout.LayoutParams.WRAP_CONTENT
        this.setBackgroundDrawable(
                ResourcesCompat.getDrawable(context.resources, R.drawable.gs_entrance_corner, null)
        )
        // Together with the background drawable set above, this lets taps outside the popup
        // dismiss it.
        this.isOutsideTouchable = true
        this.isTouchable = true
        // If the layout lacks this id, the safe call leaves recycler null and the popup shows an
        // empty list.
        recycler = contentView.findViewById<RecyclerView>(R.id.gs_entrance_list)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = EntranceAdapter(context,dataSet = entranceData)
        }
    }

    class EntranceAdapter(val context: Context,private val dataSet: List<Triple<String,Int, () -> Unit>>):RecyclerView.Adapter<EntranceItemViewHolder>(){
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntranceItemViewHolder {
            val itemView = LayoutInflater.from(context).inflate(R.layout.gs_entrance_item_layout, parent, false)
            return EntranceItemViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return dataSet.size
        }

        override fun onBindViewHolder(holder: EntranceItemViewHolder, position: Int) {
            holder.setTitleText(dataSet[position].first)
            holder.setTitleImg(dataSet[position].second)
            // The listener is replaced on every bind, so a recycled holder runs the action for the
            // position it was last bound to.
            holder.view.setOnClickListener {
                dataSet[position].third.invoke()
            }
        }

    }


    class EntranceItemViewHolder(val view:View):RecyclerView.ViewHolder(view){

        /**
         * Both views are looked up once per holder. Because the properties are non-null, the item
         * layout must contain both ids.
         */
        val textView: TextView = view.findViewById(R.id.gs_entrance_image_txt)
        val imageView: ImageView = view.findViewById(R.id.gs_entrance_image)

        fun setTitleText(title: String) {
            textView.text = title
        }


        fun setTitleImg(@DrawableRes resId:Int) {
            imageView.setImageResource(resId)
        }
    }
}
