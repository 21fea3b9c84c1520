// Stand-in for MagicIndicator's PositionData (net.lucode.hackware.magicindicator.buildins.commonnavigator.model),
// which the registry doesn't serve. Where one title lies: its bounds and its content's horizontal extent.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;

    public float horizontalCenter() {
        return (mLeft + mRight) / 2f;
    }
}
