package app.util

/**
 * String resource id to its text.
 */
fun Int.toResString(): String = ResourceUtils.getString2(this)
