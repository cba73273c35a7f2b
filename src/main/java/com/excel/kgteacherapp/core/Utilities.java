package com.excel.kgteacherapp.core;

/**
 * Converts between playback position in milliseconds and a 0 to 100 progress value.
 */
public class Utilities {

    public int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // Multiplying first keeps precision: 30000 of 120000 ms gives 25.
        return (int) (currentDuration * 100 / totalDuration);
    }

    public int progressToTimer(int progress, int totalDuration) {
        // Widened to long so the product cannot overflow int: 50 of 120000 gives 60000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
