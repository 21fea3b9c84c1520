/*
 * Implements the enterprise contract over three Retrofit services. AreaApi looks up a province,
 * SmsApi sends a verification code, and AdvertiserApi serves categories, detail and two form
 * submissions. Each method builds its service per call and returns the Observable without mapping,
 * so response and error handling sit with the subscriber.
 */
package app.repository

import app.api.AdvertiserApi
import app.api.AreaApi
import app.api.SmsApi
import app.contract.EnterpriseApi
import app.network.HttpClientProvider
import com.dj.dianji.bean.AreaBean
import com.dj.dianji.bean.BaseResponse
import com.dj.dianji.bean.CategoryBean
import com.dj.dianji.bean.EnterpriseDetailBean
import com.dj.dianji.bean.ResultBean
import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

class EnterpriseApiImpl : EnterpriseApi {
    /**
     * provinceCode is passed as given to getProvince, with no validation here.
     */
    override fun requestAreaByCode(provinceCode: String): Observable<BaseResponse<AreaBean>> {
        return HttpClientProvider
            .getRetrofit()
            .create(AreaApi::class.java)
            .getProvince(provinceCode)
    }

    /**
     * Despite the name, phoneNum goes to sendSmsCode, so this call triggers a verification SMS.
     */
    override fun submitEnterpriseField(phoneNum: String): Observable<BaseResponse<Any>> {
        return HttpClientProvider
            .getRetrofit()
            .create(SmsApi::class.java)
            .sendSmsCode(phoneNum)
    }

    /**
     * This posts to updateAdvertiser, while updateEnterprise below posts to addAdvertiser, so
     * choose by endpoint, not by method name.
     */
    override fun submitEnterprise(params: Map<String, String>): Observable<BaseResponse<Any>> {
        return HttpClientProvider
            .getRetrofit()
            .create(AdvertiserApi::class.java)
            .updateAdvertiser(params)
    }

    override fun requestCategories(): Observable<BaseResponse<ResultBean<ArrayList<CategoryBean>>>> {
        return HttpClientProvider
            .getRetrofit()
            .create(AdvertiserApi::class.java)
            .getAdvertiserCategories()
    }

    override fun requestEnterpriseDetail(): Observable<BaseResponse<EnterpriseDetailBean>> {
        return HttpClientProvider
            .getRetrofit()
            .create(AdvertiserApi::class.java)
            .getAdvertiserDetail()
    }

    override fun updateEnterprise(params: Map<String, String>): Observable<BaseResponse<Any>> {
        return HttpClientProvider
            .getRetrofit()
            .create(AdvertiserApi::class.java)
            .addAdvertiser(params)
    }
}
