/*
 * Builds a portal page of recommended programs. It inflates a base layout, puts a title view and a
 * paged program list into their containers, and after the first layout hands the header to the
 * content view through LinkageHeaderLayoutListener. Both paths depend on the list's first-loaded
 * flag. setPrograms applies pushed-in data only while that flag is unset and then sets it. reload
 * refreshes the list only while the flag is still unset.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

import jp.solveren.android.sdk.R;
import jp.solveren.android.sdk.live.api.ChannelItem;
import jp.solveren.android.sdk.live.api.PagedList;
import jp.solveren.android.sdk.network.ServiceProvider;

public final class ProgramsView extends FrameLayout implements Reloadable {

    /**
     * Shared with the inner list, which passes it to every load call.
     */
    private final ServiceProvider model;

    private final ProgramsListView programsList;

    public ProgramsView(Context context, ServiceProvider model) {
        super(context);

        this.model = model;

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.niconico_sdk_prefix_portal_programs_baseview, this);
        ((ViewGroup) findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_title_container))
                .addView(inflater.inflate(R.layout.niconico_sdk_prefix_portal_programs_newarrivalsview_title, this, false));

        programsList = new ProgramsListView(context);
        ((ViewGroup) findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_content_container))
                .addView(programsList);

        SdkPortalLinkageHeaderView contentView = (SdkPortalLinkageHeaderView) findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_content);
        LinearLayout headerLayout = (LinearLayout) findViewById(R.id.niconico_sdk_prefix_portal_programs_baseview_header);
        // The listener removes itself after its first run, so the header is handed over once.
        getViewTreeObserver().addOnGlobalLayoutListener(new LinkageHeaderLayoutListener(this, contentView, headerLayout));
    }

    @Override
    public final void reload() {
        if (!programsList.isFirstLoaded()) {
            programsList.refresh();
        }
    }

    public final void setPrograms(List<ChannelItem> reservations, PagedList<ChannelItem> programLiveList) {
        if (!programsList.isFirstLoaded()) {
            programsList.setFirstLoaded(true);
            programsList.onPageLoaded(reservations, programLiveList);
        }
    }

    /**
     * Inner so it can read the outer model. Both of its paths load recommended programs and ignore
     * the containers argument.
     */
    private final class ProgramsListView extends AbstractProgramsView {

        private ProgramsListView(Context context) {
            super(context, model);
        }

        @Override
        protected final void loadPage(final int pageNumber, final Object containersIdsSet, final ProgramLoader.ProgramListListener listener) {
            // Page loads pass the requested page number with false. A reload always asks for page
            // 0 with true.
            ProgramLoader.loadRecommendedPrograms(getContext(), model, pageNumber, false, listener);
        }

        @Override
        protected final void reloadPage(Object containersIdsSet, ProgramLoader.ProgramListListener listener) {
            ProgramLoader.loadRecommendedPrograms(getContext(), model, 0, true, listener);
        }
    }
}
