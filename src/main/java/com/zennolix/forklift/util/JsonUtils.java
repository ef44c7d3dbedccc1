/*
 * Reads the server's JSON envelope, an object with success, message, code, timestamp and a result
 * string, and pulls pages, counts and typed objects out of it. parseJsonToMap flattens the
 * envelope into a HashMap that isSuccess, getResult and getMessage read; the String variants just
 * parse first. getResult's string is parsed again as an object by applyPage, applyCounts and
 * getRows, and the output of getRows feeds parseJsonToList. Bad input is logged and yields an
 * empty or null value, except in parseJsonToObject, which lets Gson's exceptions reach the caller.
 */
package com.zennolix.forklift.util;

import com.zennolix.forklift.adapter.NullStringEmptyTypeAdapterFactory;
import com.zennolix.forklift.model.PageData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static String getMessage(HashMap<String, Object> hashMap) {
        Object value = hashMap.get("message");
        return value == null ? null : value.toString();
    }

    public static String getResult(HashMap<String, Object> hashMap) {
        // Returns null unless success is true and a result entry exists, so a failed call yields
        // null even when the server sent a result.
        boolean success = isSuccess(hashMap);
        String result = null;
        if (success) {
            Object value = hashMap.get("result");
            if (value != null) {
                result = value.toString();
            }
        }
        return result;
    }

    public static String getResultFromJson(String jsonString) {
        HashMap<String, Object> hashMap = parseJsonToMap(jsonString);
        boolean success = isSuccess(hashMap);
        String result = null;
        if (success) {
            Object value = hashMap.get("result");
            if (value != null) {
                result = value.toString();
            }
        }
        return result;
    }

    public static boolean isJsonSuccess(String jsonString) {
        HashMap<String, Object> hashMap = parseJsonToMap(jsonString);
        // The cast holds because parseJsonToMap stores a Boolean; the empty map from a failed
        // parse gives false.
        return hashMap.get("success") == null ? false : ((Boolean) hashMap.get("success")).booleanValue();
    }


    public static HashMap<String, Object> parseJsonToMap(String str) {
        HashMap<String, Object> hashMap = new HashMap<>();
        try {
            JSONObject json = new JSONObject(str);
            // Every field is read before anything is put, so a missing or mistyped field throws
            // here and the map comes back empty rather than half filled. getCode then yields -1
            // and the message lookups yield null.
            boolean success = json.getBoolean("success");
            String message = json.getString("message");
            int code = json.getInt("code");
            long timestamp = json.getLong("timestamp");
            String result = "";
            // result is required only when success is true; on failure an empty string is stored
            // and any result the server sent is dropped.
            if (success) {
                result = json.getString("result");
            }
            hashMap.put("success", success);
            hashMap.put("message", message);
            hashMap.put("code", code);
            hashMap.put("result", result);
            hashMap.put("timestamp", timestamp);
        } catch (Exception e) {
            LogUtil.logError("Jsonutils", "parseJsonToMap-" + e.toString());
        } catch (Throwable th) {
            return hashMap;
        }
        return hashMap;
    }

    public static int getCode(String str) {
        HashMap<String, Object> parseJsonToMap = parseJsonToMap(str);
        return parseJsonToMap.get("code") == null ? -1 : ((Integer) parseJsonToMap.get("code")).intValue();
    }

    public static boolean isSuccess(HashMap<String, Object> hashMap) {
        return hashMap.get("success") == null ? false : ((Boolean) hashMap.get("success")).booleanValue();
    }

    public static String getMessageFromJson(String jsonString) {
        Object value = parseJsonToMap(jsonString).get("message");
        return value == null ? null : value.toString();
    }


    public static void applyCounts(HashMap<String, Object> hashMap, PageData pageData) {
        if (isSuccess(hashMap)) {
            String result = getResult(hashMap);
            try {
                JSONObject object = new JSONObject(result);
                int workingNum = object.getInt("workingNum");
                int onlineNum = object.getInt("onlineNum");
                // Read only to require the fields; the values are not stored.
                object.getInt("standbyNum");
                object.getInt("offlineNum");
                // The setters run only after all four reads succeed, so a reply missing any count
                // leaves pageData untouched.
                pageData.setWorkingNum(workingNum);
                pageData.setOnlineNum(onlineNum);
            } catch (Exception e) {
                LogUtil.logError("Jsonutils", "initCount=" + e.toString());
            }
        }
    }

    public static String getRows(HashMap<String, Object> hashMap) {
        if (isSuccess(hashMap)) {
            String result = getResult(hashMap);
            try {
                // Returns the rows field as raw JSON text for parseJsonToList; returns null on a
                // parse failure or an unsuccessful reply.
                return new JSONObject(result).getString("rows");
            } catch (Exception e) {
                LogUtil.logError("Jsonutils", "getRows=" + e.toString());
            }
        }
        return null;
    }


    public static void applyPage(HashMap<String, Object> hashMap, PageData pageData) {
        if (isSuccess(hashMap)) {
            String result = getResult(hashMap);
            try {
                JSONObject object = new JSONObject(result);
                // For example, a result of {pageNum:2, pageSize:20, pages:5, total:93} sets page 2
                // of 5 with 93 items; any missing field throws before the first setter runs.
                int pageNo = object.getInt("pageNum");
                int pageSize = object.getInt("pageSize");
                int pages = object.getInt("pages");
                int total = object.getInt("total");
                pageData.setPageNo(pageNo);
                pageData.setPageSize(pageSize);
                pageData.setPages(pages);
                pageData.setTotalCount(total);
            } catch (Exception e) {
                LogUtil.logError("Jsonutils", "initPage=" + e.toString());
            }
        }
    }

    public static <T> ArrayList<T> parseJsonToList(String str, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(str);
            // Each element is turned back into a string and parsed by a Gson that carries
            // NullStringEmptyTypeAdapterFactory. A bad element ends the loop, so the list keeps
            // only the elements before it.
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory()).create();
            for (int i = 0; i < array.length(); i++) {
                list.add(gson.fromJson(array.getJSONObject(i).toString(), cls));
            }
        } catch (Exception e) {
            LogUtil.logError("Jsonutils", "parseJsonToList=" + e.toString());
        } catch (Throwable th) {
            return list;
        }
        return list;
    }


    public static <T> T parseJsonToObject(String jsonString, Class<T> clazz) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringEmptyTypeAdapterFactory())
                .create();
        // There is no catch here, so malformed JSON reaches the caller as a Gson exception.
        return gson.fromJson(jsonString, clazz);
    }
}
