package com.norvimex.android.smslisten;

/**
 * Holds one schedule entry's start and end time of day and its repeat days. Both ends convert to
 * minutes since midnight, and toString writes the entry as semicolon-separated fields.
 */
final class TimeRange {
	  private int startHour;
	  private int startMinute;
	  private int endHour;
	  private int endMinute;
	  WeekDays repeat;
	  private SmsListenService.SMSMsgReceiver receiver;

	  public TimeRange(SmsListenService.SMSMsgReceiver receiver,int startHour, int startMinute, int endHour, int endMinute,
	      WeekDays repeat) {
	    this.receiver = receiver;
	    this.startHour = startHour;
	    this.startMinute = startMinute;
	    this.endHour = endHour;
	    this.endMinute = endMinute;
	    this.repeat = repeat;
	  }

	  public int startMinutes() {
	    // For example, 22:15 gives 22*60+15 = 1335.
	    return startHour * 60 + startMinute;
	  }

	  public int endMinutes() {
	    return endHour * 60 + endMinute;
	  }
	  
	  public String toString() {
		  // Five fields in order: start hour, start minute, end hour, end minute, then the repeat
		  // mask. For example, 22:15 to 7:00 begins "22;15;7;0;".
		  return startHour + ";" + startMinute + ";" + endHour + ";" + endMinute + ";" + repeat.mask;
	  }
	}
