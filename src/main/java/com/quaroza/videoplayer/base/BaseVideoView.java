/*
 * Hosts a BasePlayer in a FrameLayout and uses the player's state codes to decide what start,
 * pause and release do. setPlayerConfig makes this view the player's state and size listener, so
 * each reported state lands in currentState. start opens the source only from IDLE: it builds a
 * TextureRenderView inside a RenderContainerView in the surface container, takes audio focus, then
 * plays. release and destroy tear these down, and closeVideo returns the view to IDLE. Fullscreen
 * moves the whole view under the activity's content view and later back to its remembered parent,
 * index and layout params.
 */
package com.quaroza.videoplayer.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.quaroza.videoplayer.listener.OnFullscreenChangedListener;
import com.quaroza.videoplayer.listener.OnStateChangedListener;
import com.quaroza.videoplayer.listener.OnVideoSizeChangedListener;
import com.quaroza.videoplayer.render.TextureRenderView;
import com.quaroza.videoplayer.util.VideoUtils;

/**
 * A video view: inflates its layout, plays {@link #getVideoUrlPath()} through the player of its
 * {@link PlayerConfig} into a render view in the surface container, and follows the player's state
 * codes ({@link BasePlayer#STATE_IDLE} and the others) through {@link #onStateChange(int)}.
 */
public abstract class BaseVideoView extends FrameLayout
        implements IVideoView, OnStateChangedListener, OnVideoSizeChangedListener {
    /**
     * Looked up in the inflated layout, so getSurfaceContainerId must name a ViewGroup inside
     * getLayoutId's layout.
     */
    private final ViewGroup surfaceContainer;
    private PlayerConfig playerConfig;
    private String videoUrlPath;
    /**
     * The last state the player reported, except that closeVideo sets IDLE itself.
     */
    private int currentState = BasePlayer.STATE_IDLE;
    private RenderContainerView renderContainerView;
    private PlayerAudioManager playerAudioManager;
    private OnFullscreenChangedListener onFullscreenChangedListener;
    private boolean fullScreen;
    /**
     * normalParent, normalIndex and normalLayoutParams record where the view sat before
     * fullscreen, so leaving it can restore the same slot.
     */
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalLayoutParams;

    public BaseVideoView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // These abstract methods run inside the superclass constructor, before the subclass's
        // fields are initialised, so they can only return constants.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        surfaceContainer = findViewById(getSurfaceContainerId());
    }

    protected abstract int getLayoutId();

    protected abstract int getSurfaceContainerId();

    /** "normal", "simple" or "float". */
    public abstract String getVideoViewType();

    public abstract void updateVideoViewType(String type, boolean shareEnable);

    /** @return true when the view used the back key */
    public abstract boolean onBackKeyPressed();

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
        // The player holds a single listener of each kind, so if two views share a player only the
        // last one set follows its state.
        playerConfig.getPlayer().setOnStateChangedListener(this);
        playerConfig.getPlayer().setOnVideoSizeChangedListener(this);
    }

    public String getVideoUrlPath() {
        return videoUrlPath;
    }

    public void setVideoUrlPath(String videoUrlPath) {
        this.videoUrlPath = videoUrlPath;
    }

    public void setOnFullScreenChangeListener(OnFullscreenChangedListener onFullscreenChangedListener) {
        this.onFullscreenChangedListener = onFullscreenChangedListener;
    }

    /**
     * Opens the source when nothing is open (or after an error or the end), then plays.
     */
    public void start() {
        if (playerConfig == null || TextUtils.isEmpty(videoUrlPath)) return;
        // release ends by setting IDLE, so the check below opens the source again.
        if (currentState == BasePlayer.STATE_ERROR || currentState == BasePlayer.STATE_COMPLETED) release();
        BasePlayer player = playerConfig.getPlayer();
        if (currentState == BasePlayer.STATE_IDLE) {
            // initPlayer reports PREPARING at once, which moves currentState off IDLE, so a second
            // start during preparation doesn't build another render view.
            player.initPlayer(Uri.parse(videoUrlPath));
            // The player is set before the render view is attached, so it gets the first surface.
            TextureRenderView renderView = new TextureRenderView(getContext());
            // Any other state already has an open source, so only play runs, for example when
            // resuming from PAUSED.
            renderView.setPlayer(player);
            addRenderContainer(new RenderContainerView(getContext(), renderView));
            playerAudioManager = new PlayerAudioManager(getContext(), player);
            playerAudioManager.requestAudioFocus();
        }
        player.play();
    }

    public void pause() {
        // IDLE and ERROR have nothing to pause. During PREPARING the player's pause still runs,
        // but BasePlayer reports PAUSED only once prepared.
        if (playerConfig != null && currentState != BasePlayer.STATE_IDLE && currentState != BasePlayer.STATE_ERROR) {
            playerConfig.getPlayer().pause();
        }
    }

    /**
     * Closes the source; the next {@link #start()} opens it again.
     */
    public void release() {
        if (playerConfig != null) playerConfig.getPlayer().release();
        // closeVideo runs even without a player config, so the render view and audio manager are
        // cleared in any case.
        closeVideo();
    }

    public void destroy() {
        if (playerConfig != null) playerConfig.getPlayer().destroy();
        closeVideo();
    }

    private void closeVideo() {
        if (renderContainerView != null) getRenderContainerViewOffParent();
        renderContainerView = null;
        if (playerAudioManager != null) playerAudioManager.destroy();
        playerAudioManager = null;
        // IDLE is set directly instead of waiting for the player, so the next start reopens the
        // source.
        onStateChange(BasePlayer.STATE_IDLE);
    }

    public boolean isPlaying() {
        // A closed source reads as not playing without asking the player.
        return playerConfig != null && currentState != BasePlayer.STATE_IDLE && playerConfig.getPlayer().isPlaying();
    }

    public boolean isInPrepareState() {
        return currentState == BasePlayer.STATE_PREPARING;
    }

    /**
     * True from PREPARED through COMPLETED, which includes buffering and paused.
     */
    public boolean isInPlaybackState() {
        return currentState != BasePlayer.STATE_IDLE && currentState != BasePlayer.STATE_ERROR
                && currentState != BasePlayer.STATE_PREPARING;
    }

    public void setAudioVolume(float audioVolume) {
        if (playerConfig != null) playerConfig.getPlayer().setAudioVolume(audioVolume);
    }

    /**
     * @return the player's volume, or defaultValue while no source is open
     */
    public float getAudioVolume(float defaultValue) {
        // For example, a volume control asked before start gets defaultValue back.
        if (playerConfig == null || currentState == BasePlayer.STATE_IDLE) return defaultValue;
        return playerConfig.getPlayer().getAudioVolume();
    }

    @Override
    public void onStateChange(int state) {
        currentState = state;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Size reports that arrive with no container, before start or after close, are dropped.
        if (renderContainerView != null) renderContainerView.setVideoSize(width, height);
    }

    @Override
    public void addRenderContainer(RenderContainerView renderContainerView) {
        this.renderContainerView = renderContainerView;
        // Index 0 places the video beneath the container's other children.
        surfaceContainer.addView(renderContainerView, 0,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public RenderContainerView getRenderContainerView() {
        return renderContainerView;
    }

    @Override
    public RenderContainerView getRenderContainerViewOffParent() {
        // Needs a container to exist; closeVideo checks for one before calling.
        if (renderContainerView.getParent() != null) {
            ((ViewGroup) renderContainerView.getParent()).removeView(renderContainerView);
        }
        return renderContainerView;
    }

    @Override
    public IVideoView getPlayView() {
        return this;
    }

    /**
     * Live streams play on any network, so there is nothing to ask.
     */
    @Override
    public void handleMobileData() {
    }

    @Override
    public boolean isFullScreen() {
        return fullScreen;
    }

    public void startFullscreen() {
        startFullscreenWithOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void exitFullscreen() {
        exitFullscreenWithOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Moves this view from its parent onto the whole activity content.
     */
    @Override
    public void startFullscreenWithOrientation(int orientation) {
        Activity activity = findActivity();
        // Nothing happens when already fullscreen, when no activity wraps the context, or when
        // there is no parent to return to.
        if (fullScreen || activity == null || getParent() == null) return;
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalLayoutParams = getLayoutParams();
        // The view must leave its parent before it is added to content, since a view can have only
        // one parent.
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activity.setRequestedOrientation(orientation);
        VideoUtils.INSTANCE.addFullScreenFlag(activity);
        VideoUtils.INSTANCE.hideNavKey(activity);
        fullScreen = true;
        if (onFullscreenChangedListener != null) onFullscreenChangedListener.onFullscreenChange(true);
    }

    /**
     * Puts this view back where it was and shows the system bars again.
     */
    @Override
    public void exitFullscreenWithOrientation(int orientation) {
        Activity activity = findActivity();
        if (!fullScreen || activity == null) return;
        ((ViewGroup) getParent()).removeView(this);
        normalParent.addView(this, normalIndex, normalLayoutParams);
        activity.setRequestedOrientation(orientation);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clears the hide-navigation and immersive flags that hideNavKey set.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        fullScreen = false;
        if (onFullscreenChangedListener != null) onFullscreenChangedListener.onFullscreenChange(false);
    }

    private Activity findActivity() {
        Context context = getContext();
        // Unwraps ContextWrapper layers until an Activity turns up; a chain that ends without one
        // gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
