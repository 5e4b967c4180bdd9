/* Stand-in for the maker's SDK (com.voipswitch.sip.SipEvent): an event of the SIP engine. */
package com.voipswitch.sip;

public class SipEvent {
}
