package jp.solveren.android.sdk.core.api.live;

import jp.solveren.android.sdk.domain.program.ProgramStatus;
import jp.solveren.android.sdk.network.ApiErrors;

/**
 * 配信中の番組のハートビートAPI。
 */
public interface LiveProgramApi {

    /**
     * 番組の統計 (来場者数・コメント数) を取得する。
     *
     * @param programId 番組ID
     * @return 番組の統計
     */
    ProgramStatus fetchProgram(String programId) throws ApiErrors;
}
