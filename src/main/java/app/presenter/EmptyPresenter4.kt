/*
 * Declares VideoRecordPresenter, a BasePresenter typed on Any that adds no members.
 */
package app.presenter

import app.mvp.BasePresenter

class VideoRecordPresenter:BasePresenter<Any>() {


}
