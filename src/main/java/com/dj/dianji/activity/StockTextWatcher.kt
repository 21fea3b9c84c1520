/*
 * All three TextWatcher callbacks are empty, so a subclass can override just one of them without
 * stubbing the others.
 */
package com.dj.dianji.activity

import android.text.Editable
import android.text.TextWatcher

/**
 * 库存输入框的监听：不改动输入，子类按需覆盖。
 */
open class StockTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
