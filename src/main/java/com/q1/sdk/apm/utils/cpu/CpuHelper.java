package com.q1.sdk.apm.utils.cpu;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU load read from /proc/stat.
 */
public class CpuHelper {

    /**
     * @return the idle share of all CPUs over about 100 ms, in percent, or -1 when /proc/stat
     * can't be read (as on newer Android versions)
     */
    public static double getCpuIdlePercent(Context context) {
        long[] first = readStat();
        if (first == null) {
            return -1;
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        long[] second = readStat();
        if (second == null || second[0] <= first[0]) {
            return -1;
        }
        double idle = (double) (second[1] - first[1]) / (second[0] - first[0]);
        return Math.round(idle * 1000) / 10.0;
    }

    /**
     * @return {total, idle} jiffies of the "cpu" line
     */
    private static long[] readStat() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/stat"))) {
            String line = reader.readLine();
            if (line == null || !line.startsWith("cpu ")) {
                return null;
            }
            String[] parts = line.trim().split("\\s+");
            long total = 0;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
            return new long[]{total, idle};
        } catch (Exception e) {
            return null;
        }
    }
}
