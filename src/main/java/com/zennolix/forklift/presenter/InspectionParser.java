/*
 * Turns a response string into one list of Inspection objects: every entry of inspectContentList
 * as a VehicleInspection, followed by every entry of inspectTemplateList as a
 * VehicleInspectionTemplate. Both element types are added to a List of Inspection, so both are
 * assignable to Inspection.
 */
package com.zennolix.forklift.presenter;

import android.text.TextUtils;

import com.zennolix.forklift.model.Inspection;
import com.zennolix.forklift.model.VehicleInspection;
import com.zennolix.forklift.model.VehicleInspectionTemplate;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InspectionParser {

    /**
     * Returns null for empty input or for any parsing exception. Returns an empty list when the
     * response is not a success. Otherwise the contents come first, then the templates.
     */
    public static ArrayList<Inspection> parseInspections(String data) {
        ArrayList<Inspection> items = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(data)) {
                return null;
            }

            HashMap<String, Object> map = JsonUtils.parseJsonToMap(data);
            if (JsonUtils.isSuccess(map)) {
                String result = JsonUtils.getResult(map);
                // The result field must itself hold a JSON object; anything else throws and yields
                // null.
                JSONObject obj = new JSONObject(result);
                Gson gson = new Gson();

                // Both arrays are required. If either one is missing, getJSONArray throws and the
                // whole call returns null, including entries already parsed.
                JSONArray contentList = obj.getJSONArray("inspectContentList");
                for (int i = 0; i < contentList.length(); i++) {
                    JSONObject item = contentList.getJSONObject(i);
                    VehicleInspection vi = gson.fromJson(item.toString(), VehicleInspection.class);
                    items.add(vi);
                }

                JSONArray templateList = obj.getJSONArray("inspectTemplateList");
                for (int i = 0; i < templateList.length(); i++) {
                    JSONObject item = templateList.getJSONObject(i);
                    VehicleInspectionTemplate vit = gson.fromJson(item.toString(), VehicleInspectionTemplate.class);
                    items.add(vit);
                }
            }
        } catch (Exception e) {
            LogUtils.logError("NotificationPresenter", "dealwithJson-error=" + e.toString());
            return null;
        }
        return items;
    }
}
