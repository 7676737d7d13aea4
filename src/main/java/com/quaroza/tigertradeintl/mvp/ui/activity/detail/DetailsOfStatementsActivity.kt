/*
 * Shows one statement passed in through intent extras: its title, date, attachment count, a
 * tappable link that opens url in an HTML screen, and a non-scrolling list of the attachments.
 * initVariables copies the extras into fields, initViews builds the views and the adapter, and
 * loadDataOnCreate then fills the adapter's Items from docList, so the adapter must exist before
 * requestData runs.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DocumentsListViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class DetailsOfStatementsActivity : BaseInjectActivity<IPresenter>() {

    private lateinit var symbol: String
    private lateinit var type: String
    private lateinit var id: String
    private lateinit var docTitle: String
    private lateinit var date: String
    private lateinit var docList: List<NoticeListResponse.NoticeItem.AttachmentsItem>
    private lateinit var url: String

    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    override fun initVariables() {
        // A missing string extra becomes an empty string, so each lateinit string field is always
        // assigned.
        symbol = intent.getStringExtra("symbol") ?: ""
        type = intent.getStringExtra("type") ?: ""
        id = intent.getStringExtra("id") ?: ""
        docTitle = intent.getStringExtra("title") ?: ""
        date = intent.getStringExtra("date") ?: ""
        url = intent.getStringExtra("url") ?: ""
        // The attachments arrive as one Serializable extra cast without a check; its size drives
        // the file-count text and its elements become the list rows.
        docList = intent.getSerializableExtra("docs") as List<NoticeListResponse.NoticeItem.AttachmentsItem>
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_details_statements)
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_details_statements_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.tv_item_details_statements_title).text = docTitle
        findViewById<TextView>(R.id.tv_item_details_statements_date).text = date
        // The string resource is a format pattern that receives the attachment count, for example
        // 3 for three attachments.
        findViewById<TextView>(R.id.tv_item_details_statements_files_tip).text = String.format(getCompatString(R.string.detail_filling_details_statements_files_tip), docList.size)

        val seeHtml = SpannableStringBuilder()
        seeHtml.append(getCompatString(R.string.detail_filling_details_statements_visit_web1))
        seeHtml.append(" ")
        seeHtml.append(getCompatString(R.string.detail_filling_details_statements_visit_web2))
        // Only this last piece becomes the link, so its length is kept to locate it at the end of
        // the builder.
        val tail = getCompatString(R.string.detail_filling_details_statements_visit_web3)
        seeHtml.append(" ")
        seeHtml.append(tail)
        // The span runs from length minus tail length to the end: pieces of 5, 4 and 6 characters
        // plus two spaces give 17 characters, with the link covering 11 to 17.
        seeHtml.setSpan(object : ClickableSpan() {
            // Colors the link with the app's link color and drops the default underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getCompatColor(R.color.base_link_color)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                openHtmlActivity(this@DetailsOfStatementsActivity, url)
            }
        }, seeHtml.length - tail.length, seeHtml.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_item_details_statements_see_more).text = seeHtml
        // The TextView only passes taps to the ClickableSpan when LinkMovementMethod is set.
        findViewById<TextView>(R.id.tv_item_details_statements_see_more).movementMethod = LinkMovementMethod.getInstance()

        adapter = MultiTypeAdapter()
        adapter.setItems(dataItems)
        // Each AttachmentsItem in dataItems is drawn by DocumentsListViewBinder.
        adapter.register(NoticeListResponse.NoticeItem.AttachmentsItem::class.java, DocumentsListViewBinder())

        // Vertical scrolling is refused here and nested scrolling is turned off below, so the list
        // never scrolls by itself.
        findViewById<RecyclerView>(R.id.rv_details_statements).layoutManager =
                object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
        findViewById<RecyclerView>(R.id.rv_details_statements).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_details_statements).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_details_statements).isFocusableInTouchMode = false
        findViewById<RecyclerView>(R.id.rv_details_statements).adapter = adapter
        findViewById<RecyclerView>(R.id.rv_details_statements)
                .itemAnimator.let { (it as SimpleItemAnimator).supportsChangeAnimations = false }
    }

    override fun loadDataOnCreate() {
        requestData()
    }

    private fun requestData() {
        // Clearing first stops repeated calls from adding duplicate rows; an empty docList leaves
        // the list empty.
        dataItems.clear()
        docList.forEach {
            dataItems.add(it)
        }
        adapter.notifyDataSetChanged()
    }
}
