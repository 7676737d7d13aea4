/*
 * Models a process response as plain data: a Status with the current step code, button text, link
 * and step labels, plus a MaterialInfo grouping four kinds of wrong material. Only
 * error_description may be null.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OaProcess(
    val is_link: Boolean,
    val activate_need_proof: Boolean,
    val status: Status,
    val material_info: MaterialInfo,
    val error_description: String?
) {
    data class Status(
        val status: String,
        val step_code: Int,
        val btn_text: String,
        val link: String,
        val step: List<String>
    )
    data class MaterialInfo(
        val wrong_work_profile: WrongWorkProfile,
        val wrong_proof: WrongProof,
        val wrong_assets: WrongAssets,
        val wrong_basic_profile: WrongBasicProfile
    ) {
        /**
         * These four classes have identical fields but stay separate types, so one category can't
         * be passed as another. Nothing here forces fields and descriptions to match in length.
         */
        data class WrongWorkProfile(
            val fields: List<String>,
            val descriptions: List<String>
        )
        data class WrongProof(
            val fields: List<String>,
            val descriptions: List<String>
        )
        data class WrongAssets(
            val fields: List<String>,
            val descriptions: List<String>
        )
        data class WrongBasicProfile(
            val fields: List<String>,
            val descriptions: List<String>
        )
    }
}
