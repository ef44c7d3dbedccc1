package com.zennolix.forklift.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zennolix.forklift.R;
import com.zennolix.forklift.api.ApiUrls;
import com.zennolix.forklift.dao.BreakdownDao;
import com.zennolix.forklift.dao.ElectronicFenceDao;
import com.zennolix.forklift.dao.FaultCodeDao;
import com.zennolix.forklift.dao.MaintenanceNoticeDao;
import com.zennolix.forklift.dao.SchedulingDao;
import com.zennolix.forklift.dao.YearCheckDao;
import com.zennolix.forklift.model.ElectronicFence;
import com.zennolix.forklift.model.FaultCode;
import com.zennolix.forklift.model.MaintenanceNotification;
import com.zennolix.forklift.model.Notification;
import com.zennolix.forklift.model.Scheduling;
import com.zennolix.forklift.model.VehicleBreakdown;
import com.zennolix.forklift.model.YearCheck;
import com.zennolix.forklift.proxy.HttpManager;
import com.zennolix.forklift.proxy.ResponseCallback;
import com.zennolix.forklift.util.JsonUtils;
import com.zennolix.forklift.util.LogUtils;
import com.zennolix.forklift.util.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Presenter for notifications. It fetches them from the server, keeps a local copy per type
 * through the DAO singletons, and reports the unread count. The integer type codes are 1 year
 * check, 2 maintenance, 3 scheduling, 4 vehicle breakdown and 5 fault code. They are the same in
 * parseNotifications, queryByType and saveByType.
 */
public class NotificationPresenter extends BasePresenter {

    public NotificationPresenter(PagedListView view, Context context) {
        this.view = view;
        this.context = context;
    }

    public NotificationPresenter() {}


    /**
     * Stores one notification through the DAO for its runtime class; any other subclass is
     * silently ignored. Breakdowns and fault codes go through insertIfAbsent here, whereas
     * updateNotification uses save for every type.
     */
    private void saveNotification(Notification notification) {
        if (notification instanceof VehicleBreakdown) {
            BreakdownDao.getInstance().insertIfAbsent((VehicleBreakdown) notification);
        } else if (notification instanceof FaultCode) {
            FaultCodeDao.getInstance().insertIfAbsent((FaultCode) notification);
        } else if (notification instanceof YearCheck) {
            YearCheckDao.getInstance().save((YearCheck) notification);
        } else if (notification instanceof ElectronicFence) {
            ElectronicFenceDao.getInstance().save((ElectronicFence) notification);
        } else if (notification instanceof Scheduling) {
            SchedulingDao.getInstance().save((Scheduling) notification);
        } else if (notification instanceof MaintenanceNotification) {
            MaintenanceNoticeDao.getInstance().save((MaintenanceNotification) notification);
        }
    }

    /**
     * Same dispatch as saveNotification, except that every type, including breakdowns and fault
     * codes, goes through save.
     */
    private void updateNotification(Notification notification) {
        if (notification instanceof VehicleBreakdown) {
            BreakdownDao.getInstance().save((VehicleBreakdown) notification);
        } else if (notification instanceof FaultCode) {
            FaultCodeDao.getInstance().save((FaultCode) notification);
        } else if (notification instanceof YearCheck) {
            YearCheckDao.getInstance().save((YearCheck) notification);
        } else if (notification instanceof ElectronicFence) {
            ElectronicFenceDao.getInstance().save((ElectronicFence) notification);
        } else if (notification instanceof Scheduling) {
            SchedulingDao.getInstance().save((Scheduling) notification);
        } else if (notification instanceof MaintenanceNotification) {
            MaintenanceNoticeDao.getInstance().save((MaintenanceNotification) notification);
        }
    }


    public void loadNotificationsFromNet(HashMap<String, String> parameters) {
        final String TAG = "NotificationPresenter";
        HttpManager.getInstance().getWithQuery(context, ApiUrls.messageUrl(), parameters, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    ((PagedListView) view).showPage(null, null);
                }
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ((PagedListView) view).showError(context.getString(R.string.prompt_no_network));
                }
            }

            @Override
            public void onError(String string) {
                LogUtils.logInfo(TAG, "loadDataFromNet-json=" + string);
                if (view != null) {
                    ArrayList<Object> list = parseNotifications(string);
                    if (view != null) {
                        ((PagedListView) view).showPage(list, null);
                    }
                }
            }
        });
    }


    public void loadElectronicFencesFromNet(HashMap<String, String> parameters) {
        final String TAG = "NotificationPresenter";
        HttpManager.getInstance().getWithQuery(context, ApiUrls.electricFenceUrl(), parameters, new ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                if (view != null) {
                    ((PagedListView) view).showPage(null, null);
                }
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    ((PagedListView) view).showError(context.getString(R.string.prompt_no_network));
                }
            }

            @Override
            public void onError(String string) {
                LogUtils.logInfo(TAG, "loadDataFromNet-json=" + string);
                if (view != null) {
                    HashMap<String, Object> resultMap = JsonUtils.parseJsonToMap(string);
                    if (JsonUtils.isSuccess(resultMap)) {
                        ArrayList list = JsonUtils.parseJsonToList(JsonUtils.getResult(resultMap), ElectronicFence.class);
                        if (view != null) {
                            ((PagedListView) view).showPage(list, null);
                        }
                    }

                }
            }
        });
    }


    // Notification types: 1 year check, 2 maintenance, 3 scheduling, 4 vehicle breakdown, 5 fault code.
    public static ArrayList<Object> parseNotifications(String json) {
        // The result is null for empty input or any parse failure, and an empty list when the
        // response is not marked successful.
        ArrayList<Object> notificationList = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(json))
                return null;
            HashMap<String, Object> resultMap = JsonUtils.parseJsonToMap(json);

            if (JsonUtils.isSuccess(resultMap)) {
                JSONObject jsonObject = new JSONObject(JsonUtils.getResult(resultMap));
                // Dates use a 12-hour clock ("hh") with an AM/PM marker ("aa"). Month names are
                // parsed in the default locale.
                Gson gson = new GsonBuilder().setDateFormat("MMM d, yyyy hh:mm:ss aa").create();

                // Every section is fetched with getJSONObject/getJSONArray, which throw when a key
                // is absent. One missing section therefore makes the whole call return null, not a
                // partial list.
                JSONObject yearCheck = jsonObject.getJSONObject("yearCheck");
                // The value is discarded, but getInt still throws if "noticeType" is missing or
                // not numeric, so this acts as a format check.
                yearCheck.getInt("noticeType");
                JSONArray yearCheckArray = yearCheck.getJSONObject("notice").getJSONArray("data");
                for (int i = 0; i < yearCheckArray.length(); i++) {
                    YearCheck result = gson.fromJson(yearCheckArray.getJSONObject(i).toString(), YearCheck.class);
                    // The type code comes from the section, not from the payload, so later DAO and
                    // queryByType lookups can rely on it.
                    result.setType(1);
                    notificationList.add(result);
                }

                JSONObject maintenanceNoticeList = jsonObject.getJSONObject("maintain");
                maintenanceNoticeList.getInt("noticeType");
                JSONArray maintenanceNoticeArray = maintenanceNoticeList.getJSONObject("notice").getJSONArray("data");
                for (int i = 0; i < maintenanceNoticeArray.length(); i++) {
                    MaintenanceNotification result = gson.fromJson(maintenanceNoticeArray.getJSONObject(i).toString(), MaintenanceNotification.class);
                    result.setType(2);
                    notificationList.add(result);
                }

                JSONObject schedulingList = jsonObject.getJSONObject("forkliftDispatch");
                schedulingList.getInt("noticeType");
                JSONArray schedulingArray = schedulingList.getJSONObject("notice").getJSONArray("data");
                for (int i = 0; i < schedulingArray.length(); i++) {
                    Scheduling result = gson.fromJson(schedulingArray.getJSONObject(i).toString(), Scheduling.class);
                    result.setType(3);
                    notificationList.add(result);
                }

                JSONObject vehicleBreakdownList = jsonObject.getJSONObject("appReportFailure");
                vehicleBreakdownList.getInt("noticeType");
                JSONArray vehicleBreakdownArray = vehicleBreakdownList.getJSONObject("notice").getJSONArray("data");
                for (int i = 0; i < vehicleBreakdownArray.length(); i++) {
                    VehicleBreakdown result = gson.fromJson(vehicleBreakdownArray.getJSONObject(i).toString(), VehicleBreakdown.class);
                    result.setType(4);
                    notificationList.add(result);
                }

                JSONObject faultCodeList = jsonObject.getJSONObject("errCode");
                faultCodeList.getInt("noticeType");
                JSONArray faultCodeArray = faultCodeList.getJSONObject("notice").getJSONArray("data");
                for (int i = 0; i < faultCodeArray.length(); i++) {
                    FaultCode result = gson.fromJson(faultCodeArray.getJSONObject(i).toString(), FaultCode.class);
                    result.setType(5);
                    notificationList.add(result);
                }

            }
            // The list holds year checks, maintenance, scheduling, breakdowns and fault codes, in
            // that order.
            return notificationList;
        } catch (Exception e) {
            LogUtils.logError("NotificationPresenter", "dealwithJson-error=" + e.toString());
            return null;
        }
    }


    /**
     * Work runs off the calling thread. All saves finish before the broadcast, so the unread count
     * includes them. Message 0 on the handler is sent last, signalling completion. A null list
     * throws on the worker thread.
     */
    public void syncNotifications(final ArrayList<Notification> list, final Context context, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Notification notification : list) {
                    saveNotification(notification);
                }
                sendUnreadCountBroadcast(context);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * dispatchNotification deletes rather than inserts, so this removes stored notifications for
     * the forklift.
     */
    public void saveNotificationInBackground(final Notification notification) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                dispatchNotification(notification);
            }
        }).start();
    }

    public void handleBreakdown(final Notification notification) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                updateNotification(notification);
            }
        }).start();
    }

    /**
     * For a YearCheck, its type code picks the table to clear. Types 2 to 5 build a new model of
     * the matching kind that carries only the forklift id, since that is all deleteByForkliftId is
     * handed. Other types are ignored.
     */
    private void dispatchNotification(Notification notification) {
        if (notification instanceof YearCheck) {
            YearCheck yearCheck = (YearCheck) notification;
            if (yearCheck.getType() == 1) {
                yearCheck.setForkliftId(yearCheck.getForkliftId());
                YearCheckDao.getInstance().deleteByForkliftId(yearCheck);
            } else if (yearCheck.getType() == 2) {
                MaintenanceNotification maintenanceNotification = new MaintenanceNotification();
                maintenanceNotification.setForkliftId(yearCheck.getForkliftId());
                MaintenanceNoticeDao.getInstance().deleteByForkliftId(maintenanceNotification);

            } else if (yearCheck.getType() == 3) {
                Scheduling scheduling = new Scheduling();
                scheduling.setForkliftId(yearCheck.getForkliftId());
                SchedulingDao.getInstance().deleteByForkliftId(scheduling);
            } else if (yearCheck.getType() == 4) {
                VehicleBreakdown breakdown = new VehicleBreakdown();
                breakdown.setForkliftId(yearCheck.getForkliftId());
                BreakdownDao.getInstance().deleteByForkliftId(breakdown);

            } else if (yearCheck.getType() == 5) {
                FaultCode code = new FaultCode();
                code.setForkliftId(yearCheck.getForkliftId());
                FaultCodeDao.getInstance().deleteByForkliftId(code);
            }
        } else if (notification instanceof ElectronicFence) {
            ElectronicFenceDao.getInstance().deleteByForkliftId((ElectronicFence) notification);
        }
    }


    /**
     * The action string and extra key must match whatever receiver listens for this count.
     */
    public void sendUnreadCountBroadcast(Context context) {
        int total = getTotalUnreadCount();
        Intent intent = new Intent("bx_broadcast_action_update_unread_notification_count");
        Bundle bundle = new Bundle();
        bundle.putInt("bx_unread_notification_count", total);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }


    /**
     * Only year-check summaries and electronic-fence summaries are counted. Entries that are not
     * Notification instances add nothing.
     */
    public int getTotalUnreadCount() {
        ArrayList list = new ArrayList();
        list.addAll(getAllYearChecks());
        list.addAll(getElectronicFences());
        int total = 0;
        for (Object obj : list) {
            if (obj instanceof Notification) {
                Notification n = (Notification) obj;
                total += n.getUnReadCount();
            }
        }
        return total;
    }

    public List<Notification> getAllYearChecks() {
        List<Notification> list = new ArrayList<>();
        list.addAll(YearCheckDao.getInstance().listSummaries());
        return list;
    }

    /**
     * Returns null, not an empty list, when the DAO yields null.
     */
    public ArrayList getElectronicFences() {
        ArrayList list = new ArrayList();
        if (ElectronicFenceDao.getInstance().listLatestSummaries() != null)
            list.addAll(ElectronicFenceDao.getInstance().listLatestSummaries());
        else
            return null;
        return list;
    }

    public List<Notification> queryYearChecks(String forkliftId) {
        List<Notification> list = new ArrayList<>();
        list.addAll(YearCheckDao.getInstance().listSummaryByForkliftId(forkliftId));
        return list;
    }

    public List<Notification> queryElectronicFences(String forkliftId) {
        List<Notification> list = new ArrayList<>();
        list.addAll(ElectronicFenceDao.getInstance().listSummaries(forkliftId));
        return list;
    }


    /**
     * Never returns null. Unknown type codes and empty DAO results give an empty list.
     */
    public List<Notification> queryByType(String forkliftId, int id, int type) {
        List<Notification> entitys = new ArrayList<>();

        if (type == 1) {
            List<YearCheck> list = YearCheckDao.getInstance().listByForkliftId(forkliftId, id);
            if (list != null && list.size() > 0)
                entitys.addAll(list);
        } else if (type == 5) {
            List<FaultCode> list = FaultCodeDao.getInstance().listByForkliftId(forkliftId, id);
            if (list != null && list.size() > 0)
                entitys.addAll(list);
        } else if (type == 4) {
            List<VehicleBreakdown> list = BreakdownDao.getInstance().listByForkliftId(forkliftId, id);
            if (list != null && list.size() > 0)
                entitys.addAll(list);
        } else if (type == 2) {
            List<MaintenanceNotification> list = MaintenanceNoticeDao.getInstance().listByForkliftId(forkliftId, id);
            if (list != null && list.size() > 0)
                entitys.addAll(list);
        } else if (type == 3) {
            List<Scheduling> list = SchedulingDao.getInstance().listByForkliftId(forkliftId, id);
            if (list != null && list.size() > 0)
                entitys.addAll(list);
        }

        return entitys;
    }


    /**
     * For types 1 to 5 the argument must be a YearCheck, or the cast throws ClassCastException.
     * Types 2 to 5 copy type, time, forklift id and plate number into a new model of the target
     * kind. The time lands in createTime, reportTime or date depending on the model. The
     * ElectronicFence branch is reached only when type is outside 1 to 5.
     */
    public void saveByType(String forkliftId, Notification notification, int type) {
        if (type == 1) {
            YearCheckDao.getInstance().markReadByForkliftId(forkliftId, (YearCheck) notification);

        } else if (type == 2) {
            YearCheck yearCheck = (YearCheck) notification;
            MaintenanceNotification maintenanceNotification = new MaintenanceNotification();
            maintenanceNotification.setType(yearCheck.getType());
            maintenanceNotification.setCreateTime(yearCheck.getTime());
            maintenanceNotification.setForkliftId(yearCheck.getForkliftId());
            maintenanceNotification.setPlateNumber(yearCheck.getPlateNumber());
            MaintenanceNoticeDao.getInstance().markRead(forkliftId, maintenanceNotification);

        } else if (type == 3) {
            YearCheck yearCheck = (YearCheck) notification;
            Scheduling scheduling = new Scheduling();
            scheduling.setType(yearCheck.getType());
            scheduling.setCreateTime(yearCheck.getTime());
            scheduling.setForkliftId(yearCheck.getForkliftId());
            scheduling.setPlateNumber(yearCheck.getPlateNumber());
            SchedulingDao.getInstance().markReadByForkliftId(forkliftId, scheduling);

        } else if (type == 4) {
            YearCheck yearCheck = (YearCheck) notification;
            VehicleBreakdown breakdown = new VehicleBreakdown();
            breakdown.setType(yearCheck.getType());
            breakdown.setReportTime(yearCheck.getTime());
            breakdown.setForkliftId(yearCheck.getForkliftId());
            breakdown.setPlateNumber(yearCheck.getPlateNumber());
            BreakdownDao.getInstance().markRead(forkliftId, breakdown);

        } else if (type == 5) {
            YearCheck yearCheck = (YearCheck) notification;
            FaultCode code = new FaultCode();
            code.setType(yearCheck.getType());
            code.setDate(yearCheck.getTime());
            code.setForkliftId(yearCheck.getForkliftId());
            code.setPlateNumber(yearCheck.getPlateNumber());
            FaultCodeDao.getInstance().markRead(forkliftId, code);
        } else if (notification instanceof ElectronicFence) {
            ElectronicFenceDao.getInstance().markRead(forkliftId, (ElectronicFence) notification);
        }
    }

}
