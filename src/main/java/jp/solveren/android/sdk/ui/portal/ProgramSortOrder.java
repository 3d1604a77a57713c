package jp.solveren.android.sdk.ui.portal;

import jp.solveren.android.sdk.live.api.ProgramField;
import jp.solveren.android.sdk.live.api.SortOrder;

/**
 * Defines the sort order of the program list.
 */
public enum ProgramSortOrder {

	/** The order of publishing date (new-old). */
	PUBLISH_DATE_DESC(ProgramField.START_TIME, SortOrder.DESC),

	/** The order of publishing date (old-new). */
	PUBLISH_DATE_ASC(ProgramField.START_TIME, SortOrder.ASC),

	/** The order of visitor count (max-min). */
	VISITOR_COUNT_DESC(ProgramField.VIEW_COUNTER, SortOrder.DESC),

	/** The order of visitor count (min-max). */
	VISITOR_COUNT_ASC(ProgramField.VIEW_COUNTER, SortOrder.ASC),

	/** The order of comment count (max-min). */
	COMMENT_COUNT_DESC(ProgramField.COMMENT_COUNTER, SortOrder.DESC),

	/** The order of comment count (min-max). */
	COMMENT_COUNT_ASC(ProgramField.COMMENT_COUNTER, SortOrder.ASC),

	/** The order of community level (max-min). */
	COMMUNITY_LEVEL_DESC(ProgramField.COMMUNITY_LEVEL, SortOrder.DESC),

	/** The order of community level (min-max). */
	COMMUNITY_LEVEL_ASC(ProgramField.COMMUNITY_LEVEL, SortOrder.ASC);

	/**
	 * The field that the listing request sorts by.
	 */
	final ProgramField sortField;
	/**
	 * Ascending or descending direction for sortField. Each constant pairs one field with one
	 * direction, giving eight combinations.
	 */
	final SortOrder sortDirection;

	private ProgramSortOrder(final ProgramField field, final SortOrder order) {
		sortField = field;
		sortDirection = order;
	}
}
