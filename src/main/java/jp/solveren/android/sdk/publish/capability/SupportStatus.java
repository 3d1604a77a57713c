/*
 * Maps the status strings "unknown", "supported" and "unsupported" to constants, and fromValue
 * falls back to UNKNOWN for anything else.
 */
package jp.solveren.android.sdk.publish.capability;

import jp.solveren.android.sdk.infrastructure.Logger;

/**
 * ステータスを保持するenum.
 */
public enum SupportStatus {

    UNKNOWN("unknown"),
    SUPPORTED("supported"),
    UNSUPPORTED("unsupported");

    private final String value;

    private SupportStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * SupportStatusのFromValue
     *
     * @param value SupportStatusをかえす文字列
     *
     */
    public static SupportStatus fromValue(String value) {
        SupportStatus[] vars = SupportStatus.values();
        for (SupportStatus var : vars) {
            if (var.getValue().equals(value)) {
                return var;
            }
        }
        // Reached for null or any unmatched string, e.g. "Supported", since matching is
        // case-sensitive. The string "unknown" returns UNKNOWN earlier, without this warning.
        Logger.postReleaseWarn("code:" + value + " unknown status.");
        return UNKNOWN;
    }
}
