/*
 * Binds each shipping-address row: recipient name, phone, and one address line made of province,
 * city, township and detail joined by spaces.
 */
package com.dj.dianji.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dj.dianji.R
import com.dj.dianji.bean.ShippingAddressBean
import java.util.ArrayList

class ShippingAddressAdapter(list: ArrayList<ShippingAddressBean>) :
    BaseQuickAdapter<ShippingAddressBean, BaseViewHolder>(
        R.layout.item_shipping_address, list) {

    override fun convert(holder: BaseViewHolder, item: ShippingAddressBean) {
        holder.setText(R.id.tv_name, item.userName)
        holder.setText(R.id.tv_phone, item.phone)
        holder.setText(R.id.tv_address, "${item.provinceName} ${item.cityName} ${item.townshipName} ${item.address}")
        // The default tag is hidden when opt is 0 and shown for any other value.
        holder.setGone(R.id.tv_default, (item.opt == 0) )
    }
}
