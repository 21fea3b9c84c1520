package app.api;

import com.dj.dianji.bean.BaseBean;
import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.ShippingAddressBean;

import h.a.a.b.g_2;
import k.b0.a;
import k.b0.f_2;
import k.b0.o;
import k.b0.u;

import java.util.Map;

/**
 * 功能：收货地址接口 ShippingAddressApi.java
 *
 */
public interface ShippingAddressApi {

    /**
     * 获取收货地址列表
     */
    @f_2("dianji-system/userAddress/listByUserId")
    g_2<BaseResponse<ShippingAddressBean>> getAddressList();

    /**
     * 删除收货地址
     */
    @f_2("dianji-system/userAddress/remove")
    g_2<BaseResponse<BaseBean>> removeAddress(@u Map<String, String> params);

    /**
     * The map is sent whole as the request argument. Its keys must match the fields the server
     * expects.
     */
    @o("dianji-system/userAddress/update")
    g_2<BaseResponse<BaseBean>> updateAddress(@a Map<String,String> params);

    /**
     * Same map contract as updateAddress. The map is passed through without any local check.
     */
    @o("dianji-system/userAddress/add")
    g_2<BaseResponse<BaseBean>> addAddress(@a Map<String,String> params);

    /**
     * Entries of the map go as request parameters. An empty map sends none.
     */
    @f_2("dianji-system/userAddress/detail")
    g_2<BaseResponse<ShippingAddressBean>> getAddressDetail(@u Map<String, String> params);



}
