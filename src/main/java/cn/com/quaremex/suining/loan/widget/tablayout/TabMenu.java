/*
 * Holds one bottom menu entry, the icon names for the checked and unchecked state plus a display
 * name, all fixed at construction and exposed through getters.
 */
package cn.com.quaremex.suining.loan.widget.tablayout;

/**
 * 底部菜单项：选中/未选中图标（drawable 名称）和名称
 */
public class TabMenu {
    private String checkedIcon;
    private String uncheckedIcon;
    private String name;

    public TabMenu(String checkedIcon, String uncheckedIcon, String name) {
        this.checkedIcon = checkedIcon;
        this.uncheckedIcon = uncheckedIcon;
        this.name = name;
    }

    public String getCheckedIcon() {
        return checkedIcon;
    }

    public String getUncheckedIcon() {
        return uncheckedIcon;
    }

    public String getName() {
        return name;
    }
}
