package org.qualevik.zwlib.preset;

/**
 * Size information read from a template: its minimum cells, its size in dp and its scale (1.0 = 100%).
 * -1 for a size means unknown.
 */
public class ConfigData {
    public int widgetMinCols;
    public int widgetMinRows;
    public int dpiWidth = -1;
    public int dpiHeight = -1;
    public double widgetScale = 1.0;
}
