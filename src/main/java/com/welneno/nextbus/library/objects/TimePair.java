package com.welneno.nextbus.library.objects;

/**
 * A time kept both as a readable value and as an epoch value.
 */
public class TimePair {
    public String readableTime;
    public String epochTime;
}
