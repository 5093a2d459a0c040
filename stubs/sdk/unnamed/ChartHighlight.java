// Stand-in for MPAndroidChart's selection types (not served), named in package unnamed.
package unnamed;

/**
 * The highlighted point of a chart selection (see ChartSelectListener); no member is read.
 */
public class ChartHighlight {
}
