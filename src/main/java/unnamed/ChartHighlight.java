package unnamed;

/**
 * The highlighted point of a chart selection (see ChartSelectListener); no member is read.
 */
public class ChartHighlight {
}
