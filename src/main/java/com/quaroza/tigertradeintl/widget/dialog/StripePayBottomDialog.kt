/*
 * Collects card details in a bottom sheet and pays for an order through the Stripe Android SDK.
 * When the fragment is created it posts the order type, goods and currency to the payment service,
 * which returns a PaymentIntent client secret, a publishable key and an order id; these build the
 * `Stripe` client, and `startCheckout` then wires field validation and the pay button. Pressing
 * pay confirms the PaymentIntent, and the SDK reports back through `onActivityResult`. A succeeded
 * intent starts a one-second poll of the backend order status, which ends in `paySuccess`,
 * `payFail` or continued polling. The listener is told of cancel, success or failure, and the
 * secret, key and order id survive recreation through the saved instance state.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.stripe.android.ApiResultCallback
import com.stripe.android.PaymentAuthConfig
import com.stripe.android.PaymentIntentResult
import com.stripe.android.Stripe
import com.stripe.android.model.Card
import com.stripe.android.model.CardParams
import com.stripe.android.model.ConfirmPaymentIntentParams
import com.stripe.android.model.PaymentMethodCreateParams
import com.stripe.android.model.StripeIntent
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.showKeyboard
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.request.PlaceOrderRequest
import com.quaroza.tigertradeintl.widget.BankCardTextWatcher

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import timber.log.Timber

class StripePayBottomDialog : BottomSheetDialogFragment() {
    companion object {
        /**
         * Packs the order data into the fragment arguments; the bundle keys must match the ones
         * `onCreate` reads back.
         */
        fun newInstance(orderType: String,currency:String,price:String,goodList:ArrayList<PlaceOrderRequest.Good>): StripePayBottomDialog {
            val args = Bundle()
            args.putString("orderType",orderType)
            args.putString("currency",currency)
            args.putString("price",price)
            args.putParcelableArrayList("goodList",goodList)
            val fragment =
                StripePayBottomDialog()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Receives the outcome callbacks; it is nullable, so every outcome is silently dropped when no
     * listener has been set.
     */
    private var listener: OnStripePayBottomDialogListener? = null
    /**
     * Holds the order-status polling interval while it runs; `getOrderStatus` treats null as
     * "polling stopped" and ignores late responses.
     */
    private var subscription: Disposable? = null
    /**
     * Assigned only once the client secret and publishable key are known, either from the network
     * in `getClientSecret` or from saved state in `onCreate`; `isInitialized` checks on it gate
     * checkout setup and state saving.
     */
    private lateinit var stripe: Stripe
    private lateinit var loading: LottieAnimationView
    private lateinit var edtCardNumber: EditText
    private lateinit var edtExpiredDateMonth: EditText
    private lateinit var edtExpiredDateYear: EditText
    private lateinit var edtCvv: EditText
    private lateinit var payButton:Button
    private lateinit var viewDate: View
    private lateinit var tvCardNumber: TextView
    private lateinit var tvExpiredDate: TextView
    private lateinit var tvCvv: TextView
    private lateinit var ivCardIcon: ImageView
    private lateinit var publishableKey: String
    private lateinit var paymentIntentClientSecret: String
    private lateinit var orderType:String
    private lateinit var currency:String
    private lateinit var price:String
    private lateinit var orderId:String
    private lateinit var goodList:ArrayList<PlaceOrderRequest.Good>
    /**
     * Callbacks for the three outcomes of the dialog: cancel by the user, a confirmed order, or
     * failure with a message.
     */
    interface OnStripePayBottomDialogListener {
        fun payCancel()
        fun paySuccess()
        fun payFail(msg:String)
    }

    fun setStripePayBottomDialogListenerListener(listener: OnStripePayBottomDialogListener) {
        this.listener = listener
    }

    /**
     * Inflates the layout, binds every view field, focuses the card number with the keyboard
     * shown, and labels the pay button with the price.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.layout_stripe_pay_dialog, container, false)
        payButton = view.findViewById(R.id.btn_stripe_pay)
        loading = view.findViewById(R.id.lottie_stripe_pay_loading)
        edtCardNumber = view.findViewById(R.id.edt_stripe_pay_show)
        edtExpiredDateMonth = view.findViewById(R.id.edt_stripe_pay_expired_month)
        edtExpiredDateYear = view.findViewById(R.id.edt_stripe_pay_expired_year)
        edtCvv = view.findViewById(R.id.edt_stripe_pay_cvv)
        viewDate = view.findViewById(R.id.view_stripe_pay_expired_date)
        tvCardNumber = view.findViewById(R.id.tv_stripe_pay_card_number_invalid)
        tvExpiredDate = view.findViewById(R.id.tv_stripe_pay_expired_date_invalid)
        tvCvv = view.findViewById(R.id.tv_stripe_pay_cvv_invalid)
        ivCardIcon = view.findViewById(R.id.iv_stripe_pay_card_icon)
        edtCardNumber.requestFocus()
        edtCardNumber.showKeyboard()
        // The watcher reports a brand string as the number is typed; each known brand shows its
        // icon, and two cases hide the icon.
        BankCardTextWatcher.bind(edtCardNumber,object :
            BankCardTextWatcher.OnBankCardTextWatcherListener {
            override fun getBrandCard(brand: String) {
                when(brand){
                    "STRIPE_CARD_AMERICAN_EXPRESS" ->{
                        ivCardIcon.visibility = View.VISIBLE
                        ivCardIcon.setImageDrawable(getDrawable(R.mipmap.ic_stripecard_american_express))
                    }
                    "STRIPE_CARD_CHINA_UNIONPAY" ->{
                        ivCardIcon.visibility = View.VISIBLE
                        ivCardIcon.setImageDrawable(getDrawable(R.mipmap.ic_stripecard_china_unionpay))
                    }
                    "STRIPE_CARD_DINERS_NONE" ->{
                        ivCardIcon.visibility = View.GONE
                    }
                    "STRIPE_CARD_DINERS_CLUB" ->{
                        ivCardIcon.visibility = View.VISIBLE
                        ivCardIcon.setImageDrawable(getDrawable(R.mipmap.ic_stripecard_discover_diner))
                    }
                    "STRIPE_CARD_MASTERCARD" ->{
                        ivCardIcon.visibility = View.VISIBLE
                        ivCardIcon.setImageDrawable(getDrawable(R.mipmap.ic_stripecard_master_card))
                    }
                    "STRIPE_CARD_VISA" ->{
                        ivCardIcon.visibility = View.VISIBLE
                        ivCardIcon.setImageDrawable(getDrawable(R.mipmap.ic_stripecard_visa))
                    }
                    "STRIPE_CARD_JCB" ->{
                        ivCardIcon.visibility = View.VISIBLE
                        ivCardIcon.setImageDrawable(getDrawable(R.mipmap.ic_stripecard_american_jcb))
                    }
                    else ->{
                        ivCardIcon.visibility = View.GONE
                    }
                }
            }

        })
        val str = getCompatString(R.string.order_book_stripe_pay)
        payButton.text = String.format(str,price)
        // `startCheckout` uses the view fields, so it must run after they are assigned above; this
        // covers the case where the Stripe client already exists when the view is built, as it
        // does after restoring from saved state.
        if (::stripe.isInitialized) {
            startCheckout()
        }
        return view
    }
    /**
     * Installs the focus listeners and the pay click handler; until this runs the pay button has
     * no click listener.
     */
    private fun startCheckout() {
        // Gaining focus clears the error state; losing focus with fewer than 17 characters in the
        // field shows the card-number error.
        edtCardNumber.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus){
                    edtCardNumber.background = getDrawable(R.drawable.stripe_input_normal_bg)
                    tvCardNumber.visibility = View.GONE
                }else{
                    if (edtCardNumber.length() < 17){
                        edtCardNumber.background = getDrawable(R.drawable.stripe_input_error_bg)
                        tvCardNumber.visibility = View.VISIBLE
                    }
                }
            }
        }

        // The month field only clears the shared date error on focus; the combined month/year
        // check runs when the year field loses focus.
        edtExpiredDateMonth.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus){
                    viewDate.background = getDrawable(R.drawable.stripe_input_normal_bg)
                    tvExpiredDate.visibility = View.GONE
                }
            }
        }
        edtExpiredDateYear.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus){
                    viewDate.background = getDrawable(R.drawable.stripe_input_normal_bg)
                    tvExpiredDate.visibility = View.GONE
                }else{
                    // A non-numeric or empty month parses to 0; e.g. month 13 with year 27 shows
                    // the error, and a 4-digit year fails the length-2 test whatever the month.
                    val month = edtExpiredDateMonth.text.toString().toIntOrNull()?:0
                    if (edtExpiredDateYear.length() != 2 || month > 12){
                        viewDate.background = getDrawable(R.drawable.stripe_input_error_bg)
                        tvExpiredDate.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Any CVC other than exactly 3 characters shows the error when focus leaves.
        edtCvv.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus){
                    edtCvv.background = getDrawable(R.drawable.stripe_input_normal_bg)
                    tvCvv.visibility = View.GONE
                }else{
                    if (edtCvv.length() != 3){
                        edtCvv.background = getDrawable(R.drawable.stripe_input_error_bg)
                        tvCvv.visibility = View.VISIBLE
                    }

                }

            }
        }


        payButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Clearing focus fires the blur listeners above, so field errors appear before the
                // card is checked.
                edtCardNumber.clearFocus()
                edtExpiredDateMonth.clearFocus()
                edtExpiredDateYear.clearFocus()
                edtCvv.clearFocus()
                val cardNum = edtCardNumber.text.toString()
                val cardCvv = edtCvv.text.toString()
                val month = edtExpiredDateMonth.text.toString().toIntOrNull() ?: 0
                val year = edtExpiredDateYear.text.toString().toIntOrNull() ?: 0
                // Month and year go to the SDK as typed integers; unparsable text becomes 0.
                val cardsInput = CardParams(cardNum, month, year,cardCvv)
                val params = PaymentMethodCreateParams.createCard(cardsInput)

                val card = Card.create(cardNum, month, year, cardCvv)
                // Confirmation only goes ahead when the number, expiry and CVC all pass the SDK's
                // card checks.
                if (card.validateCard() && card.validateExpiryDate() && card.validateCVC()){

                    val confirmPaymentParams = ConfirmPaymentIntentParams
                        .createWithPaymentMethodCreateParams(params, paymentIntentClientSecret)
                    // Passing the fragment makes the SDK deliver the result, including any
                    // authentication step, to this fragment's `onActivityResult`.
                    stripe.confirmPayment(this@StripePayBottomDialog, confirmPaymentParams)
                    // Blocking cancel while the payment is in flight keeps back or outside taps
                    // from closing the sheet before the result arrives.
                    this@StripePayBottomDialog.isCancelable = false
                    showLoading()
                }else{
                    // Each check runs independently, so every failing field shows its error at
                    // once rather than only the first.
                    if(!card.validateNumber()){
                        edtCardNumber.background = getDrawable(R.drawable.stripe_input_error_bg)
                        tvCardNumber.visibility = View.VISIBLE
                    }
                    if (!card.validateExpiryDate()){
                        viewDate.background = getDrawable(R.drawable.stripe_input_error_bg)
                        tvExpiredDate.visibility = View.VISIBLE
                    }
                    if (!card.validateCVC()){
                        edtCvv.background = getDrawable(R.drawable.stripe_input_error_bg)
                        tvCvv.visibility = View.VISIBLE
                    }
                }
            }

        })

    }

    /**
     * Reads the arguments with empty defaults, then either restores the payment session from saved
     * state or fetches a new one from the backend.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.watchlist_bottom_sheet_style
        )
        orderType = arguments?.getString("orderType")?:""
        currency = arguments?.getString("currency")?:""
        price = arguments?.getString("price")?:""
        goodList = arguments?.getParcelableArrayList("goodList")?: arrayListOf<PlaceOrderRequest.Good>()
        val savedSecret = savedInstanceState?.getString("clientSecret")
        // The saved client secret is the marker for a restorable session; without it a new order
        // and PaymentIntent are requested.
        if (savedSecret != null) {
            paymentIntentClientSecret = savedSecret
            publishableKey = savedInstanceState?.getString("publishableKey") ?: ""
            orderId = savedInstanceState?.getString("orderId") ?: ""
            // The application context is used so the client does not hold on to this fragment's
            // activity.
            stripe = Stripe(requireContext().applicationContext, publishableKey)
        } else {
            getClientSecret()
        }

    }

    /**
     * State is saved only after the Stripe client exists, since before that the secret, key and
     * order id are unset `lateinit` fields and reading them would throw.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::stripe.isInitialized) {
            outState.putString("clientSecret", paymentIntentClientSecret)
            outState.putString("publishableKey", publishableKey)
            outState.putString("orderId", orderId)
        }
    }
    /**
     * Makes the bottom sheet wrap its content and opens it at the full content height.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog
        val bottomSheet =
            dialog.delegate.findViewById<View>(R.id.design_bottom_sheet)!!
        bottomSheet.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        val contentView = view!!
        // Expand the sheet to the measured height of the content once laid out
        contentView.post {
            val behavior = BottomSheetBehavior.from(contentView.parent as View)
            behavior.peekHeight = contentView.measuredHeight
        }
    }

    /**
     * Runs only for user cancellation, which is blocked while `isCancelable` is false during
     * confirmation.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.payCancel()
    }
    /**
     * Stops polling so no further status requests are started after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
        hideLoading()
    }


    /**
     * Hands the result to the SDK, which turns it into a PaymentIntent result when the request
     * code belongs to a payment confirmation.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        stripe.onPaymentResult(requestCode, data, object : ApiResultCallback<PaymentIntentResult> {
            override fun onSuccess(result: PaymentIntentResult) {
                // Only a succeeded intent moves on to polling; every other status gives the form
                // back to the user.
                when(result.intent.status){
                    StripeIntent.Status.Succeeded ->{
                        // The backend order status, not the intent status, decides the final
                        // outcome, so the dialog keeps its loading state until polling resolves.
                        startTimer(orderId)
                        Timber.w("StripePayBottomDialog Stripe Succeeded")

                    }
                    // Reconfigures 3DS2 with a 10 timeout and 12-size label text, stops the
                    // loading state and makes the dialog cancelable again so the user can retry or
                    // leave.
                    StripeIntent.Status.RequiresPaymentMethod->{
                        val uiCustomization = PaymentAuthConfig.Stripe3ds2UiCustomization.Builder()
                            .setLabelCustomization(
                                PaymentAuthConfig.Stripe3ds2LabelCustomization.Builder()
                                    .setTextFontSize(12)
                                    .build()
                            )
                            .build()
                        PaymentAuthConfig.init(
                            PaymentAuthConfig.Builder()
                                .set3ds2Config(
                                    PaymentAuthConfig.Stripe3ds2Config.Builder()
                                        .setTimeout(10)
                                        .setUiCustomization(uiCustomization)
                                        .build()
                                )
                                .build()
                        )
                        hideLoading()
                        this@StripePayBottomDialog.isCancelable = true
                        Timber.w("StripePayBottomDialog Stripe RequiresPaymentMethod")
                    }
                    // Same handling as the branch above: 3DS2 config reset, loading hidden, dialog
                    // cancelable again.
                    StripeIntent.Status.RequiresAction->{
                        val uiCustomization = PaymentAuthConfig.Stripe3ds2UiCustomization.Builder()
                            .setLabelCustomization(
                                PaymentAuthConfig.Stripe3ds2LabelCustomization.Builder()
                                    .setTextFontSize(12)
                                    .build()
                            )
                            .build()
                        PaymentAuthConfig.init(
                            PaymentAuthConfig.Builder()
                                .set3ds2Config(
                                    PaymentAuthConfig.Stripe3ds2Config.Builder()
                                        .setTimeout(10)
                                        .setUiCustomization(uiCustomization)
                                        .build()
                                )
                                .build()
                        )
                        hideLoading()
                        this@StripePayBottomDialog.isCancelable = true
                        Timber.w("StripePayBottomDialog Stripe RequiresPaymentMethod")
                    }
                    else->{
                        val uiCustomization = PaymentAuthConfig.Stripe3ds2UiCustomization.Builder()
                            .setLabelCustomization(
                                PaymentAuthConfig.Stripe3ds2LabelCustomization.Builder()
                                    .setTextFontSize(12)
                                    .build()
                            )
                            .build()
                        PaymentAuthConfig.init(
                            PaymentAuthConfig.Builder()
                                .set3ds2Config(
                                    PaymentAuthConfig.Stripe3ds2Config.Builder()
                                        .setTimeout(10)
                                        .setUiCustomization(uiCustomization)
                                        .build()
                                )
                                .build()
                        )
                        hideLoading()
                        this@StripePayBottomDialog.isCancelable = true
                        Timber.w("StripePayBottomDialog Stripe RequiresPaymentMethod")
                    }
                }

            }

            // An SDK error ends the dialog at once and reports the exception text as the failure
            // message.
            override fun onError(e: Exception) {
                listener?.payFail(e.toString())
                dismissAllowingStateLoss()
                Timber.w("StripePayBottomDialog Payment failed $e")
            }

        })
    }






    /**
     * Creates the order and its PaymentIntent on the backend; on code 200 it stores the session
     * values, builds the Stripe client and enables checkout.
     */
    private fun getClientSecret() {
        MyApplication.appComponent.serviceManager().paymentService
            .getPortfolioPosition(PlaceOrderRequest(orderType, goodList,currency))
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe(Consumer {
                // The response can arrive after the fragment is detached, when `requireContext`
                // would throw, so it is dropped.
                if (!isAdded) {
                    return@Consumer
                }
                // Any other code only shows a toast; the Stripe client stays unset and the pay
                // button does nothing.
                if (it.code == 200) {
                    paymentIntentClientSecret = it.data.stripClientSecret
                    publishableKey = it.data.stripPublishableKey
                    orderId = it.data.orderId
                    //Configure the SDK with your Stripe publishable key so that it can make requests to the Stripe API
                    stripe = Stripe(
                        requireContext().applicationContext,
                        publishableKey
                    )
                    startCheckout()
                } else {
                    ToastUtil.showToast(it.message)
                    Timber.w("StripePayBottomDialog Fail " + it.message)
                }
            }, Consumer<Throwable> {
                Timber.w("StripePayBottomDialog Fail " + it.message)
            })

    }
    /**
     * Fetches the backend status of the order once per poll tick; only "SUCCESS" finishes the
     * payment, and any other status leaves polling running.
     */
    private fun getOrderStatus(orderId: String) {
        MyApplication.appComponent.serviceManager().paymentService
            .getOrderStatus(orderId)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe(Consumer {
                // Disposing the interval does not cancel requests already sent, so responses that
                // arrive after `stopTimer` find a null subscription and are ignored.
                if (subscription == null) {
                    return@Consumer
                }
                if (it.code == 200) {
                    when(it.data.order.orderStatus){
                        "SUCCESS"->{
                            stopTimer()
                            listener?.paySuccess()
                            dismissAllowingStateLoss()
                        }
                    }

                } else {
                    // A non-200 reply stops polling and reports the server message as the failure.
                    stopTimer()
                    listener?.payFail(it.message)
                    dismissAllowingStateLoss()
                    Timber.w("StripePayBottomDialog Fail " + it.message)
                }
            }, Consumer {
                if (subscription == null) {
                    return@Consumer
                }
                // A request error also ends polling; a null throwable message is reported as an
                // empty string.
                stopTimer()
                listener?.payFail(it.message?:"")
                dismissAllowingStateLoss()
                Timber.w("StripePayBottomDialog Fail " + it.message)
            })

    }
    /**
     *  Polls the order status every second until it is stopped.
     */
    private fun startTimer(orderId: String) {
        Timber.w("StripePayBottomDialog startTimer")
        // Disposing first keeps at most one interval alive, so a repeated success callback cannot
        // double the request rate.
        stopTimer()
        // The first tick fires after 1000 ms, then every 1000 ms; each tick starts a new status
        // request, which can overlap one still in flight.
        subscription = Observable.interval(1 * 1000, 1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(position: Long) {
                    getOrderStatus(orderId)
                }
            })

    }

    /**
     * Safe to call when nothing is running; clearing the field is what makes pending status
     * responses be ignored.
     */
    private fun stopTimer() {
        Timber.w("StripePayBottomDialog stopTimer")
        subscription?.dispose()
        subscription = null
    }

    private fun showLoading() {
        updateLoading(true)
    }

    private fun hideLoading() {
        updateLoading(false)
    }



    /**
     * Loading clears the button label and disables it so the animation shows in its place;
     * stopping restores the price label and enables the button.
     */
    private fun updateLoading(startLoading: Boolean) {
        if (startLoading) {
            payButton.text = ""
            payButton.isEnabled = false
            loading.visibility = View.VISIBLE
            // The `isAnimating` checks keep repeated calls from restarting or cancelling the
            // animation twice.
            if (!loading.isAnimating) {
                loading.playAnimation()
            }
        } else {
            val str = getCompatString(R.string.order_book_stripe_pay)
            payButton.text = String.format(str,price)
            payButton.isEnabled = true
            loading.visibility = View.GONE
            if (loading.isAnimating) {
                loading.cancelAnimation()
            }
        }
    }
}
