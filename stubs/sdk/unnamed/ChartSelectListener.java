// Stand-in for MPAndroidChart's selection types (not served), named in package unnamed.
package unnamed;

import com.github.mikephil.charting.data.Entry;

/**
 * Told when a chart value is selected or the selection is cleared.
 */
public interface ChartSelectListener {

    void onValueSelected(Entry e, ChartHighlight h);

    void onNothingSelected();
}
