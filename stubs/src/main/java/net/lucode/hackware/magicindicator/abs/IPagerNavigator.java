// Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator.abs), which the registry doesn't serve.
// What a MagicIndicator shows: it gets attached/detached and receives the pager's page events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    /** Rebuilds the navigator from its data. */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
