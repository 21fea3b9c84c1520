/*
 * Holds the record tab fragments, video first and grab second, matching the title order in
 * PublishRecordActivity.
 */
package com.dj.dianji.activity

import androidx.fragment.app.Fragment

import com.dj.dianji.fragment.PublishGrabRecordFragment
import com.dj.dianji.fragment.PublishVideoRecordFragment

class PublishRecordFragmentList : ArrayList<Fragment>(){

    init {
        add(PublishVideoRecordFragment.createInstance())
        add(PublishGrabRecordFragment.newInstance())
    }

}
