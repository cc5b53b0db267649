/*
 * Stand-in for the RongCloud IM SDK's MessageContent (the SDK is not served): base of every
 * message type.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
