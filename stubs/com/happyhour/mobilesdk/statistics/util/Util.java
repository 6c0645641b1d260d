// Stand-in for the HappyHour channel SDK's resource and meta-data reader (com.happyhour.mobilesdk.statistics.util.Util).
package com.happyhour.mobilesdk.statistics.util;

import com.q1.stub.ChannelUtil;

public class Util extends ChannelUtil {
}
