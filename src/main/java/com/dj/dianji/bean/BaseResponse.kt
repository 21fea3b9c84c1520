package com.dj.dianji.bean

import com.google.gson.annotations.SerializedName

/**
 * The envelope of every reply: code, msg, data and the success flag. T is out, so a reply of X
 * is also a reply of X? for the observers that read it so.
 */
class BaseResponse<out T> : BaseBean() {
    var code: Int = 0
        private set
    var msg: String? = null
        private set

    /**
     * Null when the server sends no data.
     */
    var data: @UnsafeVariance T? = null
        private set

    /**
     * Maps the JSON key success onto isSuccess. Without it, Gson would look for a key named
     * isSuccess.
     */
    @SerializedName("success")
    var isSuccess: Boolean = false
        private set
}
