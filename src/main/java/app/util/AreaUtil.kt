/*
 * Keeps a locally saved list of area records in step with the server and hands the result to an
 * AreaListener. loadAreaList fetches the top-level list, mergeAreas reconciles it with the saved
 * copy in a main-thread coroutine, and when isUpdateChildren is set fetchChildren requests each
 * area's children and saves the updated list. Disk reads and writes run on Dispatchers.IO, and
 * network calls are bound to ON_DESTROY of the context, which must be a LifecycleOwner or the cast
 * throws. cancel stops the coroutines started here.
 */
package app.util

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.api.AreaApi
import app.net.callback.ResponseObserver
import app.network.HttpClientProvider as RetrofitFactory
import app.rx.RxSchedulers
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.dj.dianji.bean.AreaBean
import com.google.gson.Gson
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AreaUtil(private var context: Context, private var isUpdateChildren: Boolean) : CoroutineScope {
    /**
     * Set when a merge adds, replaces or removes an area; nothing here resets it, so it stays true
     * across later loads by the same instance.
     */
    var changed: Boolean = false

    private var listener: AreaListener? = null
    fun setAreaListener(listener: AreaListener) {
        this.listener = listener
    }

    fun setListener(listener: AreaListener) = setAreaListener(listener)

    /**
     * Every coroutine launched here runs on the main thread under this one Job, so cancel() stops
     * them all and any launched afterwards are cancelled at once.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = (Dispatchers.Main + job)

    fun loadAreaList() {
        launch {
            fetchAreas()
        }
    }

    fun cancel() {
        job.cancel()
    }

    /**
     * With no saved list, the fetched one is saved and reported, or first completed with children.
     * Otherwise areas are matched by equals: new ones are appended, ones whose updateTimestamp
     * differs replace the saved copy, and saved ones missing from the server list are dropped.
     */
    private fun mergeAreas(areaBeans: ArrayList<AreaBean>) {
        launch {
            val localAreas = getSavedArea()
            if (localAreas.isNullOrEmpty()) {
                if (isUpdateChildren && areaBeans.size > 0) {
                    fetchChildren(areaBeans)
                } else {
                    val json = Gson().toJson(areaBeans)
                    saveAreaIdToSdcard(json)
                    listener?.onAreasLoaded(areaBeans)
                }
            } else {
                for (bean in areaBeans) {
                    if (!localAreas.contains(bean)) {
                        localAreas.add(bean)
                        changed = true
                    } else {
                        val index = localAreas.indexOf(bean)
                        val item = localAreas[index]
                        if (item.updateTimestamp != bean.updateTimestamp) {
                            localAreas[index] = bean
                            changed = true
                        }
                    }
                }

                //result may included in local or modified
                var m: Int = localAreas.size - 1
                // Walks backwards so a removal does not shift entries still to be checked.
                // Example: saved [A, B, C] and server [A, C] keep C at index 2, remove B at index
                // 1, then keep A.
                while (m >= 0) {
                    if (!areaBeans.contains(localAreas[m])) {
                        localAreas.remove(localAreas[m])
                        changed = true
                    }
                    m -= 1
                }

                // The merged list is kept ordered by id, since appended areas land at the end.
                if (localAreas.size > 1) {
                    localAreas.sortBy {
                        it.id
                    }
                }


                // With isUpdateChildren, the list goes to fetchChildren even when unchanged, and
                // saving then happens per child response rather than here.
                if (isUpdateChildren) {
                    fetchChildren(localAreas)
                } else {
                    if (changed) {
                        val json = Gson().toJson(localAreas)
                        saveAreaIdToSdcard(json)
                    }
                    listener?.onAreasLoaded(localAreas)
                }

            }
        }
    }

    private fun fetchChildren(areaBeans: ArrayList<AreaBean>) {
        // Counts finished responses, failed ones included; the listener fires once every area
        // has answered.
        var size = 0
        for (bean in areaBeans) {
            val provinceCode = bean.code
            RetrofitFactory.getRetrofit().create(AreaApi::class.java)
                .getProvince(provinceCode)
                .compose(RxSchedulers.applySchedulers())
                .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context as LifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(object : ResponseObserver<AreaBean?>() {
                    override fun showErrorMessage(errMsg: String) {
                        // The count is updated inside launch so it changes on the main dispatcher,
                        // one callback at a time; a failed area keeps whatever children it already
                        // had.
                        launch {
                            size += 1
                            if (size == areaBeans.size) {
                                listener?.onAreasLoaded(areaBeans)
                            }
                        }
                    }

                    override fun onSuccess(result: AreaBean?) {
                        launch {
                            if (result != null) {
                                // Each success rewrites the whole list, including areas whose
                                // children have not arrived yet, so the file is saved once per
                                // successful response.
                                bean.children = result.children
                                val json = Gson().toJson(areaBeans)
                                saveAreaIdToSdcard(json)
                            }
                            size += 1
                            if (size == areaBeans.size) {
                                listener?.onAreasLoaded(areaBeans)
                            }
                        }
                    }
                })
        }
    }

    /**
     * Errors are dropped, so on a failed request the listener is never called.
     */
    private fun fetchAreas() {
        RetrofitFactory.getRetrofit()
            .create(AreaApi::class.java)
            .allProvinces
            .compose(RxSchedulers.applySchedulers())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context as LifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(object : ResponseObserver<AreaBean?>() {
                override fun onSuccess(bean: AreaBean?) {
                    // A null body or result is skipped; an unchecked cast: a result that is not an
                    // ArrayList throws here.
                    mergeAreas((bean?.result ?: return) as ArrayList<AreaBean>)
                }

                override fun showErrorMessage(errMsg: String) {

                }
            })
    }

    /**
     * Reads on the IO dispatcher; mergeAreas treats a null or empty result as having no saved
     * copy.
     */
    suspend fun getSavedArea(): ArrayList<AreaBean>? {
        return withContext(Dispatchers.IO) {
            MediaUtils.loadAreas()
        }
    }

    /**
     * Writes on the IO dispatcher and returns MediaUtils.saveAreas's result, which the callers
     * here ignore.
     */
    suspend fun saveAreaIdToSdcard(json: String): Boolean {
        return withContext(Dispatchers.IO) {
            MediaUtils.saveAreas(context, json)
        }
    }

    /**
     * Called on the main thread with the final list, either from mergeAreas or from fetchChildren
     * after the last child response.
     */
    interface AreaListener {
        fun onAreasLoaded(areaBeans: ArrayList<AreaBean>)
    }
}
