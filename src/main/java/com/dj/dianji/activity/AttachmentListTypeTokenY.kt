/*
 * Captures List<AttachmentBean> as a concrete type so Gson can deserialize attachment lists.
 */
package com.dj.dianji.activity

import com.dj.dianji.bean.AttachmentBean
import com.google.gson.reflect.TypeToken

class AttachmentListTypeTokenY : TypeToken<List<AttachmentBean>>()
