// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs),
// which the registry doesn't serve. A title in a CommonNavigator; told when it is selected and while pages scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent runs from 0 (this title's page fully shown) to 1 (scrolled away to the next page). */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent runs from 0 (the previous page fully shown) to 1 (this title's page fully shown). */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
