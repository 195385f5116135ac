/*
 * Static counter: start zeroes it, inc adds one, end prints it only when above zero.
 */
package com.jalnoza.tests;

public class Counter {
    private static int count = 0;

    public static void start() {
        count = 0;
    }

    public static void inc() {
        count++;
    }

    public static void end() {
        if(count > 0)
            System.out.println("Count " + count);
    }
}
