// Stand-in for MagicIndicator's IMeasurablePagerTitleView (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs),
// which the registry doesn't serve. A title that tells where its content lies, for indicators that wrap the content.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Unlike MagicIndicator's, it has no getContentTop or getContentBottom.
 */
public interface IMeasurablePagerTitleView extends IPagerTitleView {

    /** Left edge of the content, relative to the title view's own left edge. */
    int getContentLeft();

    /** Right edge of the content, relative to the title view's own left edge. */
    int getContentRight();
}
