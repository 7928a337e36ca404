/*
 * Turns a draft or online record file name into a number that sorts by save time, for
 * Comparator.comparingLong in DraftLoadTask. Mode 0 strips paint_draft_ and .json, and any other
 * mode strips paint_online_ and .json. Both then reorder the HHmmss-MMddyyyy label that the save
 * tasks write into the name.
 */
package com.brarorio.magicpaint.data;

import java.io.File;
import java.util.function.ToLongFunction;

/**
 * Converts the encoded file timestamp format into a sortable number.
 */
public final class DraftTimestampExtractor implements ToLongFunction {
    public final int mode;

    /**
     * Remembers which naming pattern this utility should decode.
     */
    public DraftTimestampExtractor(int mode) {
        this.mode = mode;
    }

    @Override
    public final long applyAsLong(Object file) {
        File draftFile = (File) file;
        switch (mode) {
            case 0: {
                String draftPrefix = "paint_draft_";
                String draftSuffix = ".json";
                String draftName = draftFile.getName();
                String timestampToken = draftName.substring(draftPrefix.length(), draftName.length() - draftSuffix.length());
                int dashIndex = timestampToken.indexOf("-");
                String datePart = timestampToken.substring(dashIndex + 1);
                // The part after the dash, MMddyyyy, becomes yyyyMMdd by moving its last four
                // characters to the front.
                String timeSuffix = datePart.substring(4) + datePart.substring(0, 4);
                String timeValue = timestampToken.substring(0, dashIndex);
                // Appending the HHmmss part from before the dash gives yyyyMMddHHmmss, so numeric
                // order follows year, month, day and then time of day.
                String sortableKey = timeSuffix + timeValue;
                try {
                    return Long.parseLong(sortableKey);
                } catch (NumberFormatException e) {
                    // A key that is not a number sorts as 0, which puts that file first in
                    // ascending order and so last in the newest-first list.
                    return 0L;
                }
            }
            default: {
                String draftPrefix = "paint_online_";
                String draftSuffix = ".json";
                String draftName = draftFile.getName();
                String timestampToken = draftName.substring(draftPrefix.length(), draftName.length() - draftSuffix.length());
                int dashIndex = timestampToken.indexOf("-");
                String datePart = timestampToken.substring(dashIndex + 1);
                String timeSuffix = datePart.substring(4) + datePart.substring(0, 4);
                String timeValue = timestampToken.substring(0, dashIndex);
                String sortableKey = timeSuffix + timeValue;
                try {
                    return Long.parseLong(sortableKey);
                } catch (NumberFormatException e) {
                    return 0L;
                }
            }
        }
    }
}
