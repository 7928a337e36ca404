/*
 * Static ad helpers with no state of their own: one checks whether ads may run now, one pulls an
 * error code out of an SDK message, and one builds platform-specific keys.
 */
package com.lorradex.ads;

import android.text.TextUtils;

import com.lorradex.meta.ApiVersions;
import com.lorradex.core.AdManager;
import com.lorradex.network.NetworkUtils;

import java.util.ArrayList;

@ApiVersions(value = {0, 1, 1529, 35})
public abstract class AdUtils {
    // True only when AdManager reports ads enabled and there is a Wi-Fi or mobile data connection.
    public static boolean isAdAvailable() {
        boolean wifi = NetworkUtils.isWifiConnected(AdManager.getContext());
        boolean mobile = NetworkUtils.isMobileConnected(AdManager.getContext());
        return AdManager.getInstance().isEnabled() && (wifi || mobile);
    }

    // Pangle: the code sits after the first ':' before "message:"; others: the first run of digits.
    public static String extractAdCode(String adPlatform, String message) {
        // Null or empty messages give an empty string.
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        if (TextUtils.equals(adPlatform, "pangle")) {
            // For "code:40029 message:fail", parts[0] is "code:40029 ", which trims and splits on
            // ':' into ["code", "40029"], giving "40029"; without a second part the result is
            // empty.
            String[] parts = message.split("message:");
            if (parts != null && parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                String[] codeParts = parts[0].trim().split(":");
                if (codeParts != null && codeParts.length >= 2 && !TextUtils.isEmpty(codeParts[1])) {
                    return codeParts[1].trim();
                }
            }
        } else {
            ArrayList<String> numbers = new ArrayList<>();
            StringBuilder sb = new StringBuilder();
            // The scan returns at the first non-digit after a run of digits, so "err 102 at 7"
            // yields "102". A run that ends the message is added, and the loop breaks so it is
            // joined alone. A message with no digits returns an empty string.
            for (int i = 0; i < message.toCharArray().length; i++) {
                char c = message.toCharArray()[i];
                if (c < '0' || c > '9') {
                    if (sb.length() > 0) {
                        numbers.add(sb.toString());
                        sb.delete(0, sb.length());
                    }
                } else {
                    sb.append(c);
                    if (i == message.toCharArray().length - 1) {
                        numbers.add(sb.toString());
                        break;
                    }
                }
                if (numbers.size() > 0) {
                    return numbers.get(0);
                }
            }
            StringBuilder joined = new StringBuilder();
            for (String number : numbers) {
                joined.append(number);
                joined.append("_");
            }
            if (joined.length() > 0) {
                joined.delete(joined.length() - 1, joined.length());
            }
            return joined.toString();
        }
        return "";
    }

    // Only gdt and pangle with a non-empty suffix get it appended: ("gdt", "slot", "2") gives
    // "slot_2", while any other platform gets key unchanged.
    public static String buildPlatformKey(String adPlatform, String key, String suffix) {
        if (!TextUtils.isEmpty(suffix) && (TextUtils.equals(adPlatform, "gdt") || TextUtils.equals(adPlatform, "pangle"))) {
            return key + "_" + suffix;
        }
        return key;
    }
}
