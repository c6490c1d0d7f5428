// Stand-in for the Adjust SDK (not the real SDK): no attribution server; attribution data (empty, never delivered).
package com.adjust.sdk;

public class AdjustAttribution {
}
