/*
 * Each view contract exposes an AutoDispose converter so Rx subscriptions can be bound to the
 * view's lifecycle.
 */
package app.mvp

import autodispose2.AutoDisposeConverter

interface MvpView {
    fun <T> bindAutoDispose(): AutoDisposeConverter<T>
}
