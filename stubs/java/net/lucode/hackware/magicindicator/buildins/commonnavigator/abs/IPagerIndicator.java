package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/** Stand-in for MagicIndicator: marks the title of the selected page. */
public interface IPagerIndicator {
    /**
     * The library's indicator is given page positions and scroll offsets, not the title view.
     */
    void onPageSelected(View title);
}
