/*
 * Shows one treasure-grab promotion and runs the user through it: goods details, shipping address,
 * grab qualification, a countdown, the grab button and the winner list. initData reads the intent
 * extras and fires presenter loads, and the presenter answers through the overloaded
 * onSuccess/onGrab* callbacks, which fill the shared fields timeInstant, hasQualification and
 * addressId. Every change to those fields ends in updateJabButton, which enables the button only
 * when all of them allow it. updateCountdownState picks the phase from timeInstant, while RxBus
 * events drive the digit display and reload the time instant. A Handler loop polls the count and
 * winners while the grab runs, and the winners callback decides whether to show the win or no-win
 * dialog.
 */
package com.dj.dianji.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dj.dianji.AppGl
import com.dj.dianji.R
import com.dj.dianji.adapter.GrabTreasureWinnerAdapter
import com.dj.dianji.base.BaseMVPActivity
import com.dj.dianji.bean.GrabTreasureGoodsItemBean
import com.dj.dianji.bean.GrabTreasureStateBean
import com.dj.dianji.bean.GrabTreasureTimeInstantBean
import com.dj.dianji.bean.GrabTreasureWinnerBean
import com.dj.dianji.bean.ResultBean
import com.dj.dianji.bean.ShippingAddressBean
import com.dj.dianji.bean.UserInfoBean
import com.dj.dianji.widget.EmptyWidget
import com.dj.dianji.widget.PeriscopeLayout
import com.dj.dianji.widget.dialog.GrabNoWinPromptDialog
import com.dj.dianji.widget.dialog.GrabWinPromptDialog
import com.dj.dianji.widget.dialog.LoadDialog
import com.dj.dianji.widget.dialog.UniversalDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import app.core.common.util.ToastUtils
import app.image.ImageLoader
import app.contract.GrabTreasureWinnersView
import app.event.ItemNameEvent
import app.event.ProgressTimeEvent
import app.presenter.ShippingAddressPresenter
import app.rx.RxBus
import app.statusbar.StatusBarUtils
import app.util.CountdownManager
import app.core.common.util.LogUtil
import app.util.PreferenceUtils
import app.util.ResourceUtils
import io.reactivex.rxjava3.functions.Consumer

class GrabTreasureDetailActivity : BaseMVPActivity<ShippingAddressPresenter>(), GrabTreasureWinnersView {
    /**
     * Set once the ended branch of updateCountdownState runs; the winners callbacks read it to
     * decide whether a non-winner gets the no-win dialog.
     */
    private var hasEnded = false
    /**
     * Guards the win handling in onGrabWinnersSuccess so the win dialog and the disabling of the
     * address views happen only on the first winner list that contains this user.
     */
    private var hasWon = false
    lateinit var adapter: GrabTreasureWinnerAdapter
    private lateinit var emptyWidget: EmptyWidget;
    private val TAG = "GrabTreasureDetailActivity"
    /**
     * Filled from the Boolean onSuccess callback; one of the four conditions updateJabButton
     * checks.
     */
    private var hasQualification = false
    /**
     * Stays null until the first time-instant response; while null, updateCountdownState does
     * nothing and updateJabButton treats the grab as started and not done.
     */
    private var timeInstant: GrabTreasureTimeInstantBean? = null
    private var countDownTimer: CountdownManager? = null
    private var stateBean: GrabTreasureStateBean = GrabTreasureStateBean()
    /**
     * Set when the user's id appears in the winner list; chooses the ended button label and
     * suppresses the no-win dialog.
     */
    private var isWinner = false;
    private var loadDialog: LoadDialog? = null
    private var handler = Handler()
    /**
     * 10 s, used both as the polling period of refreshRunnable and as the minimum gap between two
     * grab requests from the button.
     */
    private val REFRESH_INTERVAL = 10000L
    private var lastRefreshTime = 0L;
    private var lastJabTime: Long = 0
    /**
     * Polls the participant count and winner list. updateCountdownState posts it each time it
     * enters the running phase, so several copies can be queued; each copy reposts itself, but the
     * lastRefreshTime check lets only one pair of loads through per 10 s.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastRefreshTime >= REFRESH_INTERVAL) {
                // 间隔足够时才刷新
                mPresenter?.loadGrabCount(promotionId)
                mPresenter?.loadGrabWinners(promotionId)
                lastRefreshTime = System.currentTimeMillis()
            }
            // Reposts unconditionally, so the loop runs until removeCallbacks in the ended branch
            // or in onDestroy.
            handler.postDelayed(this, REFRESH_INTERVAL)
        }
    }
    private var areaCode = ""
    private var userId = ""
    private var promotionId = ""
    private var addressId = ""
    /**
     * The same list object is handed to the adapter, so onGrabWinnersSuccess refills it in place
     * rather than replacing it.
     */
    var winnerList: ArrayList<GrabTreasureWinnerBean> = arrayListOf()
    var COUNTMAX = 30 * 1000L

    private val REQUEST_ADDRESS_CODE = 10015;
    private var REQUEST_INVITATION_CODE: Int = 10016
    private val MILLIS_PER_SECOND = 1000
    /**
     * With MILLIS_PER_SECOND = 1000 this is 60,000 ms per minute and 3,600,000 ms per hour.
     */
    private var MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND
    private var MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grab_treasure_detail)
        mPresenter = ShippingAddressPresenter()
        mPresenter?.setView(this)

        // Both preference reads fall back to an empty string, so with no stored user info userId
        // stays "" and no winner entry can match it unless its userId is also "".
        areaCode = PreferenceUtils.get(this, "last_select_area", "") as String
        val userInfoStr = PreferenceUtils.get(this, "user_info", "") as String;
        if (userInfoStr.isNotEmpty()) {
            val type = object : TypeToken<UserInfoBean>() {}.type
            userId = Gson().fromJson<UserInfoBean>(userInfoStr, type).user_id;
        }
        // initWinnerList must run before initData: initData starts the loads whose callbacks use
        // adapter, and initWinnerList copies the already parsed userId into
        // adapter.selectedUserId.
        initWinnerList()
        initData()
        initClickListeners()
        subscribeEvents()
    }



    /**
     * Pads to two characters: 7 gives "07", 42 gives "42"; 100 or more gives three characters, of
     * which updateCountdownViews reads only the first two.
     */
    private fun formatTwoDigits(value: Long): String {
        return if (value >= 10) {
            value.toString()
        } else {
            "0" + value.toString()
        }
    }

    /**
     * Chooses between the pre-start countdown, the running countdown and the ended state from
     * timeInstant. If timeInstant is still null, no state is chosen and nothing is updated.
     */
    private fun updateCountdownState() {
        // Stops any previous countdown first so its events do not keep driving the digit views
        // after the phase changes.
        countDownTimer?.resetTimer()
        if (timeInstant == null) return
        val notBegin = timeInstant?.isNotBegin ?: false
        val hasDone = timeInstant?.isHasDone ?: false
        if (notBegin) {
            // Not started yet: counts down the startCountdown value; the button stays disabled
            // because updateJabButton sees notBegin true.
            startCountdown(timeInstant!!.startCountdown)
            updateJabButton()
            findViewById<Button>(R.id.btn_jab).text = "即将开始"
            findViewById<TextView>(R.id.tv_title).text = "抢宝等待中"
            findViewById<TextView>(R.id.tv_time_des).text = "距开始还剩："
        } else if(!notBegin && !hasDone) {
            // Running: counts down the endCountDown value and starts polling; if a later
            // time-instant response lands here again, refreshRunnable is posted once more.
            startCountdown(timeInstant!!.endCountDown)
            updateJabButton()
            findViewById<Button>(R.id.btn_jab).text = "猛戳抢宝"
            findViewById<TextView>(R.id.tv_title).text = "抢宝进行中"
            findViewById<TextView>(R.id.tv_time_des).text = "距结束还剩："
            handler.post(refreshRunnable)
        } else {
            // Ended: shows the gray digits, stops polling and loads the winners once more so the
            // win or no-win dialog can be decided.
            findViewById<TextView>(R.id.tv_time_des).text = "距结束还剩："
            resetTimeViews()
            handler.removeCallbacks(refreshRunnable)
            mPresenter?.loadGrabWinners(promotionId)
            hasEnded = true
        }
    }

    private fun initClickListeners() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_prompt).setOnClickListener {
            val dialog = UniversalDialog(this)
            dialog.setDialogTitle("抢宝参与说明")
            dialog.setContent("1.每个账号每天最多可参与3次抢宝；\n2.每次抢宝获奖者数量和参与抢宝宝贝数量相同；\n3.抢到宝贝后收货地址不可修改，可在我的订单查看发货状态；")
            dialog.setPrimaryText("知道了")
            dialog.setPrimaryListener(UniversalDialog.OnPrimaryClickListener {
                dialog.dismiss()
            })
            dialog.show()
        }
        // Both address rows open the same picker; the picked address comes back in
        // onActivityResult under REQUEST_ADDRESS_CODE.
        findViewById<View>(R.id.ll_address_unset).setOnClickListener {
            val intent = Intent(this, ShippingAddressActivity::class.java);
            intent.putExtra("needResult", true)
            startActivityForResult(intent, REQUEST_ADDRESS_CODE)
        }
        findViewById<View>(R.id.ll_address_set).setOnClickListener {
            val intent = Intent(this, ShippingAddressActivity::class.java);
            intent.putExtra("needResult", true)
            startActivityForResult(intent, REQUEST_ADDRESS_CODE)
        }
        findViewById<LinearLayout>(R.id.ll_qualificate).setOnClickListener {
            // 在本自然月内推荐1名APP用户注册成功
           showQualificationDialog()
        }
        findViewById<Button>(R.id.btn_jab).setOnClickListener {
            // The animation plays on every tap, but a request is sent only when 10 s have passed
            // since the last one, so taps inside that window only animate.
            findViewById<PeriscopeLayout>(R.id.periscope).addGift()
            if (System.currentTimeMillis() - lastJabTime >= REFRESH_INTERVAL) {
                lastJabTime = System.currentTimeMillis()
                val target: HashMap<String, String> = HashMap()
                target.put("promotionId", promotionId)
                target.put("areaCode", areaCode)
                // Sends the promotion id and the area code read in onCreate to the presenter's
                // submitShippingAddress.
                mPresenter?.submitShippingAddress(target)
            }
        }
    }

    private fun subscribeEvents() {
        // 更新收货地址
        RxBus.getInstance().toObservable(ItemNameEvent::class.java).to(bindAutoDispose()).subscribe(object : Consumer<ItemNameEvent> {
            override fun accept(t: ItemNameEvent) {
                // Only events whose itemName equals the current addressId are handled: itemId 2
                // reloads that address by id, itemId 3 reloads the default address; both answers
                // return through onSuccess(Int, ShippingAddressBean).
                if (t.itemName.equals(addressId)) {
                    when (t.itemId) {
                        2 -> {
                            val target: HashMap<String, String> = HashMap()
                            target.put("id", addressId)
                            mPresenter?.loadShippingAddress(target)
                        }

                        3 -> mPresenter?.loadDefaultShippingAddress();
                    }
                }
            }
        })
        // 更新时间
        RxBus.getInstance().toObservable(ProgressTimeEvent::class.java).to(bindAutoDispose()).subscribe(object : Consumer<ProgressTimeEvent> {
            override fun accept(t: ProgressTimeEvent) {
                // Progress 2 passes the event's time to the digit views; progress 3 reloads the
                // time instant, whose callback runs updateCountdownState again and so re-chooses
                // the phase.
                when(t.progress){
                    2->  updateCountdownViews(t.elapsedTime)
                    3-> mPresenter?.loadGrabTimeInstant(stateBean.id)
                }
            }
        })
    }

    private fun initWinnerList() {

        // Sizes the top spacer to the status bar height.
        findViewById<View>(R.id.view_top).layoutParams.height = ResourceUtils.getStatusBarHeight()
        val recyclerView: RecyclerView = findViewById(R.id.recyclerView_winner)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = GrabTreasureWinnerAdapter(winnerList)
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false


        val inflater = LayoutInflater.from(this)
        // Inflated against the RecyclerView's parent only to get layout params; false keeps it
        // detached until the adapter shows it.
        emptyWidget = inflater.inflate(
                            R.layout.layout_data_null,
                            recyclerView.parent as ViewGroup,
                            false
                        ) as EmptyWidget
        emptyWidget.setImageAndText(
            R.mipmap.iv_winner_null,
            ResourceUtils.getString2(R.string.winner_null)
        )
        // 修改layoutParams
        val emptyView = emptyWidget.llEmpty

        // This cast needs llEmpty's parent in layout_data_null to be a FrameLayout; any other
        // parent type throws here.
        val layoutParams = emptyView.layoutParams as FrameLayout.LayoutParams

        layoutParams.bottomMargin = 0
        layoutParams.topMargin = ResourceUtils.dpToPx(this, 10f) // 距离顶部10dp
        layoutParams.height = ResourceUtils.dpToPx(this, 160f);

        adapter.setEmptyView(emptyWidget)
        // userId has to be parsed already, which is why onCreate reads it before calling
        // initWinnerList.
        adapter.selectedUserId = userId
    }



    /**
     * Grays every digit cell and its shadow to mark the end; the button label then depends on
     * isWinner, and updateJabButton disables the button because hasDone is true.
     */
    private fun resetTimeViews() {
        findViewById<TextView>(R.id.tv_minute_one).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_bg_gray);
        findViewById<ImageView>(R.id.iv_minute_one).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_shadow_gray);
        findViewById<TextView>(R.id.tv_minute_two).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_bg_gray);
        findViewById<ImageView>(R.id.iv_minute_two).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_shadow_gray);
        findViewById<TextView>(R.id.tv_second_one).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_bg_gray);
        findViewById<ImageView>(R.id.iv_second_one).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_shadow_gray);
        findViewById<TextView>(R.id.tv_second_two).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_bg_gray);
        findViewById<ImageView>(R.id.iv_second_two).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_shadow_gray);
        findViewById<TextView>(R.id.tv_millisecond_one).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_bg_gray);
        findViewById<ImageView>(R.id.iv_millisecond_one).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_shadow_gray);
        findViewById<TextView>(R.id.tv_millisecond_two).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_bg_gray);
        findViewById<ImageView>(R.id.iv_millisecond_two).background = ResourceUtils.getDrawable2(R.mipmap.icon_time_shadow_gray);

        updateJabButton()
        findViewById<Button>(R.id.btn_jab).setText(if (isWinner) "恭喜中奖了" else "再接再厉哦");
        findViewById<TextView>(R.id.tv_title).text = "抢宝已结束"
    }


    /**
     * Passes the current addressId to the presenter's submitGrabRequest; called after every
     * address update, including the picker result.
     */
    private fun requestAddressInfo() {
        val target: HashMap<String, String> = HashMap()
        target.put("addressId", addressId)
        mPresenter?.submitGrabRequest(target)
    }

    private fun showAddressPrompt() {
        val dialog = UniversalDialog(this)
        dialog.setDialogTitle("提示")
        dialog.setContent("请先设置收货地址，以免宝贝落空哦！")
        dialog.setPrimaryText("知道了")
        dialog.setPrimaryListener(UniversalDialog.OnPrimaryClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }

    private fun showGrabNoWinPrompt() {
        GrabNoWinPromptDialog(this).show()
    }

    /**
     * With qualification it only informs. Without it, the primary button opens InvitationActivity
     * for a result, and onActivityResult then reloads the grab status, which updates
     * hasQualification and the button.
     */
    private fun showQualificationDialog() {
        val dialog = UniversalDialog(this)
        if (hasQualification) {
            dialog.setIconRes(R.mipmap.icon_correct);
            dialog.setImageDesc("已具备资格");
            dialog.setImageDescColor(ResourceUtils.getColor2(R.color.green));
            dialog.setContent("你已在本自然月内推荐1名APP用户注册成功");
            dialog.setPrimaryText("知道了")
            dialog.setPrimaryListener(UniversalDialog.OnPrimaryClickListener {
                dialog.dismiss()
            })
        } else {
            dialog.setIconRes(R.mipmap.icon_error);
            dialog.setImageDesc("未具备资格");
            dialog.setImageDescColor(ResourceUtils.getColor2(R.color.orange_yellow));
            dialog.setContent("你未在本自然月内推荐1名APP用户注册成功");
            dialog.setShowSecondary(true);
            dialog.setSecondaryText("暂时不");
            dialog.setPrimaryText("去推荐");
            dialog.setSecondaryListener(UniversalDialog.OnSecondaryClickListener {
                dialog.dismiss()
            })
            dialog.setPrimaryListener(UniversalDialog.OnPrimaryClickListener {
                startActivityForResult(
                    Intent(
                        this,
                        InvitationActivity::class.java
                    ), REQUEST_INVITATION_CODE
                );
                dialog.dismiss()
            })
        }
        dialog.show()
    }

    private fun showGrabWinPrompt() {
        // first throws if no entry has this userId; onGrabWinnersSuccess calls this only after it
        // has matched one.
        GrabWinPromptDialog(this).apply { winner = winnerList.first { it.userId == userId } }.show()
    }

    private fun startCountdown(endCountDown: Long) {
        // Takes the instance from getInstance, sets a 50 ms tick and starts it with the remaining
        // time it is given.
        countDownTimer = CountdownManager.getInstance()
        countDownTimer?.setInterval(50)
        countDownTimer?.startTimer(endCountDown)
    }

    override fun onGrabWinnersError(message: String?) {
        // A failed winner load after the end is treated like no win unless a win was already
        // recorded.
        if (!isWinner && hasEnded) showGrabNoWinPrompt()
    }

    override fun onGrabWinnersSuccess(
        winnerBeans: ResultBean<ArrayList<GrabTreasureWinnerBean?>?>?
    ) {
        if (null != winnerBeans) {
            val s = winnerBeans.result?.size;
            val t = winnerList.size
            // Cleared and refilled in place so the adapter, which holds this list, sees the new
            // data; null entries from the response are dropped.
            winnerList.clear()
            winnerList.addAll(winnerBeans.result.orEmpty().filterNotNull())
            adapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_person_num).text = "人数：" + winnerList.size

            // Stops at the first entry with this user's id. After a win, hasWon blocks the block
            // on later polls, and the address rows are disabled so the address cannot be changed.
            for (item in winnerList) { //是否中奖
                if (item.userId == userId && !hasWon) {
                    findViewById<Button>(R.id.btn_jab).isEnabled = false
                    findViewById<Button>(R.id.btn_jab).text = "恭喜中奖了"
                    isWinner = true
                    showGrabWinPrompt()
                    hasWon = true
                    findViewById<View>(R.id.ll_address_unset).isEnabled = false
                    findViewById<View>(R.id.ll_address_set).isEnabled = false
                    break
                }
            }

            // The no-win dialog appears only once the grab has ended; while it runs, a missing id
            // shows nothing.
            if (!isWinner && hasEnded) {
                showGrabNoWinPrompt();
            }
        }
    }

    fun initData() {
        // Both extras must be present and of these types; a missing extra makes the cast throw
        // during onCreate.
        val goods = intent.getSerializableExtra("data") as GrabTreasureGoodsItemBean
        stateBean = intent.getSerializableExtra("stateBean") as GrabTreasureStateBean
        promotionId = goods.promotionId
        findViewById<TextView>(R.id.tv_goods_name).text = goods.sku.name
        findViewById<TextView>(R.id.tv_price).text = goods.skuPrice.salePrice
        findViewById<TextView>(R.id.tv_goods_num).text = goods.skuStock.count
        findViewById<TextView>(R.id.tv_company_name).text = goods.ownerName
        // Builds a signed image URL with an expiry of 1800 passed to the signer; Glide
        // center-crops it and rounds the corners by 5 dp.
        val url = AppGl.getOSSClient().presignConstrainedObjectURL("YOUR_BUCKET_NAME",
            goods.sku.skuImgUrl, 1800)
        ImageLoader.withActivity(this).load(url).placeholder(R.mipmap.icon_goods_default).transform(CenterCrop(), RoundedCorners(ResourceUtils.dpToPx(this, 5f))).into(findViewById(R.id.iv_icon))
        // One loading dialog covers the three loads below; the first of the Boolean, time-instant
        // or error callbacks to arrive hides it.
        showLoading()
        mPresenter?.loadDefaultShippingAddress()
        mPresenter?.loadGrabStatus()
        mPresenter?.loadGrabTimeInstant(stateBean.id)
    }

    fun onSuccess() {
    }

    /**
     * Qualification result: a null response keeps the previous value, and the row switches between
     * the green "available" and the orange "not available" look.
     */
    override fun onSuccess(p0: ResultBean<Boolean>?) {
        hideLoading()
        if (p0 != null) {
            hasQualification = p0.result
        }
        if (hasQualification) {
            findViewById<ImageView>(R.id.iv_qualificate).setImageResource(R.mipmap.icon_correct_green)
            findViewById<TextView>(R.id.tv_qualificate).text =
                ResourceUtils.getString2(R.string.available)
            findViewById<TextView>(R.id.tv_qualificate).setTextColor(ResourceUtils.getColor2(R.color.green))
        } else {
            findViewById<ImageView>(R.id.iv_qualificate).setImageResource(R.mipmap.icon_error_red)
            findViewById<TextView>(R.id.tv_qualificate).text =
                ResourceUtils.getString2(R.string.notAvailable)
            findViewById<TextView>(R.id.tv_qualificate).setTextColor(
                ResourceUtils.getColor2(
                    R.color.orange
                )
            )
        }
        updateJabButton()
    }

    override fun onSuccess(p0: Int, p1: ShippingAddressBean?) {
        if (p1 != null) {
            // Code 1 reads addressList and uses its first entry, or, if it is empty, shows the
            // unset row, clears addressId and prompts the user to add an address; code 2 reads the
            // address fields directly from p1. Each path that sets an address calls
            // requestAddressInfo afterwards.
            when (p0) {
                1 -> {
                    if (p1.addressList.size > 0) {
                        val shippingAddressBean = p1.addressList[0] as ShippingAddressBean
                        findViewById<View>(R.id.ll_address_unset).visibility = View.GONE
                        findViewById<View>(R.id.ll_address_set).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_name).text = shippingAddressBean.userName
                        findViewById<TextView>(R.id.tv_phone_num).text = shippingAddressBean.phone
                        findViewById<TextView>(R.id.tv_address).text =
                            shippingAddressBean.provinceName + " " + shippingAddressBean.cityName + " " + shippingAddressBean.townshipName + " " + shippingAddressBean.address
                        addressId = shippingAddressBean.id
                        requestAddressInfo()
                    } else {
                        findViewById<View>(R.id.ll_address_unset).visibility = View.VISIBLE
                        findViewById<View>(R.id.ll_address_set).visibility = View.GONE
                        addressId = ""
                        showAddressPrompt()
                    }
                }

                2 -> {
                    findViewById<TextView>(R.id.tv_name).text = p1.userName
                    findViewById<TextView>(R.id.tv_phone_num).text = p1.phone
                    findViewById<TextView>(R.id.tv_address).text =
                        p1.provinceName + " " + p1.cityName + " " + p1.townshipName + " " + p1.address
                    addressId = p1.id

                    requestAddressInfo()
                }
            }
            // Runs for every non-null response, including code values other than 1 and 2.
            updateJabButton()
        }
    }

    override fun onSuccess(p0: GrabTreasureTimeInstantBean?) {
        // A null response keeps the previous instant, yet updateCountdownState still runs and
        // restarts the countdown from it.
        if (p0 != null) {
            timeInstant = p0
        }
        updateCountdownState()
        hideLoading()
    }

    override fun onSuccess(p0: String?) {

    }

    /**
     * 用于接取Present 比如报错等
     */
    override fun onError(content: String?) {
        // Only a non-empty message is toasted; the loading dialog is hidden in every case.
        if (content != null) {
            if (content.isNotEmpty()) {
                ToastUtils.show(this, content)
            }
        }

        hideLoading()
    }

    /**
     * 界面加载的动画显示
     *
     */
    override fun showLoading() {
        // Creates the dialog lazily and shows it only when it is not already showing, so repeated
        // calls do not stack dialogs.
        if (null == loadDialog) {
            loadDialog = LoadDialog(this, "")
        }
        if (loadDialog != null && !loadDialog!!.isShowing) {
            loadDialog!!.show()
        }
    }

    /**
     * 界面加载的动画隐藏
     *
     */
    override fun hideLoading() {
        if (loadDialog != null) {
            loadDialog!!.dismiss()
        }
    }

    override fun setStatusBar(colorValue: Int) {
        // colorValue is ignored; the status bar is always set to the light style.
        StatusBarUtils.setLightStatusBar(this, true)
    }

    override fun onGrabCountSuccess(result: ResultBean<Int>?) {
        if (result != null) {
            findViewById<TextView>(R.id.tv_participants_num).text = "参与人数：" + result.result
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK) return

        if (requestCode == REQUEST_ADDRESS_CODE) { // 收货地址
            val entity = data?.getSerializableExtra("address") as ShippingAddressBean?
            if (entity != null) {
                findViewById<View>(R.id.ll_address_unset).visibility = View.GONE
                findViewById<View>(R.id.ll_address_set).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_name).text = entity.userName
                findViewById<TextView>(R.id.tv_phone_num).text = entity.phone
                findViewById<TextView>(R.id.tv_address).text =
                    entity.provinceName + " " + entity.cityName + " " + entity.townshipName + " " + entity.address
                addressId = entity.id
            }
            // Runs even when no address came back, in which case requestAddressInfo resends the
            // previous addressId.
            updateJabButton()
            requestAddressInfo()
        } else if (requestCode == REQUEST_INVITATION_CODE) {
            mPresenter?.loadGrabStatus()
        }
    }

    private fun updateJabButton() {
        val notBegin = timeInstant?.isNotBegin ?: false
        val hasDone = timeInstant?.isHasDone ?: false
        // All four must hold: the grab has started, it has not ended, the user is qualified and an
        // address is set. With timeInstant still null the first two count as met.
        val enable = !notBegin && !hasDone && hasQualification && addressId.isNotEmpty()
        findViewById<Button>(R.id.btn_jab).isEnabled = enable
        LogUtil.log(TAG, "notBegin: $notBegin")
        LogUtil.log(TAG, "hasDone: $hasDone")
        LogUtil.log(TAG, "hasGrabQualification: $hasQualification")
        LogUtil.log(TAG, "addressId: $addressId")
    }

    private fun updateCountdownViews(remainingTime: Long) {
        // Splits the remaining time, e.g. 125,456 ms gives 0 h, 2 min, 5 s and 456 ms, shown as
        // "02", "05" and "45"; hh is computed but no view shows it.
        val hours = remainingTime / MILLIS_PER_HOUR
        val minutes = (remainingTime - hours * MILLIS_PER_HOUR) / MILLIS_PER_MINUTE
        val seconds =
            (remainingTime - hours * MILLIS_PER_HOUR - minutes * MILLIS_PER_MINUTE) / MILLIS_PER_SECOND
        val millis =
            (remainingTime - hours * MILLIS_PER_HOUR - minutes * MILLIS_PER_MINUTE - seconds * MILLIS_PER_SECOND)

        val hh = formatTwoDigits(hours)
        val mm = formatTwoDigits(minutes)
        val ss = formatTwoDigits(seconds)
        val ms = formatMillisecond(millis)

        var strM = mm.toCharArray()
        findViewById<TextView>(R.id.tv_minute_one).text = strM[0].toString()
        findViewById<TextView>(R.id.tv_minute_two).text = strM[1].toString()
        var strS = ss.toCharArray()
        findViewById<TextView>(R.id.tv_second_one).text = strS[0].toString()
        findViewById<TextView>(R.id.tv_second_two).text = strS[1].toString()
        var strMS = ms.toCharArray()
        findViewById<TextView>(R.id.tv_millisecond_one).text = strMS[0].toString()
        findViewById<TextView>(R.id.tv_millisecond_two).text = strMS[1].toString()
    }

    /**
     * Keeps the first two characters above 100: 456 gives "45" and 101 gives "10"; 100 or less
     * gives "00".
     */
    private fun formatMillisecond(value: Long): String {
        val str = value.toString()
        return if (value > 100) {
            str.substring(0, 2)
        } else {
            "00"
        }
    }

    override fun onDestroy() {
        // Stops the countdown and the polling loop so neither touches this activity's views after
        // it is destroyed.
        countDownTimer?.resetTimer()
        handler.removeCallbacks(refreshRunnable)
        super.onDestroy()
    }
}
