/*
 * Turns a list of LiftCount records into per-hour lift counts. groupByHour sorts the list newest
 * first and stamps each item with a "yyyy-MM-dd HH" key. It then walks the list, adding to the
 * current HourLiftCount while the key stays the same and starting a new one when it changes.
 * Because of the sort, items with equal keys are adjacent, so each hour gets one bucket.
 */
package com.zennolix.forklift.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zennolix.forklift.model.BaseModel;
import com.zennolix.forklift.model.HourLiftCount;
import com.zennolix.forklift.model.LiftCount;
import com.zennolix.forklift.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HourLiftCountPresenter extends ListDataPresenter {
    public HourLiftCountPresenter(@NonNull PagedListView view, @NonNull Context context) {
        super(view, context);
    }

    /**
     * Sorts in place, newest first, comparing at whole-second precision. Every element must be a
     * LiftCount or the cast throws. A null list is ignored.
     */
    public void sortByTime(List<BaseModel> datas) {
        if (datas == null) {
            return;
        }
        Collections.sort(datas, new Comparator<BaseModel>() {
            @Override
            public int compare(BaseModel o1, BaseModel o2) {
                long s1 = ((LiftCount) o1).getLiftDate() / 1000;
                long s2 = ((LiftCount) o2).getLiftDate() / 1000;
                return Long.compare(s2, s1);
            }
        });
    }

    /**
     * Returns null for null input and an empty list for an empty one. It sorts the caller's list
     * in place and writes the hour key into every item.
     */
    public ArrayList<HourLiftCount> groupByHour(ArrayList datas) {
        if (datas != null) {
            sortByTime((List) datas);
            ArrayList<HourLiftCount> resultItems = new ArrayList<HourLiftCount>();
            if (datas.size() > 0) {
                int j = 0;

                for (int i = 0; i < datas.size(); i++) {
                    LiftCount item = (LiftCount) datas.get(i);
                    item.setLiftDateStr(TimeFormatter.formatWithPattern("yyyy-MM-dd HH", item.getLiftDate()));
                }

                LiftCount temp = (LiftCount) datas.get(0);
                HourLiftCount countItem = new HourLiftCount();
                String hour = TimeFormatter.formatHour(temp.getLiftDate()) + "~" + TimeFormatter.formatNextHour(temp.getLiftDate());
                countItem.setDate(TimeFormatter.formatDateSlash(context, temp.getLiftDate()));
                countItem.setHour(hour);
                // The first bucket starts at 0 because the loop below begins at index 0 and counts
                // the first item into it.
                countItem.setCounts(0);

                resultItems.add(countItem);

                for (int i = 0; i < datas.size(); i++) {
                    LiftCount liftCount = (LiftCount) datas.get(i);
                    // Sorting makes the items of one hour adjacent, so a key change always opens a
                    // new bucket, and j indexes the current bucket. For example, lifts at 10:40,
                    // 10:05 and 09:30 give two buckets with counts 2 and 1.
                    if (liftCount.getLiftDateStr().equals(temp.getLiftDateStr())) {
                        countItem = resultItems.get(j);
                        countItem.setCounts(countItem.getCounts() + 1);
                    } else {
                        countItem = new HourLiftCount();
                        hour = TimeFormatter.formatHour(liftCount.getLiftDate()) + "~" + TimeFormatter.formatNextHour(liftCount.getLiftDate());
                        countItem.setDate(TimeFormatter.formatDateSlash(context, liftCount.getLiftDate()));
                        countItem.setHour(hour);
                        countItem.setCounts(1);
                        resultItems.add(countItem);

                        j++;
                        temp = liftCount;
                    }
                }
            }

            return resultItems;
        } else {
            return null;
        }
    }
}
