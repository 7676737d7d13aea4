package com.quaroza.videoplayer.base;

import android.content.Context;
import android.net.Uri;

import com.quaroza.videoplayer.listener.OnStateChangedListener;
import com.quaroza.videoplayer.listener.OnVideoSizeChangedListener;

import java.util.Map;

/**
 * A playback engine behind a video view. Subclasses drive the engine through the *Impl methods and
 * report its events back through the on*Impl and buffering methods, which turn them into the state
 * codes below for the {@link OnStateChangedListener}.
 */
public abstract class BasePlayer implements IMediaPlayer {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_BUFFERING_START = 3;
    public static final int STATE_BUFFERING_END = 4;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    protected final Context context;
    protected Uri uri;
    /** Request headers for http sources; none are set by default. */
    protected Map<String, String> headers;
    protected boolean looping;
    protected boolean isPrepared;
    private boolean buffering;
    private OnStateChangedListener onStateChangedListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    public BasePlayer(Context context) {
        this.context = context;
    }

    public void setOnStateChangedListener(OnStateChangedListener onStateChangedListener) {
        this.onStateChangedListener = onStateChangedListener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    public boolean isLooping() {
        return looping;
    }

    /**
     * Creates the engine for the given source and starts preparing it.
     */
    public void initPlayer(Uri uri) {
        this.uri = uri;
        isPrepared = false;
        buffering = false;
        setOptions();
        notifyState(STATE_PREPARING);
        initPlayerImpl();
    }

    public void play() {
        playImpl();
        // Before the source is prepared, PLAYING is reported by onPreparedImpl instead.
        if (isPrepared) notifyState(STATE_PLAYING);
    }

    @Override
    public void pause() {
        pauseImpl();
        if (isPrepared) notifyState(STATE_PAUSED);
    }

    public boolean isPlaying() {
        return isPlayingImpl();
    }

    public void release() {
        releaseImpl();
        isPrepared = false;
    }

    public void destroy() {
        destroyImpl();
        isPrepared = false;
    }

    protected void onPreparedImpl() {
        isPrepared = true;
        notifyState(STATE_PREPARED);
        if (isPlayingImpl()) notifyState(STATE_PLAYING);
    }

    protected void onBufferingStart() {
        if (!buffering) {
            buffering = true;
            notifyState(STATE_BUFFERING_START);
        }
    }

    /**
     * Reports the end of a stall only when one was reported, since engines also call this when
     * they first become ready.
     */
    protected void onBufferingEnd() {
        if (buffering) {
            buffering = false;
            notifyState(STATE_BUFFERING_END);
        }
    }

    /**
     * The buffered share of the source, 0 to 100. No view shows it.
     */
    protected void onBufferingUpdateImpl(int percent) {
    }

    protected void onCompletionImpl() {
        notifyState(STATE_COMPLETED);
    }

    protected void onErrorImpl() {
        isPrepared = false;
        buffering = false;
        notifyState(STATE_ERROR);
    }

    protected void onVideoSizeChangedImpl(int width, int height) {
        if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(width, height);
    }

    private void notifyState(int state) {
        if (onStateChangedListener != null) onStateChangedListener.onStateChange(state);
    }

    protected abstract void initPlayerImpl();

    /** Hands {@link #uri} to the engine and prepares it. */
    public abstract void setDataSource();

    protected abstract void setOptions();

    protected abstract void playImpl();

    protected abstract void pauseImpl();

    protected abstract boolean isPlayingImpl();

    protected abstract void seekToImpl(long position);

    protected abstract void releaseImpl();

    protected abstract void destroyImpl();

    /** Height over width of the video. */
    public abstract float getAspectRation();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract long getTcpSpeed();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setAudioVolume(float audioVolume);

    public abstract float getAudioVolume();

    public abstract void setEnableMediaCodec(boolean isEnable);

    public abstract void setEnableOpenSLES(boolean isEnable);
}
