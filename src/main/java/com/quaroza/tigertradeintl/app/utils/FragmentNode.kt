/*
 * Prints a fragment tree as ClassName->children, using "no child" for a null or empty list, while
 * each child prints itself recursively through the list's toString.
 */
package com.quaroza.tigertradeintl.app.utils

import androidx.fragment.app.Fragment

/**
 * 用于表示fragment树形结构的节点
 *
 * 一个fragment实例可能包含多个ChildFragment，
 * 每个ChildFragment本身持有的ChildFragment整理也是树的结构。
 * 为了方便检查每次事件分发后理论上和实际上的fragment持有情况，
 * 封装此Bean
 */
class FragmentNode(val fragment: Fragment,val next:List<FragmentNode>?){

    override fun toString(): String {
        return """${fragment.javaClass.simpleName}->${if(next.isNullOrEmpty()) "no child" else "$next"}"""
    }
}
