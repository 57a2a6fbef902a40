// Stand-in for OPPO (HeyTap) push: the service for messages of the older push channel; it works
// as DataMessageCallbackService does.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
