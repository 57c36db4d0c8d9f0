/*
 * Supplies enumeration records for the devices linked to a person and a room. queryEnumRecords
 * fills a missing nodeId from the stored room name and a missing personId from the signed-in
 * account. It then fetches the related devices from PropertyService and turns the response into
 * records, each holding a type key and its device IDs. The parameter lookup runs inside flatMap,
 * so it happens on subscription rather than when the Single is built.
 */
package hik.business.bbg.cpaphone.export;

import android.text.TextUtils;

import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.cpaphone.bean.RelativeDevice;
import hik.business.bbg.publicbiz.account.AccountUtils;
import hik.business.bbg.publicbiz.model.ApiResponse;
import hik.business.bbg.publicbiz.model.PageResult;
import hik.business.bbg.publicbiz.network.ResponseHandler;
import hik.business.bbg.vmphone.entry.CommonEnumRecord;
import hik.business.bbg.vmphone.entry.EnumRecordSource;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppointProtocolImpl implements EnumRecordSource {

    private PropertyService repository;

    public AppointProtocolImpl() {
        repository = new PropertyService();
    }

    @Override
    public Single<List<CommonEnumRecord>> queryEnumRecords(final Map<String, String> params) {
        return Single.just(params).flatMap(new Function<Map<String, String>, SingleSource<List<CommonEnumRecord>>>() {
            @Override
            public SingleSource<List<CommonEnumRecord>> apply(Map<String, String> params) throws Exception {
                String roomId = params.get("nodeId");
                String personId = params.get("personId");

                // An empty or absent value falls back to CpaPreferences, so callers may pass an
                // empty map and still get the current room and person.
                if (TextUtils.isEmpty(roomId)) {
                    roomId = CpaPreferences.getInstance().getRoomName();
                }
                if (TextUtils.isEmpty(personId)) {
                    personId = AccountUtils.getPersonId();
                }

                return repository
                        .getRelativeDevices(personId, roomId)
                        .map(new Function<ApiResponse, List<CommonEnumRecord>>() {
                            @Override
                            public List<CommonEnumRecord> apply(ApiResponse response) throws Exception {
                                return toEnumRecords(response);
                            }
                        });
            }
        });

    }

    private static List<CommonEnumRecord> toEnumRecords(ApiResponse response) throws Exception {
        // Any exception thrown while unwrapping the response makes the returned Single fail
        // instead of emitting a list.
        PageResult<RelativeDevice> page = (PageResult<RelativeDevice>) ResponseHandler.getOrThrow(response, true);
        if (page.getList() == null || page.getList().isEmpty()) {
            return Collections.emptyList();
        } else {
            // Example: devices visDevice A, lock B, visDevice C and an untyped D give "3" mapped
            // to [A, C] and "1" mapped to [B]. D is skipped because its type is empty.
            final Map<String, List<String>> keyMap = new HashMap<>(); // 对设备列表按设备类型进行分类
            for (RelativeDevice device : page.getList()) {
                String deviceType = device.getDeviceType();
                if (TextUtils.isEmpty(deviceType)) {
                    continue;
                }
                String paramKey;
                if ("visDevice".equals(deviceType)) {
                    paramKey = String.valueOf(3);
                } else { // 非 visDevice 的设备统一归为一类
                    paramKey = String.valueOf(1);
                }
                List<String> devices = keyMap.get(paramKey);
                if (devices == null) {
                    devices = new ArrayList<>();
                    keyMap.put(paramKey, devices);
                }
                devices.add(device.getDeviceId());
            }

            // One record is made per key, so the result has at most two entries. Their order
            // follows HashMap iteration and is not fixed.
            List<CommonEnumRecord> records = new ArrayList<CommonEnumRecord>(keyMap.size());
            for (Map.Entry<String, List<String>> entry : keyMap.entrySet()) {
                CommonEnumRecord enumRecord = new CommonEnumRecord();
                enumRecord.setParamKey(entry.getKey());
                enumRecord.setParamValues(entry.getValue());
                records.add(enumRecord);
            }
            return records;
        }
    }
}
