/*
 * Captures the generic type ArrayList<AreaBean> so Gson can deserialize it despite type erasure.
 */
package com.dj.dianji.activity

import com.dj.dianji.bean.AreaBean
import com.google.gson.reflect.TypeToken

class AreaBeanListTypeToken : TypeToken<ArrayList<AreaBean>>()
