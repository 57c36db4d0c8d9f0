/*
 * Checks a roommate "add" request field by field, then submits it through PropertyService and
 * reports the outcome to the view. The checks run in a fixed order. The first one that fails calls
 * onAddFailed with code -1 and returns, so the later checks and the network call are skipped. When
 * the submission finishes, either callback writes an operation log entry of type 8 with its
 * success flag, hides the loading indicator and notifies the view.
 */
package hik.business.bbg.cpaphone.roommate;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.RegexUtils;

import hik.business.bbg.cpaphone.CpaPreferences;
import hik.business.bbg.cpaphone.R;
import hik.business.bbg.cpaphone.bean.RoomRequest;
import hik.business.bbg.cpaphone.household.PropertyService;
import hik.business.bbg.cpaphone.operation.OperationLogger;
import hik.business.bbg.cpaphone.utils.RoomDisplayUtils;
import hik.business.bbg.hipublic.base.mvp.presenter.MvpBasePresenter;
import hik.business.bbg.publicbiz.account.subscriber.ResultObserver;
import hik.business.bbg.publicbiz.account.subscriber.SchedulerTransformers;
import hik.business.bbg.publicbiz.model.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class RoommateAddPresenter extends MvpBasePresenter<RoommateAddContract.IRoommateAddView>
        implements RoommateAddContract.IRoommateAddPresenter
{
    /**
     * Created in the constructor, so each presenter instance has its own PropertyService.
     */
    private PropertyService roommateRepository;

    public RoommateAddPresenter(Context context)
    {
        super(context);
        roommateRepository = new PropertyService();
    }

    public void addRoommate(RoomRequest roomRequest)
    {
        // The person id from preferences is written into the request as the householder before the
        // other checks run. The request is therefore modified even when a later check rejects it.
        String houseHolder = CpaPreferences.getInstance().getPersonId();
        if (TextUtils.isEmpty(houseHolder))
        {
            getView().onAddFailed(-1, "操作人员不能为空");
            return;
        }
        roomRequest.setHouseHolder(houseHolder);
        if (TextUtils.isEmpty(roomRequest.getRoomCode()))
        {
            getView().onAddFailed(-1, "户室编号不能为空");
            return;
        }
        int relatedType = roomRequest.getReleatedType();
        // Relation types -1 and 2 are rejected. Every other value passes this check and is later
        // turned into a label for the log.
        if (relatedType == -1 || relatedType == 2)
        {
            getView().onAddFailed(-1, context.getString(R.string.bbg_cpaphone_related_type_unknown));
            return;
        }
        // A name needs at least two characters. For example, a one-character name has length 1,
        // which is less than 2, so it is rejected.
        if (TextUtils.isEmpty(roomRequest.getName()) || roomRequest.getName().length() < 2)
        {
            getView().onAddFailed(-1, context.getString(R.string.bbg_cpaphone_hint_input_name));
            return;
        }
        // Sex must be exactly 1 or 2. An unset value such as 0 is rejected.
        if (roomRequest.getSex() != 1 && roomRequest.getSex() != 2)
        {
            getView().onAddFailed(-1, "请选择性别");
            return;
        }
        String certificateNo = roomRequest.getCertificateNo();
        // The certificate number is optional. When it is present, it must pass
        // RegexUtils.isIDCard15 or RegexUtils.isIDCard18.
        if (!TextUtils.isEmpty(certificateNo) && !RegexUtils.isIDCard15(certificateNo) && !RegexUtils.isIDCard18(certificateNo))
        {
            getView().onAddFailed(-1, "证件号格式错误");
            return;
        }
        // An empty mobile number is checked on its own first, so it gets a different message from
        // a badly formatted one.
        if (TextUtils.isEmpty(roomRequest.getMobile()))
        {
            getView().onAddFailed(-1, "手机号不能为空");
            return;
        }
        if (!RegexUtils.isMobileExact(roomRequest.getMobile()))
        {
            getView().onAddFailed(-1, "手机号格式错误");
            return;
        }
        getView().showLoading("提交中...");
        // Built before the call and declared final so that both callbacks log the same details.
        // The single entry under "key_person_id" combines the relation label and the mobile
        // number.
        final Map<String, String> extra = new HashMap<>();
        extra.put("key_person_id", "关系：" + RoomDisplayUtils.relationLabel(relatedType)
                + "；手机：" + roomRequest.getMobile());
        roommateRepository.addPerson(roomRequest)
                .compose(SchedulerTransformers.ioMainTransformer())
                .subscribe(new ResultObserver<Boolean>()
                {
                    @Override
                    public void onValue(Disposable d, Boolean value)
                    {
                        // The Boolean result is never inspected, so any value delivered here
                        // counts as success.
                        OperationLogger.logOperation(8, true, extra);
                        getView().hideLoading();
                        getView().onAddSuccess();
                    }

                    @Override
                    public void onError(Disposable d, ApiException e)
                    {
                        OperationLogger.logOperation(8, false, extra);
                        getView().hideLoading();
                        // The failure is passed to the view with the ApiException message and the
                        // same -1 code used by the local checks.
                        getView().onAddFailed(-1, e.getMessage());
                    }
                });
    }
}
