/*
 * Captures the UserInfoBean type so Gson can parse the stored user info JSON.
 */
package com.dj.dianji.activity

import com.dj.dianji.bean.UserInfoBean
import com.google.gson.reflect.TypeToken

internal class UserInfoTypeToken : TypeToken<UserInfoBean>()
