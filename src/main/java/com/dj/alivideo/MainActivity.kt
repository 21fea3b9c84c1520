/*
 * Inflates R.layout.activity_main when the activity is created and holds no state or other
 * behaviour.
 */
package com.dj.alivideo

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
