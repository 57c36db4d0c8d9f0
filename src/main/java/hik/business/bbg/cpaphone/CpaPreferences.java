/*
 * Stores the module's cached account and room data in the module's SharedPreferences, plus an
 * in-memory loaded flag. Keys are a fixed prefix plus either the current personId or the cached
 * cpams service URL. The personId keys hold the role, room list, default room and recent
 * communities; the URL keys hold the room count, person name and picture base URL. As a result,
 * each person's or server's data is kept apart, and reads change when the account or service
 * changes. Lists are kept as Gson JSON and read back into typed lists, and malformed data gives
 * null.
 */
package hik.business.bbg.cpaphone;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import hik.business.bbg.cpaphone.bean.AreaNode;
import hik.business.bbg.cpaphone.bean.RoomItem;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.hipublic.utils.CollectionUtils;
import hik.business.bbg.publicbiz.cache.ServiceCache;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.common.hi.core.server.client.main.business.HiCoreServerClient;
import hik.common.hi.core.server.client.main.entity.HiAccount;
import hik.common.hi.framework.manager.HiFrameworkApplication;
import hik.common.hi.framework.manager.HiModuleManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CpaPreferences {

    private static volatile CpaPreferences instance;
    private Gson gson = new Gson();
    /**
     * Fetched once when the singleton is first created, so the framework application must already
     * be available at that point.
     */
    private SharedPreferences prefs = HiModuleManager.getInstance().getCurrentModuleSharePreference(HiFrameworkApplication.getInstance());
    /**
     * Tri-state and not persisted: null until a load finishes or after clear, then true or false.
     */
    private Boolean loaded;

    private CpaPreferences() {
    }

    public static CpaPreferences getInstance() {
        if (instance == null) {
            synchronized (CpaPreferences.class) {
                if (instance == null) {
                    instance = new CpaPreferences();
                }
            }
        }

        return instance;
    }

    private String getServerKey() {
        return ServiceCache.getInstance().getCachedServiceUrl("cpams", "cpamsweb");
    }

    /**
     * 返回当前登录用户的 personId
     */
    public String getPersonId() {
        return AccountUtils.getPersonId();
    }

    /**
     * 返回人员姓名，为空时返回账户名
     */
    public String getDisplayName() {
        HiAccount accountInfo = HiCoreServerClient.getInstance().getAccountInfo();
        // Null when there is no account; otherwise the person name, or the account name when the
        // person name is empty.
        return accountInfo == null ? null : TextUtils.isEmpty(accountInfo.getPersonName()) ? accountInfo.getAccountName() : accountInfo.getPersonName();
    }

    /**
     * 存某个用户的角色信息
     */
    public void setPersonIdentity(int type) {
        String personId = getPersonId();
        // -1 is stored when no role is known, as after clear or after a failed or empty load.
        prefs.edit().putInt("cpapersonidentity#" + personId, type).apply();
    }


    /**
     * 保存当前服务所有账号名下的房屋数量
     */
    public void setRoomCount(int roomAmount) {
        // Keyed by the service URL, not the person, so all accounts on the same service share this
        // count.
        prefs.edit().putInt("cparoomcount@" + getServerKey(), roomAmount).apply();
    }

    /**
     * 当前服务所有账号名下的房屋数量
     *
     * @return 大于0有房屋
     */
    public int getRoomCount() {
        return prefs.getInt("cparoomcount@" + getServerKey(), 0);
    }

    /**
     * 保存当前服务中用户登录绑定的账户名
     */
    public void setPersonName(String name) {
        prefs.edit().putString("cpapersonName" + getServerKey(), name).apply();
    }

    /**
     * 获取当前用户登录绑定的账户名
     */
    public String getPersonName() {
        return prefs.getString("cpapersonName" + getServerKey(), null);
    }

    /**
     * 保存某个用户名下的所有房屋数据
     */
    public void saveRooms(List<RoomItem> rooms) {
        String key = getPersonId();
        // A null list stores null, which SharedPreferences treats as removing the key, so getRooms
        // then returns null.
        String value = rooms != null ? gson.toJson(rooms) : null;

        prefs.edit().putString("cparooms@" + key, value).apply();
    }

    /**
     * 获取某个用户名下的所有房屋数据
     */
    public List<RoomItem> getRooms() {
        String key = getPersonId();
        String value = prefs.getString("cparooms@" + key, null);

        // Missing, empty or malformed values all give null, so callers must check for null.
        if (!TextUtils.isEmpty(value)) {
            List<RoomItem> rooms;
            try {
                Type type = new TypeToken<List<RoomItem>>() {
                }.getType();
                rooms = gson.fromJson(value, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }

            return rooms;
        }

        return null;
    }

    /**
     * 只存最多三个最近使用小区列表区域
     */
    public void saveCommunity(AreaNode node) {
        // Example: with [A, B, C] stored, saving D gives [D, A, B] and saving B gives [B, A, C]; a
        // null node leaves the list unchanged.
        if (node == null) {
            return;
        }
        List<AreaNode> all = getCommunities();
        if (all == null) {
            all = new ArrayList<>();
        }
        for (Iterator<AreaNode> iterator = all.iterator(); iterator.hasNext(); ) {
            AreaNode areaNode = iterator.next();
            // Nodes are matched by index code, and only the first match is removed.
            if (TextUtils.equals(areaNode.getIndexCode(), node.getIndexCode())) {
                iterator.remove();
                break;
            }
        }
        all.add(0, node);//add to first
        List<AreaNode> temp = all;
        if (all.size() > 3) {
            temp = all.subList(0, 3);
        }
        String value = gson.toJson(temp);
        prefs.edit().putString("cpacommunity#" + getPersonId(), value).apply();
    }

    /**
     * 返回存储的最多三个最近使用区域列表
     */
    public List<AreaNode> getCommunities() {
        String value = prefs.getString("cpacommunity#" + getPersonId(), null);
        if (!TextUtils.isEmpty(value)) {
            List<AreaNode> all;
            try {
                Type type = new TypeToken<List<AreaNode>>() {
                }.getType();
                all = gson.fromJson(value, type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return null;
            }
            return all;
        }
        return null;
    }

    /**
     * 获取最近小区的regionId，如果小区regionId为null则会被忽略
     */
    public Set<String> getRegionIds() {
        List<AreaNode> areaNodes = getCommunities();
        // Gives null when nothing is stored, but an empty set when every stored community has a
        // null regionId.
        if (areaNodes != null && !areaNodes.isEmpty()) {
            Set<String> ids = new HashSet<>();
            for (AreaNode item : areaNodes) {
                if (item.getRegionId() == null) {
                    continue;
                }
                ids.add(item.getRegionId());
            }
            return ids;
        }
        return null;
    }

    /**
     * 设置当前默认房屋
     */
    public void saveRoom(RoomItem room) {
        String key = getPersonId();
        String roomCode = null;
        String roomName = null;
        boolean roomOwner = false;
        int roomStatus = 0;
        String roomPathName = null;
        if (room != null) {
            roomCode = room.getRoomCode();
            roomOwner = room.getRelatedType() == 0;
            roomStatus = room.getCheckStatus();
            roomName = room.getCommunityCode();
            roomPathName = room.getRoomPathName();
        }
        // Read before the new values are written below, so the comparison and the logged old path
        // name refer to the previous default room.
        final String currentRoomCode = getRoomCode();
        if (room != null && !TextUtils.isEmpty(currentRoomCode) && !TextUtils.isEmpty(roomCode) && !TextUtils.equals(currentRoomCode, roomCode)) {
            //切换了房屋,需要存储日志, 如果之前房屋code为空属于第一次进入房屋信息,不是切换,无需存储日志
            final String curRoomName = RoomDisplayUtils.formatFullName(room.getRoomPathName());
            final String oriRoomName = RoomDisplayUtils.formatFullName(getRoomPathName());
            Map<String, String> map = new HashMap<>();
            map.put("key_ori_room_name", oriRoomName);
            map.put("key_cur_room_name", curRoomName);
            OperationLogger.logOperation(16, true, map);
        }
        // For a null room this writes a null code and null names, false for owner and 0 for
        // status, which clears the default room.
        prefs.edit().putString("cparoom#" + key, roomCode)
                .putString("cparoomname#" + key, roomName)
                .putString("cparoompathname#" + key, roomPathName)
                .putBoolean("cparoomowner#" + key, roomOwner)
                .putInt("cparoomtype#" + key, roomStatus).apply();
    }

    /**
     * 默认roomCode
     */
    public String getRoomCode() {
        String key = getPersonId();
        return prefs.getString("cparoom#" + key, null);
    }

    /**
     * 获取用户名下默认的房屋路径名
     */
    public String getRoomPathName() {
        String key = getPersonId();

        return prefs.getString("cparoompathname#" + key, null);
    }

    /**
     * 默认房屋是否为业主关联(relatedType 为 0)
     */
    public boolean isRoomOwner() {
        String key = getPersonId();

        return prefs.getBoolean("cparoomowner#" + key, false);
    }

    /**
     * 默认社区编码
     */
    public String getRoomName() {
        String key = getPersonId();

        return prefs.getString("cparoomname#" + key, null);
    }

    /**
     * For an owner room the item is rebuilt from the stored default fields and carries only the
     * path name, code and personId. Otherwise the first stored room with relatedType 0 is
     * returned, or null if there is none or no stored list.
     */
    public RoomItem getCurrentRoom() {
        if (isRoomOwner()) {
            return buildOwnerRoom();
        }

        final List<RoomItem> rooms = getRooms();
        if (!CollectionUtils.isEmpty(rooms)) {
            for (RoomItem room : rooms) {//取第一个 relatedType 为 0 的房屋
                if (room.getRelatedType() == 0) {
                    return room;
                }
            }

            return null;
        }

        return null;
    }

    private RoomItem buildOwnerRoom() {
        final RoomItem item = new RoomItem();
        item.setRoomPathName(getRoomPathName());
        item.setRoomCode(getRoomCode());
        item.setCheckPersonId(getPersonId());
        return item;
    }

    Boolean getLoaded() {
        return loaded;
    }

    /**
     * Package-private; set by CpaPhoneManager's room observer and reset to null by clear.
     */
    void setLoaded(Boolean loaded) {
        this.loaded = loaded;
    }

    public void setPicBaseUrl(String picBaseUrl) {
        String key = getServerKey();
        prefs.edit().putString("cpa_pic_baseurl" + key, picBaseUrl).apply();
    }

    /**
     * 清空之前一些缓存的数据
     */
    void clear() {
        // Resets the service cache, loaded flag, role, room list, person name and picture URL; the
        // default room keys, room count and recent communities stay stored.
        ServiceCache.getInstance().clearPrefs();
        loaded = null;
        setPersonIdentity(-1);
        saveRooms(null);
        setPersonName(null);
        setPicBaseUrl(null);
    }
}
