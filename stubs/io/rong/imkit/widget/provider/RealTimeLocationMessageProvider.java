/*
 * Stand-in for the RongCloud IM SDK's RealTimeLocationMessageProvider (the SDK is not served): the
 * template for live-location messages, which this stand-in does not draw.
 */
package io.rong.imkit.widget.provider;

public class RealTimeLocationMessageProvider {
}
