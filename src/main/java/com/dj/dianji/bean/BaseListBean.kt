package com.dj.dianji.bean

/**
 * One page of a list: the records, the total count and the current page number. T is out, like
 * BaseResponse's.
 */
class BaseListBean<out T> : BaseBean() {
    /**
     * Starts empty, so a reply without records reads as an empty page.
     */
    var records: List<@UnsafeVariance T> = ArrayList()
        private set
    var total: Int = 0
        private set
    var current: Int = 0
        private set
}
