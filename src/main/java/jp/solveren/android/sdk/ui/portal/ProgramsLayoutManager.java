/*
 * Grid layout manager for program lists. Its column count is set at construction, and its span
 * sizes come from a GridSpanSizeLookup built with this manager and the adapter.
 */
package jp.solveren.android.sdk.ui.portal;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 番組表示用のRecyclerView.LayoutManager.
 */
public class ProgramsLayoutManager extends GridLayoutManager {
	/**
	 * コンストラクタ.
	 *
	 * @param context コンテキスト
	 * @param adapter RecyclerView.Adapter
	 */
	public ProgramsLayoutManager(final Context context, final RecyclerView.Adapter adapter) {
		// 縦向き以外は2列
		super(context, context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT ? 2 : 1);

		// AbstractProgramsView later changes the count with setSpanCount when the orientation
		// changes.
		GridSpanSizeLookup lookup = new GridSpanSizeLookup(this, adapter);
		setSpanSizeLookup(lookup);
	}
}
