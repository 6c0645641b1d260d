// Stand-in for the Adjust SDK (com.adjust.sdk.AdjustAttribution): where an install came from.
package com.adjust.sdk;

/**
 * Unlike Adjust's class, equals is not overridden here, so attributions with equal fields compare
 * unequal.
 */
public class AdjustAttribution {

    public String trackerToken;
    public String trackerName;
    public String network;
    public String campaign;
    public String adgroup;
    public String creative;
    public String clickLabel;
    public String adid;

    @Override
    public String toString() {
        return "tt:" + trackerToken + " tn:" + trackerName + " net:" + network + " cam:" + campaign
                + " adg:" + adgroup + " cre:" + creative + " cl:" + clickLabel + " adid:" + adid;
    }
}
