/*
 * Runs an onboarding assistant as a chat: each step appends message boxes to the
 * ll_assistant_container LinearLayout, and the dismiss listener of one box builds and appends the
 * next, so control moves through callbacks rather than a loop. On start, initUI reads
 * ASSISTANT_SETTING_STEP from DBUtil and either starts from the beginning, marks the assistant
 * done and opens home, or calls saveSetting. saveSetting rebuilds the answers of the steps already
 * passed, without animation and with empty listeners, then hands off to the first unfinished step.
 * The progress bar is set to 0.25 on start, 0.5 at the news push step and 1 at the watchlist step.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.NotificationManagerCompat
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.ASSISTANT_DONE
import com.quaroza.tigertradeintl.app.config.ASSISTANT_SETTING_STEP
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.AssistantContract
import com.quaroza.tigertradeintl.mvp.presenter.AssistantPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.widget.ProgressView
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox
import com.quaroza.tigertradeintl.widget.assistant.ClientBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class AssistantActivity : BaseInjectActivity<AssistantPresenter>(), AssistantContract.View {
    /**
     * INIT_* values are compared with the stored "ASSISTANT_INIT_STAY" answer and STEP_* values
     * with ASSISTANT_SETTING_STEP; the steps are ordered numbers so that saveSetting can test
     * progress with >=, and no constant exists for 3.
     */
    companion object {
        private val INIT_AGREE = 0
        private val INIT_NO_AGREE = 1
        private val INIT_AGREE_AGAIN = 2

        /**
         * Used as the read default, so -1 means that no step has been stored yet.
         */
        private val STEP_NEVER = -1
        private val STEP_ZERO_INIT = 0
        private val STEP_FIRST_THEME = 1
        private val STEP_SECOND_NOTIFICATION = 2
        private val STEP_FOUR_WATCHLIST = 4
    }

    /**
     * setContentView has to run before initUI, because initUI looks up views of this layout with
     * findViewById.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_assistant)
        initUI()
    }

    override fun initVariables() {
    }

    private fun initUI() {
        val viewProgressView: ProgressView = findViewById<ProgressView>(R.id.vi_assistant_progress_view)
        viewProgressView.setProgressPercent(0.25f)
        val ivAssistantBack: ImageView = findViewById<ImageView>(R.id.iv_assistant_back)
        ivAssistantBack.setOnClickListener(InitUiClickListener(this))
        val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
        // Registered before any box is added below, so the listener sees every box that this
        // activity appends.
        llAssistantContainer.setOnHierarchyChangeListener(InitUiHierarchyListener(this))

        // Example: nothing stored gives -1 and starts at setInit; a stored 4 skips the assistant;
        // a stored 1 goes to saveSetting, which replays up to the theme answer and continues at
        // setNewsPush.
        if (DBUtil.getInt(ASSISTANT_SETTING_STEP, STEP_NEVER) == STEP_NEVER) {
            setInit()
        } else if (DBUtil.getInt(ASSISTANT_SETTING_STEP, -1) == STEP_FOUR_WATCHLIST) {
            // ASSISTANT_DONE is written before openHomeActivity is called.
            DBUtil.put(ASSISTANT_DONE, true)
            openHomeActivity(this)
        } else {
            saveSetting()
        }
    }

    /**
     * Like setInit, setRetain and setTheme, this appends one LoadingBox and leaves the next step
     * to its listener object; addView puts each box at the end of the container, so the container
     * order is the chat order.
     */
    internal fun setInitLater() {
        val box = LoadingBox.Builder(this)
                .setListener(SetInitLaterLoadingListener(this)).build()
        val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
        llAssistantContainer.addView(box)
    }

    /**
     * Entry point when no step is stored; what follows is decided by SetInitLoadingListener.
     */
    private fun setInit() {
        val box = LoadingBox.Builder(this)
                .setListener(SetInitLoadingListener(this)).build()
        val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
        llAssistantContainer.addView(box)
    }

    internal fun setRetain() {
        val box = LoadingBox.Builder(this)
                .setListener(RetainLoadingListener(this)).build()
        val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
        llAssistantContainer.addView(box)
    }

    internal fun setTheme() {
        val box = LoadingBox.Builder(this)
                .setListener(ThemeLoadingListener(this)).build()
        val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
        llAssistantContainer.addView(box)
    }

    /**
     * Moves the progress bar to half before the news push LoadingBox is appended.
     */
    internal fun setNewsPush() {
        val viewProgressView: ProgressView = findViewById<ProgressView>(R.id.vi_assistant_progress_view)
        viewProgressView.setProgressPercent(0.5f)
        val box = LoadingBox.Builder(this)
                .setListener(NewsPushLoadingListener(this)).build()
        val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
        llAssistantContainer.addView(box)
    }

    /**
     * Four levels of nested listeners: the LoadingBox, then an AssistantBox with the permission
     * text, then a ChooseBox with two answers, then a ClientBox echoing the chosen answer. Both
     * answers end in setWatchlist; only the echoed text differs.
     */
    internal fun setOpenNotificationTips() {
        val box = LoadingBox.Builder(this)
                .setListener(object : LoadingBox.OnLoadingBoxListener {
                    override fun onDismissComplete() {
                        val box = AssistantBox.Builder(this@AssistantActivity)
                                .setText(getCompatString(R.string.assistant_notification_permission))
                                .setListener(object : AssistantBox.OnAssistantBoxListener {
                                    override fun onDismissComplete() {
                                        val box = ChooseBox.Builder(this@AssistantActivity)
                                                .setTexts(arrayOf(getCompatString(R.string.assistant_notification_permission_done),
                                                        getCompatString(R.string.assistant_notification_permission_later)))
                                                .setPic(false)
                                                .setListener(object : ChooseBox.OnChooseBoxListener {
                                                    override fun onDismissComplete(index: Int) {
                                                        // Index 0 is the first entry passed to setTexts, the
                                                        // done text; any other index is treated as the later
                                                        // answer.
                                                        if (index == 0) {
                                                            val box = ClientBox.Builder(this@AssistantActivity)
                                                                    .setText(getCompatString(R.string.assistant_notification_permission_done))
                                                                    .setListener(object : ClientBox.OnClientBoxListener {
                                                                        override fun onDismissComplete() {
                                                                            setWatchlist()
                                                                        }
                                                                    }).build()
                                                            val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
                                                            llAssistantContainer.addView(box)
                                                        } else {
                                                            val box = ClientBox.Builder(this@AssistantActivity)
                                                                    .setText(getCompatString(R.string.assistant_notification_permission_later))
                                                                    .setListener(object : ClientBox.OnClientBoxListener {
                                                                        override fun onDismissComplete() {
                                                                            setWatchlist()
                                                                        }
                                                                    }).build()
                                                            val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
                                                            llAssistantContainer.addView(box)
                                                        }
                                                    }
                                                }).build()
                                        val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
                                        llAssistantContainer.addView(box)
                                    }
                                }).build()
                        val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
                        llAssistantContainer.addView(box)
                    }
                }).build()
        val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
        llAssistantContainer.addView(box)
    }

    /**
     * Final step: the progress bar is filled before the watchlist LoadingBox is appended.
     */
    internal fun setWatchlist() {
        val viewProgressView: ProgressView = findViewById<ProgressView>(R.id.vi_assistant_progress_view)
        viewProgressView.setProgressPercent(1f)
        val box = LoadingBox.Builder(this)
                .setListener(WatchlistLoadingListener(this)).build()
        val llAssistantContainer: LinearLayout = findViewById<LinearLayout>(R.id.ll_assistant_container)
        llAssistantContainer.addView(box)
    }

    /**
     * Rebuilds the conversation up to the stored step. Every box uses setAnim(false) and an empty
     * listener, so none of them starts another step. Only the last call in each branch (setRetain,
     * setTheme, setNewsPush or setWatchlist) resumes the live flow.
     */
    private fun saveSetting() {
        val box1 = AssistantBox.Builder(this).
                setText(getCompatString(R.string.assistant_welcome_1)).
                setAnim(false).setListener(object : AssistantBox.OnAssistantBoxListener {}).build()
        // The two welcome messages are replayed in every case.
        findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box1)
        val box2 = AssistantBox.Builder(this).
                setText(getCompatString(R.string.assistant_welcome_2)).
                setAnim(false).setListener(object : AssistantBox.OnAssistantBoxListener {}).build()
        findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box2)

        // A missing value counts as INIT_AGREE. INIT_NO_AGREE echoes the refusal, goes to
        // setRetain and returns, so the theme and later answers are not replayed. INIT_AGREE_AGAIN
        // or any other value replays the leave confirmation and the choice to stay, then falls
        // through to the theme checks.
        if (DBUtil.getInt("ASSISTANT_INIT_STAY", INIT_AGREE) == INIT_AGREE) {
            val box3 = ClientBox.Builder(this).setText(getCompatString(R.string.assistant_welcome_ok)).
                    setAnim(false).setListener(object : ClientBox.OnClientBoxListener {}).build()
            findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box3)
            val box4 = AssistantBox.Builder(this).
                    setText(getCompatString(R.string.assistant_start) + String(Character.toChars(127881))).
                    setAnim(false).setListener(object : AssistantBox.OnAssistantBoxListener {}).build()
            findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box4)
        } else if (DBUtil.getInt("ASSISTANT_INIT_STAY", INIT_AGREE) == INIT_NO_AGREE) {
            val box3 = ClientBox.Builder(this).setText(getCompatString(R.string.assistant_welcome_no)).
                    setAnim(false).setListener(object : ClientBox.OnClientBoxListener {}).build()
            findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box3)
            setRetain()
            return
        } else {
            val box3 = ClientBox.Builder(this).setText(getCompatString(R.string.assistant_welcome_no)).
                    setAnim(false).setListener(object : ClientBox.OnClientBoxListener {}).build()
            findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box3)
            val box4 = AssistantBox.Builder(this).setText(getCompatString(R.string.assistant_confirm_leave_1)
                    + String(Character.toChars(128532)) + getCompatString(R.string.assistant_confirm_leave_2)).
                    setAnim(false).setListener(object : AssistantBox.OnAssistantBoxListener {}).build()
            findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box4)
            val box5 = ClientBox.Builder(this).setText(getCompatString(R.string.assistant_confirm_leave_no)).
                    setAnim(false).setListener(object : ClientBox.OnClientBoxListener {}).build()
            findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box5)
        }

        // Defaults to STEP_ZERO_INIT, so a missing value lands below STEP_FIRST_THEME and resumes
        // at setTheme.
        if (DBUtil.getInt(ASSISTANT_SETTING_STEP, STEP_ZERO_INIT) >= STEP_FIRST_THEME) {
            val box3 = AssistantBox.Builder(this).setText(getCompatString(R.string.assistant_theme_choose)).
                    setAnim(false).setListener(object : AssistantBox.OnAssistantBoxListener {}).build()
            findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box3)

            // On Android Q and later, with "APPEARANCE_FOLLOW_SYSTEM" unset or true, the
            // follow-system text is replayed. Otherwise a day or night picture is shown, chosen by
            // "SETTING_IS_NIGHT_MODE", which defaults to false and so to day.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DBUtil.getBoolean("APPEARANCE_FOLLOW_SYSTEM", true)) {
                val box4 = ClientBox.Builder(this).setText(getCompatString(R.string.assistant_theme_follow_setting)).
                        setAnim(false).setListener(object : ClientBox.OnClientBoxListener {}).build()
                findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box4)
            } else {
                val box4 = ClientBox.Builder(this).
                        setImage(if (DBUtil.getBoolean("SETTING_IS_NIGHT_MODE", false)) R.mipmap.ic_assistant_night else R.mipmap.ic_assistant_day).
                        setAnim(false).setListener(object : ClientBox.OnClientBoxListener {}).build()
                findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box4)
            }

            // Steps 2 and 3 replay the news answer and continue at setWatchlist, while step 1
            // resumes at setNewsPush. Step 4 never reaches here, because initUI handles it first.
            if (DBUtil.getInt(ASSISTANT_SETTING_STEP, STEP_ZERO_INIT) >= STEP_SECOND_NOTIFICATION) {
                val box5 = AssistantBox.Builder(this).setText(getCompatString(R.string.assistant_news_push)).
                        setAnim(false).setListener(object : AssistantBox.OnAssistantBoxListener {}).build()
                findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box5)
                // An unset "SETTING_NOTIFICATION_NEWS_ANNOUNCEMENT" is shown as the yes answer.
                val box6 = ClientBox.Builder(this).
                        setText((if (DBUtil.getBoolean("SETTING_NOTIFICATION_NEWS_ANNOUNCEMENT", true))
                            getCompatString(R.string.assistant_news_push_yes)
                        else
                            getCompatString(R.string.assistant_news_push_no))).
                        setAnim(false).setListener(object : ClientBox.OnClientBoxListener {}).build()
                findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box6)
                setWatchlist()
            } else {
                setNewsPush()
            }
        } else {
            setTheme()
        }
    }

    /**
     * Returns true whenever the state cannot be read. On API 24 and later it asks
     * NotificationManagerCompat. On API 19 to 23 it calls the app ops check through reflection for
     * this app's uid and package. Below 19 it returns true without checking.
     */
    internal fun areNotificationsEnabled(): Boolean {
        return if (Build.VERSION.SDK_INT >= 24) {
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        } else {
            if (Build.VERSION.SDK_INT >= 19) {
                val appOps = getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val appInfo = applicationInfo
                val pkg = applicationContext.packageName
                val uid = appInfo.uid
                try {
                    // checkOpNoThrow and OP_POST_NOTIFICATION are hidden API, reached via reflection
                    val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                    val checkOpNoThrowMethod = appOpsClass.getMethod(
                            "checkOpNoThrow", Integer.TYPE, Integer.TYPE, String::class.java
                    )
                    val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                    // The int read from OP_POST_NOTIFICATION is the op code passed to
                    // checkOpNoThrow.
                    val value = opPostNotificationValue.get(Int::class.java) as Int
                    // Any mode other than MODE_ALLOWED, such as MODE_IGNORED, gives false.
                    return checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED
                } catch (e: Exception) {
                    e.printStackTrace()
                    return true
                }

            } else {
                true
            }
        }
    }

    // Back navigation is disabled while the assistant is shown
    override fun onBackPressed() {

    }
}
