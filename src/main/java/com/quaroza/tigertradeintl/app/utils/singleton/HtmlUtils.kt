/*
 * Converts HTML to Spanned text and builds styled pages for news articles. CSSStyleManager reads a
 * CSS template from assets once, fills its placeholders with font sizes from the stored font-size
 * setting and colors from resources, and parses the result with Jsoup into one template document.
 * wrapNewsHtml then puts each article body inside that document. init builds the document, so a
 * manager is ready to wrap as soon as it is constructed.
 */
package com.quaroza.tigertradeintl.app.utils.singleton

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import androidx.core.text.HtmlCompat
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.StringUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getHexColor
import java.io.IOException
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import timber.log.Timber

object HtmlUtils {
    private const val HTML_STYLE_NEWS = "assets_news_style.html"

    /**
     * Inserted just before the template's closing style tag; it loads the font from app resources
     * through the android_res file URL and forces it on body and font tags with !important.
     */
    private const val HTML_STYLE_EXTRA =
            "@font-face{font-family: 'din_regular'; src:url('file:///android_res/font/barlow_regular.ttf');} body{font-family:\"din_regular\"} font{font-family:\"din_regular\" !important}"


    /**
     * 文本转span
     */
    fun fromHtml(content: String): Spanned {
        // Empty input and any parse failure both give an empty span, so callers never get an
        // exception or null.
        if (TextUtils.isEmpty(content)) {
            return SpannableString("")
        }
        return try {
                HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } catch (e: Exception) {
            SpannableString("")
        }
    }


    /**
     * css主题处理器
     */
    class CSSStyleManager {
        private var newsH2Size: String = "20px"
        private var newsBodySize: String = "16px"
        private lateinit var newsCss: String
        /**
         * Colors are resolved once, when the instance is constructed, and the shown code never
         * updates them, so a later theme change is not picked up.
         */
        private var hrefColor: String =
            getHexColor(getCompatColor(R.color.base_link_color))   // 链接颜色
        private var solidColor: String =
            getHexColor(getCompatColor(R.color.base_main_text))
        private var backgroundColor: String =
            getHexColor(getCompatColor(R.color.base_bg))   // html背景
        private var contentColor: String =
            getHexColor(getCompatColor(R.color.base_main_text))   // 文本颜色
        private var titleColor: String =
            getHexColor(getCompatColor(R.color.base_main_text))  // 标题 h2 颜色
        private var quoteColor: String =
            getHexColor(getCompatColor(R.color.base_third_text))  // 注释颜色
        private var mutedColor: String =
            getHexColor(getCompatColor(R.color.base_third_text)) // 次要内容颜色
        private var valueColor: String =
            getHexColor(getCompatColor(R.color.base_main_text))
        /**
         * Stays null until updateCssDocument has run; wrapNewsHtml returns an empty string while
         * it is null.
         */
        private var newsDocument: Document? = null

        init {
            try {
                val open = Utils.app.assets.open(HTML_STYLE_NEWS)
                newsCss = StringUtil.convertInputStreamToString(open)
            } catch (e: IOException) {
                Timber.e("init newsCss fail")
                Timber.e(e)
            }
            // The stored level defaults to 2, which maps to 20px headings and 16px body text; this
            // call also builds the first document.
            updateTextSizePref(DBUtil.getInt("SETTING_FONT_SIZE", 2))
        }

        /**
         * Plain text substitution of each placeholder, for example {h2_size} becomes 20px. The
         * muted placeholder is spelled {mutedColor}, unlike the snake_case names of the others.
         */
        private fun updateCssDocument() {
            // 替换样式
            val replaceCss = newsCss.replace("{h2_size}", newsH2Size)
                    .replace("{body_size}", newsBodySize)
                    .replace("{href_color}", hrefColor)
                    .replace("{background_color}", backgroundColor)
                    .replace("{title_color}", titleColor)
                    .replace("{content_color}", contentColor)
                    .replace("{quote_color}", quoteColor)
                    .replace("{solid_color}", solidColor)
                    .replace("{mutedColor}", mutedColor)
                    .replace(
                            "</style>",
                            "${HTML_STYLE_EXTRA}</style>"
                    )

            // 转换document
            newsDocument = Jsoup.parse(replaceCss)
        }

        /**
         * Levels 1 to 4 step by 2px: level 3 gives an h2 of 22px and a body of 18px, and any other
         * value falls back to the level-2 sizes. Every call rebuilds the parsed document.
         */
        fun updateTextSizePref(fontSize: Int) {
            when (fontSize) {
                1 -> {
                    newsH2Size = "18px"
                    newsBodySize = "14px"
                }
                2 ->{
                    newsH2Size = "20px"
                    newsBodySize = "16px"
                }
                3 -> {
                    newsH2Size = "22px"
                    newsBodySize = "18px"
                }
                4 -> {
                    newsH2Size = "24px"
                    newsBodySize = "20px"
                }
                else -> {
                    newsH2Size = "20px"
                    newsBodySize = "16px"
                }
            }
            updateCssDocument()
        }

        fun wrapNewsHtml(html: String): String {
            if (TextUtils.isEmpty(html)) {
                return ""
            }

            newsDocument ?: return ""

            // Only the body of the incoming HTML is kept, so its head and any styles in it are
            // dropped in favour of the template's.
            val bodyHtml = Jsoup.parse(html).body()

            // The single template document is mutated here: empty() clears the previous article
            // before the new body is appended, so each call replaces the last article.
            newsDocument!!.body().empty().append(bodyHtml.html())

            // Returns the whole page, with the template head and styles around the new body.
            return newsDocument!!.outerHtml()
        }
    }
}
