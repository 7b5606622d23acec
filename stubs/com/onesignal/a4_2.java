// Stand-in for OneSignal (not served here): a handler interface that GPACalculator implements.
package com.onesignal;

public interface a4_2 {
}
