package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Stand-in for MagicIndicator: a tab title, told whether its page is the selected one. */
public interface IPagerTitleView {
    /**
     * The library also calls onEnter and onLeave during scrolling; only these two are called here.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
