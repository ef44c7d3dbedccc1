/*
 * Loads a paged list from an HTTP endpoint and hands the parsed rows to a PagedListView.
 * loadFirstPage resets the page counter and the accumulated records, then requests page 1.
 * loadMore advances the counter until it reaches the page count held in pageData. requestData
 * parses each response into objects of the given class, appends them to records and updates
 * pageData. It then sends the view either the full list or only the new page.
 */
package com.zennolix.forklift.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.model.InspectionRecord;
import com.zennolix.forklift.model.LiftCount;
import com.zennolix.forklift.model.PageData;
import com.zennolix.forklift.model.RunTimeDetail;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtil;
import com.zennolix.forklift.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ListDataPresenter extends BasePresenter {
    /**
     * Paging info from the latest response; loadMore compares page against its page count.
     */
    public PageData pageData;
    public ArrayList records;

    public ListDataPresenter(@NonNull PagedListView view, @NonNull Context context) {
        this.view = view;
        this.context = context;
        pageData = new PageData();
        records = new ArrayList();
    }


    public void loadMore(String url, Class clazz, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (pageData != null) {
            // Example: with 3 pages and page at 2, page becomes 3 and pageNum=3 is requested; the
            // next call finds 3 >= 3 and shows the all-loaded message instead.
            if (page >= pageData.getPages()) {
                ((PagedListView) view).showError(context.getString(R.string.load_all_data_done));
                return;
            } else {
                page = page + 1;
                LogUtil.logInfo("BaseShowDataPresenter", "loadMoreData-offet=" + page
                        + " 当前页码:" + pageData.getPageNo()
                        + " 每页数据量:" + pageData.getPageSize()
                        + " 页数:" + pageData.getPages()
                        + " 总数据:" + pageData.getTotalCount() + "车辆总数" + pageData.getTotalCount());
            }
        }
        // Defaults are filled only when the caller gave no pageSize; a caller that does set
        // pageSize must also send its own pageNum, since page is then not copied in.
        if (TextUtils.isEmpty(params.get("pageSize"))) {
            params.put("pageNum", String.valueOf(page));
            params.put("pageSize", String.valueOf(10));
            if (clazz == LiftCount.class) {
                params.put("pageSize", String.valueOf(100));
            }
        }

        requestData(true, url, params, clazz);
    }

    public void loadFirstPage(String url, Class clazz, HashMap<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // pageData keeps the previous query's values until this request's response is applied to
        // it.
        page = 1;
        // A new query starts a new list; the screens keep the old one as their saved first page.
        records = new ArrayList();

        // RunTimeDetail requests are sent without paging parameters; LiftCount pages hold 100
        // rows, InspectionRecord pages hold 100000, and other classes use 10.
        if (clazz != RunTimeDetail.class && TextUtils.isEmpty(params.get("pageSize"))) {
            params.put("pageSize", String.valueOf(10));
            params.put("pageNum", "1");
            if (clazz == LiftCount.class) {
                params.put("pageSize", String.valueOf(100));
            } else if (clazz == InspectionRecord.class) {
                params.put("pageSize", String.valueOf(100000));
            }
        }
        requestData(false, url, params, clazz);
    }


    private void requestData(boolean isLoadMore, String url, HashMap<String, String> params, Class clazz) {
        HttpManager.getInstance().getWithQuery(context, url, params, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    ((PagedListView) view).showPage(null, null);
                }
                if (view != null && !NetworkUtil.isNetworkConnected(context)) {
                    ((PagedListView) view).showError(context.getString(R.string.operation_network_exception));
                }
            }

            @Override
            public void onError(String msg) {
                HashMap<String, Object> jsonMap = JsonUtils.parseJsonToMap(msg);
                if (JsonUtils.isSuccess(jsonMap)) {
                    // Items come from the rows field, or from the result field when rows yields
                    // null.
                    String vehicleInfos = JsonUtils.getRows(jsonMap);

                    if (vehicleInfos == null) {
                        vehicleInfos = JsonUtils.getResult(jsonMap);
                    }
                    ArrayList models = JsonUtils.parseJsonToList(vehicleInfos, clazz);
                    // records holds every page of this query. appendPage receives the whole
                    // accumulated list, while showPage receives only this response's items.
                    records.addAll(models);
                    //提取页码信息
                    JsonUtils.applyPage(jsonMap, pageData);
                    // Counts are parsed into pageData only when the request asked for them with
                    // isCount=1.
                    String isCount = params.get("isCount");
                    if ("1".equals(isCount)) {
                        JsonUtils.applyCounts(jsonMap, pageData);
                    }
                    if (view != null) {
                        if (isLoadMore) {
                            ((PagedListView) view).appendPage(records, pageData);
                        } else {
                            ((PagedListView) view).showPage(models, pageData);
                        }
                    }
                }
            }
        });
    }
}
