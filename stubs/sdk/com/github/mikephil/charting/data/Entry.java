// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data.Entry): not served by Maven Central.
// The project only names the type in an unused chart-selection callback (HealthFragment), so it holds nothing.
package com.github.mikephil.charting.data;

public class Entry {
}
