package com.dj.dianji.bean

/**
 * Data that the server wraps in a single result field. T is out, like BaseResponse's.
 */
class ResultBean<out T> : BaseBean() {
    /**
     * Filled by Gson; like a Java getter it is not checked for null.
     */
    @Suppress("UNCHECKED_CAST")
    var result: @UnsafeVariance T = null as T
        /**
         * Gson writes result; code outside this class only reads it.
         */
        private set
}
