/*
 * Tracks the consent-policy state in static behavior subjects that hold the latest value, fed by
 * events on the Rx bus and wired up once in the static initializer. The empty init() lets callers
 * force class loading, which runs that wiring before any event is needed. Incoming events record
 * readiness, acceptance, whether the popup is open and whether the app manages the policy itself.
 * Show requests are forwarded as local events, and isNeedBasePolicyShow combines the stored flags
 * into one decision.
 */
package com.ad.wrapper;

import com.mirorix.utils.Logger;

import org.json.JSONObject;

import rx.exceptions.OnErrorNotImplementedException;
import rx.subjects.BehaviorSubject;

public class GDPR {
    final static String TAG = "GDPR";
    static BehaviorSubject<Boolean> policyReady = BehaviorSubject.create(false);
    static BehaviorSubject<Boolean> basePolicyAcceptStatus = BehaviorSubject.create(false);
    static BehaviorSubject<Boolean> registerPolicyAcceptStatus = BehaviorSubject.create(false);
    static BehaviorSubject<Boolean> policyClosedStatus = BehaviorSubject.create(true);
    static BehaviorSubject<Boolean> isCustomManage = BehaviorSubject.create(false);
    static BehaviorSubject<Boolean> showOnStart = BehaviorSubject.create(false);

    static void init() {
        //nothing
    }

    static {

        // Only the first app_json event counts, and only a gdpr_support value of "custom" turns on
        // custom management; a missing key yields false.
        Rx.subscribe("app_json", JSONObject.class)
                .take(1)
                .map(appJson -> appJson.optString("gdpr_support"))
                .map(gdprSupport -> gdprSupport.equals("custom"))
                .subscribe(isCustom -> isCustomManage.onNext(isCustom),e->{throw new OnErrorNotImplementedException(e);});

        // Each policy_ready event stores its show_on_start flag (false when absent) before marking
        // the policy ready.
        Rx.subscribe("policy_ready", JSONObject.class)
                .doOnNext(json -> showOnStart.onNext(json.optBoolean("show_on_start")))
                .subscribe(x -> policyReady.onNext(true));

        Rx.subscribe("policy_accepted", String.class)
                .subscribe(type -> setPoliciStatus(type));

        // Requests are dropped unless custom management was enabled by app_json.
        Rx.subscribe("show_policy_content")
                .filter(a->isCustomManage.getValue())
                .subscribe(x -> showPolicy());

        Rx.subscribe("show_register_policy_content")
                .subscribe(x -> showRegisterPolicy());


        Rx.subscribe("policy_closed")
                .subscribe(a->policyClosedStatus.onNext(true));

        Rx.subscribe("policy_shown")
                .subscribe(a->policyClosedStatus.onNext(false));

        // skip(1) drops the initial false replayed on subscription, so policy_none fires only when
        // a real show_on_start false arrives.
        showOnStart.skip(1)
                .filter(start->!start)
                .subscribe(x->Rx.publish("policy_none",TAG));

    }


    /**
     * Unknown types are only logged and change no state; a repeat acceptance just emits true
     * again.
     */
    private static void setPoliciStatus(String type) {
        switch (type) {
            case "base":
                basePolicyAcceptStatus.onNext(true);
                break;
            case "register":
                registerPolicyAcceptStatus.onNext(true);
                break;
            default:
                Logger.w(TAG, String.format("Type policy '%s' not found", type));
                break;
        }
    }

    static void showPolicy() {
        Rx.publish("show_policy_content_local", TAG);
    }

    static void showRegisterPolicy() {
        Rx.publish("show_register_policy_content_local", TAG);
    }

    /**
     * Starts true and stays so until a policy_shown event.
     */
    static boolean isClose() {
        return policyClosedStatus.getValue();
    }

    /**
     * All four must hold: ready, not yet accepted, not custom-managed, and show_on_start set; for
     * example ready=true, accepted=false, custom=false and start=true gives true.
     */
    static Boolean isNeedBasePolicyShow() {
            return !isAcceptBasePolicy()
                    && availableBasePolicy()
                    && !isCustomManage.getValue()
                    && showOnStart.getValue() ? true : false;
    }

    private static boolean availableBasePolicy() {
        return policyReady.getValue();
    }

    private static boolean isAcceptBasePolicy() {
        return basePolicyAcceptStatus.getValue();
    }
}
