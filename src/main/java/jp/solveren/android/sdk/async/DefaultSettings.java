/*
 * Inert NicoNico2 that reports nothing prepared, started, connected or publishing: every boolean
 * method returns false, text getters return empty strings, numeric getters return zero apart from
 * volume, and every setter or action does nothing. Object getters build a new empty value on each
 * call, so callers get non-null results they can change without touching anything held here. The
 * player state, current program and statistics come from EmptyConfig, EmptyProgram and
 * EmptyProgramStats in this package, and EmptyProgram reuses createEmptyStats, so both paths
 * produce the same kind of empty statistics.
 */
package jp.solveren.android.sdk.async;

import android.graphics.Rect;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import jp.solveren.android.sdk.api.data.account.ViewTransition;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.domain.capture.DefaultCaptureSettings;
import jp.solveren.android.sdk.domain.comment.Comment;
import jp.solveren.android.sdk.domain.auth.session.AuthListener;
import jp.solveren.android.sdk.infrastructure.capture.CaptureGeometry;
import jp.solveren.android.sdk.infrastructure.capture.CaptureSettings;

/**
 * Default {@link NicoNico2} implementation.
 */
public final class DefaultSettings extends NicoNico2
{
    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isPrepared()
    {
        // Always false; no state is held, so nothing can become prepared.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void release()
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ProgramStatus getUserInfo()
    {
        // A new EmptyProgramStats per call, so two calls never return the same object.
        return new EmptyProgramStats();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ChannelInfo getCurrentProgram()
    {
        // A new EmptyProgram whose getters return empty values, or the current time for its begin
        // and end.
        return new EmptyProgram();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ViewTransition getPlayerState()
    {
        // EmptyConfig gets a null owner, which it only stores and never reads.
        return new EmptyConfig(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isStarted()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isPlaying()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isPaused()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isEnded()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isBuffering()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isSeeking()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isSeekable()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isLive()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isFullscreen()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isCommentEnabled()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isAutoPlayEnabled()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isLowLatency()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isRecording()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isPublishing()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final PublishQuality getPublishQuality()
    {
        // Lowest quality constant, the fixed answer because setPublishQuality ignores its
        // argument.
        return PublishQuality.WORST;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void connect()
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void disconnect()
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isConnected()
    {
        // connect does nothing, so this stays false even after connect is called.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void stopRecording()
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void pause()
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void resume()
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void startRecording()
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setBitrate(int kbps)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setPublishQuality(PublishQuality quality)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setBuildMode(BuildMode mode)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getVideoId()
    {
        // Empty string rather than null, so callers can use the result without a null check.
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getTitle()
    {
        return "";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DefaultCaptureSettings getVideoInfo()
    {
        // A new DefaultCaptureSettings from its no-argument constructor on each call.
        return new DefaultCaptureSettings();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long getDuration()
    {
        // Zero; no media is ever loaded, and getPosition is zero as well.
        return 0L;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final long getPosition()
    {
        return 0L;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getBufferedPercent()
    {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final List<Comment> getCommentList()
    {
        // A new mutable ArrayList per call, so adding to it changes nothing held here.
        return new ArrayList<Comment>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isCommentPosting()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean isOnline()
    {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final CaptureSettings getCaptureSource()
    {
        // A default CaptureSettings per call; because setCaptureSource ignores its argument, this
        // never reflects a source passed in.
        return new CaptureSettings();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final CaptureGeometry getCaptureEncoder()
    {
        // Encoder geometry of 0 by 0.
        return new CaptureGeometry(0, 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setAuthListener(AuthListener listener)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setMessageListener(String category, MessageListener callback)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setStateListener(StateListener callback)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setCompletionListener(CompletionListener callback)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setPlayerListener(Handler handler, PlayerEventListener callback)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setErrorListener(CompletionListener callback)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean setLooping(boolean loop)
    {
        // The looping flag is not applied, and false is returned for either argument.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setPlaybackRate(float rate)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean setMuted(boolean muted)
    {
        // Likewise for muting: the flag is ignored and false is returned.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setVolume(float volume)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Rect getDisplayRect()
    {
        // An empty Rect with all edges at 0; setDisplayArea does not change it.
        return new Rect();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setDisplayArea(int left, int top, int width, int height)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final float getVolume()
    {
        // Fixed value 0.2, unaffected by setVolume, which does nothing.
        return 0.2f;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final float getPlaybackRate()
    {
        // Zero, even after setPlaybackRate is called.
        return 0.0f;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setCaptureSource(CaptureSettings source)
    {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean applyTagFilter(List<String> tags)
    {
        // Tags are never applied; any list, empty or not, gives false.
        return false;
    }
    
    /**
     * Static factory used by EmptyProgram.getStatistics, so the empty program and getUserInfo
     * produce the same kind of empty stats.
     */
    public static ProgramStatus createEmptyStats()
    {
        return new EmptyProgramStats();
    }
}
