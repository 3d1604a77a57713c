/*
 * LiveDetail with an empty id, title and URL, created by EmptyProgram.getDetail; it holds that
 * program as its owner, but none of its methods read it.
 */
package jp.solveren.android.sdk.async;

import jp.solveren.android.sdk.core.api.live.LiveDetail;

final class EmptyProgramProvider implements LiveDetail
{
    final EmptyProgram owner;
    
    EmptyProgramProvider(EmptyProgram owner)
    {
        super();
        this.owner = owner;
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
    public final String getUrl()
    {
        return "";
    }
}
