/*
 * Shows the user's invitation code and QR image, the VIP status, and a paged list of invited
 * users. onCreate requests the VIP status, the invitation info and page 1, and each reply arrives
 * in its own callback. Paging is driven by current: loadData moves it forward, and onSuccess or
 * onError moves it back when a page came back empty or failed. The supplement screen is opened for
 * a result, and when it returns OK the VIP status is reloaded, which also decides whether the
 * supplement entry stays visible.
 */
package com.dj.dianji.activity

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.contract.InvitaRecordView
import app.core.common.util.ToastUtils
import app.presenter.InvitationPresenter
import com.dj.dianji.R
import com.dj.dianji.adapter.InvitaTionRecyAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.BaseListBean
import com.dj.dianji.bean.InvitaBean
import com.dj.dianji.bean.InvitaTionListBean
import com.dj.dianji.bean.VipBean
import kotlinx.android.synthetic.main.activity_invitation.*

/**
 * 邀请好友：我的邀请码及二维码、VIP到期时间、我邀请的用户
 */
class InvitationActivity : BaseMVPActivity<InvitationPresenter>(), InvitaRecordView {

    // Matched in onActivityResult. Only an OK result from this request reloads the VIP status.
    private val REQUEST_SUPPLEMENT_CODE = 10017

    lateinit var adapter: InvitaTionRecyAdapter
    var inviteeList = ArrayList<InvitaTionListBean>()

    //当前页码
    var current = 0

    //每页条数
    var size = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invitation)
        mPresenter = InvitationPresenter()
        mPresenter?.setView(this)
        setupRecyclerView()
        bindListeners()
        mPresenter?.loadVip()
        mPresenter?.loadInvitaInfo()
        loadData(true)
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = InvitaTionRecyAdapter(inviteeList)
        recyclerView.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener { loadData(false) }
    }

    private fun bindListeners() {
        iv_back.setOnClickListener { finish() }
        btn_poster.setOnClickListener { startActivity(Intent(this, PosterActivity::class.java)) }
        tv_supplement.setOnClickListener {
            startActivityForResult(Intent(this, InvitationSupplementActivity::class.java), REQUEST_SUPPLEMENT_CODE)
        }
    }

    private fun loadData(isRefresh: Boolean) {
        // Example: a refresh sets 0 and then increments to 1. The next load-more asks for page 2.
        if (isRefresh) {
            current = 0
        }
        current++
        val map = mutableMapOf<String, String>()
        map["current"] = current.toString()
        map["size"] = size.toString()
        // isRefresh is passed through so that onSuccess knows whether to clear the list.
        mPresenter?.loadInvitationList(isRefresh, map)
    }

    override fun onSuccess(invita: InvitaBean?) {
        tv_invitation_code.text = "我的邀请码：" + (invita?.invitationCode ?: "")
        if (!invita?.imageBinary.isNullOrEmpty()) {
            val bytes = Base64.decode(invita?.imageBinary, Base64.DEFAULT)
            iv_qrcode.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        }
    }

    override fun onSuccess(isRefresh: Boolean, list: BaseListBean<InvitaTionListBean>?) {
        val records = list?.records ?: ArrayList()
        if (isRefresh) {
            // The total count is updated only on refresh.
            tv_invitees_title.text = "我的邀请（" + (list?.total ?: 0) + "）"
            inviteeList.clear()
        }
        inviteeList.addAll(records)
        //本页没有数据时页码回退
        if (records.isEmpty()) {
            // Stepping back makes the next load-more ask for the same page again.
            current--
        }
        // A short page ends the paging. Example: size 10 with 7 records stops further loads.
        if (records.size < size) {
            adapter.loadMoreModule.loadMoreEnd(true)
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        adapter.notifyDataSetChanged()
    }

    override fun onVipSuccess(vip: VipBean?) {
        tv_vip.text = if ((vip?.vip ?: 0) > 0) "VIP到期时间：" + vip?.vipExpiry else vip?.description
        // 未填写邀请人的用户可以补填邀请码
        if (vip?.isReplenishInvitation == true) {
            tv_supplement.visibility = View.VISIBLE
            tv_supplement.text = vip.replenishInvitationText
        } else {
            tv_supplement.visibility = View.GONE
        }
    }

    override fun onError(message: String) {
        if (message.isNotEmpty()) {
            ToastUtils.show(this, message)
        }
        //加载更多失败时页码回退
        if (adapter.loadMoreModule.isLoading) {
            current--
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SUPPLEMENT_CODE && resultCode == Activity.RESULT_OK) {
            mPresenter?.loadVip()
        }
    }
}
