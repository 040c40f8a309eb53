package com.jalsania.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device facts for the startup log and the device level that the game reads to pick its quality.
 */
public class Themis {
    private static final long GB = 1024L * 1024 * 1024;

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /** Total RAM in bytes. */
    public static long getTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    /** RAM still available in bytes. */
    public static long getAvailMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    /** The CPU's name from the "Hardware" line of /proc/cpuinfo, else Build.HARDWARE. */
    public static String getHardWare() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Hardware")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException e) {
        }
        return Build.HARDWARE;
    }

    /** The highest cpuinfo_max_freq of all cores in kHz, -1 when none can be read. */
    public static long getCPUMaxFreqKHz() {
        long maxFreq = -1;
        File[] cpus = new File("/sys/devices/system/cpu").listFiles();
        if (cpus == null) {
            return maxFreq;
        }
        for (File cpu : cpus) {
            if (!cpu.getName().matches("cpu\\d+")) {
                continue;
            }
            File freqFile = new File(cpu, "cpufreq/cpuinfo_max_freq");
            try (BufferedReader reader = new BufferedReader(new FileReader(freqFile))) {
                maxFreq = Math.max(maxFreq, Long.parseLong(reader.readLine().trim()));
            } catch (Exception e) {
            }
        }
        return maxFreq;
    }

    /**
     * 0 low, 1 middle, 2 high; -1 when the total memory can't be read. An unreadable frequency
     * leaves the judgement to memory and cores.
     */
    public static int judgeDeviceLevel(Context context) {
        long totalMemory = getTotalMemory(context);
        if (totalMemory <= 0) {
            return -1;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        long freq = getCPUMaxFreqKHz();
        if (totalMemory >= 6 * GB && cores >= 8 && (freq < 0 || freq >= 2000000)) {
            return 2;
        }
        if (totalMemory >= 3 * GB && cores >= 4 && (freq < 0 || freq >= 1500000)) {
            return 1;
        }
        return 0;
    }
}
