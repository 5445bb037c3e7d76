package com.dalvero.custom.newversion.adapter.common

import android.content.Context
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.utils.widget.ImageFilterView

import com.dalvero.custom.newversion.utils.common.setLastItemRightMargin
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.bike.AppShowProduct

import net.sytaren.engine.map.R

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class SafeTravelShopAdapter : BaseQuickAdapter<AppShowProduct, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_home_shop, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: AppShowProduct?
    ) {
        item ?: return
        // 商品名称
        holder.setText(R.id.tv_name, item.productname)
        // 商品标题
        holder.setText(R.id.tv_content, item.content)
        // 商品原价
        holder.setText(R.id.tv_rmb, "￥" + item.original)
        // 商品现价
        holder.setText(R.id.tv_price, item.current.toString())
        // 设置中线
        val tvRmb = holder.getView<TextView>(R.id.tv_rmb)
        // This adds strike-through to the existing paint flags, so the original price is drawn
        // crossed out.
        tvRmb.setPaintFlags(tvRmb.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        // 商品图标
        val ivImage = holder.getView<ImageFilterView>(R.id.iv_image)
        Glide.with(ivImage).load(item.productimage).into(ivImage)
        // Only the last item gets a 10 dp right margin, leaving space after the final card. The
        // margin of other rows is set back to the layout's own value, so a reused row does not keep it.
        holder.getView<CardView>(R.id.cv_item).setLastItemRightMargin(position == items.size - 1)
    }
}
