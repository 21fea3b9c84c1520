/*
 * Captures HashMap<String, String> as a concrete type so Gson can deserialize string maps.
 */
package com.dj.dianji.activity

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<HashMap<String, String>>()
