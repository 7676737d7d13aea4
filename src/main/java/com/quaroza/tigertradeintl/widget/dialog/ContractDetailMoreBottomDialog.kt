/*
 * Shows a bottom sheet listing a row of tappable actions, each made of an icon and a name.
 * newInstance stores the actions in the arguments bundle and sets the click callback directly on
 * the instance. onCreate reads the actions back out of the bundle, and onCreateView, which the
 * fragment lifecycle runs afterwards, inflates one item view per action. A tap reports the
 * action's index in the array together with the dialog itself, so the caller can dismiss it.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import kotlinx.parcelize.Parcelize

class ContractDetailMoreBottomDialog : BottomSheetDialogFragment() {

    private var actions: Array<Action>? = null

    /**
     * Receives the tapped position and this dialog; it is held only in this field, not in the
     * arguments bundle.
     */
    private var onItemClickListener: ((Int, ContractDetailMoreBottomDialog) -> Unit)? = null

    companion object {
        fun newInstance(
            actions: Array<Action>,
            onItemClickListener: (Int, ContractDetailMoreBottomDialog) -> Unit
        ): ContractDetailMoreBottomDialog {
            return ContractDetailMoreBottomDialog()
                .apply {
                    arguments = Bundle().apply {
                        putParcelableArray("actions", actions)
                    }
                    this.onItemClickListener = onItemClickListener
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)

        arguments?.let {
            it.getParcelableArray("actions")?.let { array ->
                actions = array.map { p -> p as Action }.toTypedArray()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val contentView = inflater.inflate(R.layout.layout_contract_detail_more_bottom_dialog, container, false)

        val llContainer: LinearLayout = contentView.findViewById(R.id.ll_contract_detail_more_container)

        // If no actions were read in onCreate, the container is left empty.
        actions?.forEachIndexed { index, action ->
            val itemView = inflater.inflate(R.layout.layout_contract_detail_more_item, null)
            itemView.findViewById<ImageView>(R.id.iv_contract_detail_more_item_icon).setImageResource(action.iconResId)
            itemView.findViewById<TextView>(R.id.tv_contract_detail_more_item_name).text = action.name
            itemView.setOnClickListener {
                onItemClickListener?.invoke(index, this)
            }
            // A zero width with weight 1 splits a horizontal container evenly among the items, so
            // three actions each get a third of the row.
            val layoutParams = LinearLayout.LayoutParams(0, WRAP_CONTENT).apply {
                weight = 1f
            }
            itemView.layoutParams = layoutParams

            llContainer.addView(itemView)
        }

        return contentView
    }

    @Parcelize
    data class Action(
            val iconResId: Int,
            val name: String
    ) : Parcelable
}
