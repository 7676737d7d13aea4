/*
 * Bottom-sheet dialog that lets the user pick one string from a letter-indexed list, with optional
 * fixed rows for a US entry and an employee-does-not-participate entry. The companion show methods
 * turn either a letter-keyed map or a plain list into IndexBean rows. The init block sizes the
 * window, then wires the RecyclerView, a hovering-header decoration and an IndexBar to that same
 * list. A pick from the adapter or a fixed row goes to the caller's listener and then closes the
 * dialog through onCloseSelectorDialog, while dispatchTouchEvent lets the user drag the whole
 * sheet down to dismiss it.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.widget.openaccount.IndexBar
import com.quaroza.tigertradeintl.widget.openaccount.IndexBean
import com.quaroza.tigertradeintl.widget.openaccount.IndexRecyclerViewAdapter
import com.quaroza.tigertradeintl.widget.openaccount.LevitationDecoration
import java.util.Locale

class OaSelectorDialog(context: Context, themeResId: Int, data: List<IndexBean>, private val orderly: Boolean, private val listener: IndexRecyclerViewAdapter.OnItemClickListener, private val isShowEmpDoNotParticipate:Boolean, private val isShowUS:Boolean) : Dialog(context, themeResId), IndexRecyclerViewAdapter.OnCloseSelectorDialogListener {
    private val indexBeanList:List<IndexBean>
    private var view: View? = null
    private lateinit var recyclerView: RecyclerView//选项列表
    /**
     * Reset to the current y after every ACTION_MOVE, so moveY is the step since the previous
     * event rather than since the touch began.
     */
    private var startY = 0f //down时的位置
    private var moveY = 0f//手指移动的距离
    private lateinit var indexBar:IndexBar

    companion object {
        fun show(context: Context, data: Map<String, List<String>>, orderly: Boolean, listener: IndexRecyclerViewAdapter.OnItemClickListener,isShowEmpDoNotParticipate: Boolean= false, isShowUS: Boolean = true) {
            OaSelectorDialog(context, R.style.my_dialog_style, dataToIndexBean(data,isShowUS), orderly, listener,isShowEmpDoNotParticipate,isShowUS).safeShow(context)
        }

        fun show(context: Context, data: List<String>, orderly: Boolean, listener: IndexRecyclerViewAdapter.OnItemClickListener,isShowEmpDoNotParticipate: Boolean= false,isShowUS: Boolean = true) {
            OaSelectorDialog(context, R.style.my_dialog_style, dataToIndexBean(data), orderly, listener,isShowEmpDoNotParticipate,isShowUS).safeShow(context)
        }

        /**
         * 转换成索引的数据
         */
        private fun dataToIndexBean(data:Map<String, List<String>>,isShowUS: Boolean) :List<IndexBean>{
            val list =  ArrayList<IndexBean>()
            data.forEach {
                it.value.forEach {content->
                    if(isShowUS){
                        if (content != getCompatString(R.string.oa_us)){
                            val indexBean = IndexBean(content)
                            indexBean.firstLetter = it.key
                            list.add(indexBean)
                        }
                    }else{
                        val indexBean = IndexBean(content)
                        indexBean.firstLetter = it.key
                        list.add(indexBean)
                    }
                }
            }
            return list
        }

        /**
         * 转换成索引的数据
         */
        private fun dataToIndexBean(list:List<String>) : List<IndexBean>{
            val listIndex =  ArrayList<IndexBean>()
            list.forEach {
                val indexBean = IndexBean(it)
                // The index letter is the upper-cased first character, e.g. "apple" gives "A"; the
                // list order is kept as given.
                indexBean.firstLetter = indexBean.content!!.uppercase(Locale.getDefault()).substring(0,1)
                listIndex.add(indexBean)
            }
            return listIndex
        }
    }


    init {
        indexBeanList = data
        view = LayoutInflater.from(context).inflate(R.layout.layout_oa_selector_dialog, null)
        view?.let { setContentView(it) }
        window?.apply {
            setWindowAnimations(R.style.oa_selector_bottom_show)
            setGravity(Gravity.BOTTOM)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            // Fixed height of 600dp converted to pixels; a quarter of it is the drag distance
            // needed to dismiss in dispatchTouchEvent.
            attributes.height = dp2px(600f)
        }

        initIndexView()
    }

    /**
     * 初始化IndexBar等控件
     */
    private fun initIndexView() {
        recyclerView = findViewById(R.id.recyclerview)
        indexBar = findViewById(R.id.indexBar)

        //设置数据源是否为自己的
        indexBar.setUseDatasIndex()

        //设置是正序还是逆序
        indexBar.setOrderly(orderly)

        // Needs indexBar already looked up, because initLinear registers it with the decoration
        // and gives it the data.
        initLinear()

        //设置导航栏
        indexBar.bindRecyclerView(recyclerView)

    }

    /**
     * 设置为线性布局
     */
    private fun initLinear (){
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        //初始化悬停索引
        val itemDecoration = LevitationDecoration(context)
        recyclerView.addItemDecoration(itemDecoration)
        itemDecoration.setOnSelectedIndexPosListener(indexBar)

        //设置适配器
        val adapter = IndexRecyclerViewAdapter(indexBeanList)
        adapter.setOnItemClickListener(listener)
        adapter.setOnCloseSelectorDialogListener(this)
        recyclerView.adapter = adapter

        // Bar, decoration and adapter all receive the same list, so the index letters, hovering
        // headers and rows line up.
        indexBar.setSourceDatas(indexBeanList)
        itemDecoration.setDatas(indexBeanList)
        adapter.refresh(indexBeanList)

        findViewById<TextView>(R.id.item_us).setOnClickListener {
            listener.onItemClick(it, getCompatString(R.string.oa_us))
            onCloseSelectorDialog()
        }
        // The fixed rows report their own string resource text to the listener rather than an
        // IndexBean, then close the dialog.
        if (isShowUS){
            findViewById<TextView>(R.id.item_us).visibility = View.VISIBLE
            findViewById<TextView>(R.id.item_us).setOnClickListener {
                listener.onItemClick(it, getCompatString(R.string.oa_us))
                onCloseSelectorDialog()
            }
        }else{
            findViewById<TextView>(R.id.item_us).visibility = View.GONE
        }
        if (isShowEmpDoNotParticipate){
            findViewById<TextView>(R.id.item_emp_do_not_participate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.item_emp_do_not_participate).setOnClickListener {
                listener.onItemClick(it, getCompatString(R.string.oa_regulatoryInfo_emp_do_not_participate))
                onCloseSelectorDialog()
            }
        }else{
            findViewById<TextView>(R.id.item_emp_do_not_participate).visibility = View.GONE
        }
    }


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN ->startY = ev.y
            MotionEvent.ACTION_UP ->{
                // Dismisses only if the sheet was pulled down more than a quarter of the window
                // height (scrollY is negative while the content sits lower) and the last step was
                // downward, e.g. with a height of 1800px scrollY must be below -450; otherwise the
                // sheet snaps back to rest.
                if (view!!.scrollY < -window!!.attributes.height / 4 && moveY > 0) {
                    dismiss()
                }else{
                    view?.scrollTo(0,0)
                }
            }
            MotionEvent.ACTION_MOVE ->{
                moveY = ev.y - startY
                // The sheet follows the finger when the list is at its top and the finger moves
                // down, or when the finger moves up while the sheet is still pulled down, so the
                // list scrolls only once the sheet is back at rest.
                if (!recyclerView.canScrollVertically(-1) && moveY > 0 || moveY < 0 && view!!.scrollY != 0) {
                    view?.scrollBy(0, -moveY.toInt())
                }else if (recyclerView.canScrollVertically(-1) && moveY < 0){
                    view?.scrollBy(0, -moveY.toInt())
                }
                startY = ev.y
                // Clamp so the sheet never rises above its resting position; an upward step larger
                // than the remaining offset would otherwise leave scrollY positive.
                if (view!!.scrollY > 0) {
                    view?.scrollTo(0, 0)
                }
            }
        }
        // While the sheet is displaced, the event is withheld from the dialog's views, so the list
        // neither scrolls nor registers clicks during the drag.
        return if (view!!.scrollY == 0) { //没有滑动，不下滑关闭，父类执行
            super.dispatchTouchEvent(ev)
        } else false
    }

    /**
     * Called by the adapter, which has it registered as its close listener, and by the fixed rows;
     * the isShowing check skips dismiss when the dialog is already closed.
     */
    override fun onCloseSelectorDialog() {
        if (isShowing) {
            dismiss()
        }
    }

}
