/*
 * Lists the nine home toolbar entries, each pairing a numeric code, a Chinese label and a drawable
 * resource id. Codes run from 1 to 9 in declaration order, so ordinal() plus one equals code for
 * every constant, and reordering the constants breaks that match.
 */
package cn.com.quaremex.suining.loan.constants;

import cn.com.quaremex.suining.loan.R;

/**
 * 首页工具栏菜单
 */
public enum EnumHomeTool {
    TOOL_DKZY(1, "贷款支用", R.drawable.ic_tool_dkzy),
    TOOL_DKHK(2, "贷款还款", R.drawable.ic_tool_dkhk),
    TOOL_WDDK(3, "我的贷款", R.drawable.ic_tool_wddk),
    TOOL_WDDB(4, "我的担保", R.drawable.ic_tool_wddb),
    TOOL_EDCS(5, "额度测算", R.drawable.ic_tool_edcs),
    TOOL_TJYL(6, "推荐有礼", R.drawable.ic_tool_tjyl),
    TOOL_QTFP(7, "群体分配", R.drawable.ic_tool_qtfp),
    TOOL_DKJSQ(8, "贷款计算器", R.drawable.ic_tool_dkjsq),
    TOOL_DKLL(9, "贷款利率", R.drawable.ic_tool_dkll);

    private final int code;
    /**
     * getName returns this label, while the inherited Enum.name() still returns the constant's
     * identifier, such as TOOL_DKZY.
     */
    private final String name;
    private final int resIcon;

    EnumHomeTool(int code, String name, int resIcon) {
        this.code = code;
        this.name = name;
        this.resIcon = resIcon;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getResIcon() {
        return resIcon;
    }
}
