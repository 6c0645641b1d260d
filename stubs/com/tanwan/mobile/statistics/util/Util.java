// Stand-in for the TanWan channel SDK's resource and meta-data reader (com.tanwan.mobile.statistics.util.Util).
package com.tanwan.mobile.statistics.util;

import com.q1.stub.ChannelUtil;

public class Util extends ChannelUtil {
}
