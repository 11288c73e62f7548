/*
 * Turns the raw SMS PDUs of a broadcast into SmsMessageItem objects, each holding the message's
 * display sender and body.
 */
package com.norvimex.android.smslisten;

import android.telephony.SmsMessage;

import java.util.ArrayList;

public final class PduMessageParser implements ArrayConverter {

    @Override
    public final ArrayList convert(Object[] pdus) {

	ArrayList messageList = new ArrayList();

	SmsMessage[] messages = new SmsMessage[pdus.length];

	// One item per PDU, so a multi-part SMS yields several items; an empty array yields an empty
	// list.
	for (int i = 0; i < pdus.length; i++) {
	    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
	    messageList.add(new SmsMessageItem(messages[i]
		    .getDisplayOriginatingAddress(), messages[i]
		    .getDisplayMessageBody()));
	}

	return messageList;
    }

}
