/*
 * Empty ChannelInfo returned by DefaultSettings.getCurrentProgram. It is not member-only, not on
 * air and has no timeshift; its text getters return empty strings and its list getters return new
 * empty ArrayLists. Its detail is an EmptyProgramProvider that points back to this program, and
 * its statistics come from DefaultSettings.createEmptyStats.
 */
package jp.solveren.android.sdk.async;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.solveren.android.sdk.api.data.live.ChannelEntry;
import jp.solveren.android.sdk.core.api.live.AudienceType;
import jp.solveren.android.sdk.core.api.live.ChannelInfo;
import jp.solveren.android.sdk.core.api.live.ChannelLock;
import jp.solveren.android.sdk.api.data.live.ChannelItem;
import jp.solveren.android.sdk.core.api.live.LiveDetail;
import jp.solveren.android.sdk.domain.program.ProgramStatus;

final class EmptyProgram implements ChannelInfo
{
    @Override
    public final boolean isMemberOnly()
    {
        return false;
    }

    @Override
    public final List<ChannelEntry> getEntries()
    {
        // A new empty list on each call, so a caller adding entries does not affect later calls.
        return new ArrayList<ChannelEntry>();
    }

    @Override
    public final String getId()
    {
        return "";
    }

    @Override
    public final String getTitle()
    {
        return "";
    }

    @Override
    public final String getDescription()
    {
        return "";
    }

    @Override
    public final boolean isOnAir()
    {
        return false;
    }

    @Override
    public final Calendar getBeginTime()
    {
        // Current time at the moment of the call, so the value is not fixed and two calls can
        // differ.
        return Calendar.getInstance();
    }

    @Override
    public final Calendar getEndTime()
    {
        // Also the current clock, so begin and end read one after the other are equal or
        // milliseconds apart rather than spanning a real interval.
        return Calendar.getInstance();
    }

    @Override
    public final LiveDetail getDetail()
    {
        // A new detail object per call, each holding this program as its owner.
        return new EmptyProgramProvider(this);
    }

    @Override
    public final ProgramStatus getStatistics()
    {
        return DefaultSettings.createEmptyStats();
    }

    @Override
    public final List<ChannelItem> getItems()
    {
        return new ArrayList<ChannelItem>();
    }

    @Override
    public final String getThumbnailUrl()
    {
        return "";
    }
    
    @Override
    public final boolean isTimeshiftEnabled()
    {
        return false;
    }    

    @Override
    public final List<ChannelLock> getLocks()
    {
        return new ArrayList<ChannelLock>();
    }

    @Override
    public final List<AudienceType> getAudienceTypes()
    {
        return new ArrayList<AudienceType>();
    }

    @Override
    public final String getVideoId()
    {
        return "";
    }
}
