/*
 * Retrofit endpoints for invoice titles: the list of title types, the current title, a lookup by
 * id, and adding or updating a title. Reads use GET with query values. Writes use POST with a
 * string map as the request body and return an untyped Object payload, so callers only check the
 * BaseResponse envelope.
 */
package app.api;

import com.dj.dianji.bean.BaseResponse;
import com.dj.dianji.bean.CommonDictBean;
import com.dj.dianji.bean.InvoiceBean;
import com.dj.dianji.bean.ResultBean;

import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.Map;

/**
 * The detail lookup sends its id as the "id" query parameter, so id "12" becomes ?id=12 on the
 * request.
 */
public interface InvoiceApi {

    /**
     * 通过id获取发票抬头
     * @param id
     * @return
     */
    @GET("dianji-sku/mobile/invoice/detail")
    Observable<BaseResponse<InvoiceBean>> getInvoiceDetail(@Query("id") String id);

    /**
     * 修改发票抬头
     */
    @POST("dianji-sku/mobile/invoice/update")
    Observable<BaseResponse<Object>> updateInvoice(@Body Map<String, String> maps);

    /**
     * 添加发票
     *
     * @return
     */
    @POST("dianji-sku/mobile/invoice/add")
    Observable<BaseResponse<Object>> addInvoice(@Body Map<String, String> maps);

    /**
     * 获取发票抬头类型列表
     *
     * @return
     */
    @GET("dianji-sku/mobile/invoice/invoiceTitleType")
    Observable<BaseResponse<ResultBean<ArrayList<CommonDictBean>>>> getInvoiceTitleTypes();


    /**
     * 获取发票抬头
     * @return
     */
    @GET("dianji-sku/mobile/invoice/title")
    Observable<BaseResponse<InvoiceBean>> getInvoiceTitle();
}
