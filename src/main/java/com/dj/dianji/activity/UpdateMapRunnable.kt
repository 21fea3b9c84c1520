/*
 * Records a finished upload in the activity map picked by callback.index (0, 1 or 2; any other
 * index stores nothing), then calls submitGoodsInfo in every case.
 */
package com.dj.dianji.activity

class UpdateMapRunnable(private val callback: PutObjectCallback) :
    Runnable {
    override fun run() {
        when (callback.index) {
            0 -> callback.activity!!.goodsMainImgUrlMap[callback.key] = callback.value
            1 -> callback.activity!!.goodsDetailUrlMap[callback.key] = callback.value
            2 -> callback.activity!!.goodsInspectionReportImgUrlMap[callback.key] = callback.value
        }

        callback.activity!!.submitGoodsInfo()
    }
}
