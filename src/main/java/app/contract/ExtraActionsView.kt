/*
 * Marker view type that adds no members beyond those MvpView declares.
 */
package app.contract

import app.mvp.MvpView

interface ExtraActionsView : MvpView
