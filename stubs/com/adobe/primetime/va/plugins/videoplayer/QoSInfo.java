package com.adobe.primetime.va.plugins.videoplayer;

/** Stand-in for Adobe's quality-of-service info; its caller returns none. */
public class QoSInfo {
}
