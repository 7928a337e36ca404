/*
 * Receives loaded configuration, which may be null, and a list of item records through two
 * separate callbacks.
 */
package com.lorradex.callback;

import androidx.annotation.Nullable;

import com.lorradex.config.ConfigData;
import com.lorradex.model.ItemRecord;

import java.util.List;

public interface DataListener {
    void onDataReady(@Nullable ConfigData data);
    void onItemsReady(List<ItemRecord> items);
}
