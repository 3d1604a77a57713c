/*
 * Runnable that builds a WalkthroughViewController from the owner's activity, SDK context and
 * handler, a new comment listener and the stored program list, then shows it through
 * PublishController.showView.
 */
package jp.solveren.android.sdk.async;

import java.util.List;

import jp.solveren.android.sdk.ui.WalkthroughViewController;

final class ShowListTask implements Runnable
{
    final PublishController owner;
    
    /**
     * Raw list handed as is to the view controller; its element type is not checked here.
     */
    final List programs;
    
    ShowListTask(PublishController owner, List programs)
    {
        super();
        this.owner = owner;
        this.programs = programs;
    }
    
    @Override
    public final void run()
    {
        final WalkthroughViewController portal;
        portal = new WalkthroughViewController(owner.activity, owner.sdkContext, owner.handler,
                owner.createCommentListener(), programs);
        PublishController.showView(owner, portal);
    }
}
