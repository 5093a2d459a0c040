// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight): not served by Maven Central.
package com.github.mikephil.charting.highlight;

/**
 * The highlighted point of a chart selection (see OnChartValueSelectedListener); no member is read.
 */
public class Highlight {
}
