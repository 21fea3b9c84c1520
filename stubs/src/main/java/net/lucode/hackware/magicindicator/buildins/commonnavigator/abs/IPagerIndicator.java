// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs),
// which the registry doesn't serve. The mark drawn under the titles; follows the pager over the titles' positions.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The titles' positions, by index, in the indicator's coordinates. */
    void onPositionDataProvide(List<PositionData> dataList);
}
