/*
 * Finds the first /proc/meminfo line containing the given name and returns its value in bytes, or
 * -1 on any failure.
 */
package app.reader.control;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * meminfo reader
 */
public class MemInfoReader {
    public static long readMemInfo(String mem_name) {
        long mem_size = 0L;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 4096);
            String line = null;
            while ((line = br.readLine()) != null) {
                if (line.contains(mem_name)) {
                    break;
                }
            }

            br.close();
            // Field 1 holds the number, so "MemTotal: 2048 kB" yields 2048, returned as 2097152.
            // If no line matched, line is null and the call ends with -1.
            String[] tempMemInfo = line.split("\\s+");
            mem_size = Long.valueOf(tempMemInfo[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return mem_size * 1024;
    }
}
