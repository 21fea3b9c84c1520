/*
 * Captures UserInfoBean as a type token so Gson can deserialize user info.
 */
package com.dj.dianji.activity

import com.dj.dianji.bean.UserInfoBean
import com.google.gson.reflect.TypeToken

class UserInfoTypeToken : TypeToken<UserInfoBean>()
