/*
 * Tracks consent to a base and a register privacy policy over the Rx event bus, and keeps
 * acceptance flags and policy URLs in shared preferences. The static initializer wires the streams
 * when the class loads. When the first activity is created, stored flags and URLs are loaded and
 * published. A gdpr_ready event then supplies the policy parameters, and show requests are
 * answered at once with policy_accepted or policy_error, or open a content activity. Acceptance
 * returns as a policy_accepted event naming base or register, which sets the matching subject and
 * saves the flag. All state is held in static subjects shared across the process; instances carry
 * no fields.
 */
package com.ad.gdpr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.mirorix.utils.SharedPreferenceUtils;

import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class GDPRHandler extends Wrapper {

    static final String PRIVACY_URL                          ="privacy_url";
    static final String BASE_FIELD                           ="base";
    static final String REGISTER_FIELD                       ="register";
    static final String TOS_URL                              ="tos_url";
    static final String EULA_URL                             ="eula_url";
    static final String GDPR_READY                           ="gdpr_ready";
    static final String POLICY_REQUEST                       = "policy_request";
    static final String RESET_POLICY_OBSERVABLE              ="reset_policy_observable";
    static final String GDPR_ERROR_RESPONSE                  ="gdpr_error_response";


    static final String TAG                                  ="SSDLOG-GDPRHandler";
    /**
     * Name of the shared-preference file that holds the five keys declared below.
     */
    private static final String GDPR_PREFERENCE             ="gdpr_storage";
    private static final String BASE_POLICY_STORAGE_STATUS   ="base_policy_storage_status";
    private static final String REGISTER_POLICY_STORAGE_STATUS ="register_policy_storage_status";
    private static final String PRIVACY_URL_STORAGE_VALUE ="privacy_url_storage_value";
    private static final String EULA_URL_STORAGE_VALUE ="eula_url_storage_value";
    private static final String TOS_URL_STORAGE_VALUE ="tos_url_storage_value";
    /**
     * Starts as "none", so the default base prompt in subscribeActivityReady stays off until
     * app_json sets gdpr_support to "default".
     */
    private static BehaviorSubject<String>  gdprSupport                 = BehaviorSubject.create("none");
    /**
     * Starts false; that seed is skipped by the one-shot chains in the static block, so only the
     * stored value pushed by publishStatusPrivacy decides whether a base request is made.
     */
    private static BehaviorSubject<Boolean> gdprBaseStatus              = BehaviorSubject.create(false);
    private static BehaviorSubject<Boolean> gdprRegisterStatus          = BehaviorSubject.create(false);
    private static BehaviorSubject<Boolean> gdprReady                   = BehaviorSubject.create(false);
    /**
     * Becomes true only when app_json sets auth_gdpr; otherwise the register policy is never
     * requested or shown.
     */
    private static BehaviorSubject<Boolean> authGdpr                    = BehaviorSubject.create(false);
    /**
     * Has no seed, so getValue() returns null until the first gdpr_ready event is received.
     */
    static BehaviorSubject<GDPRParams> gdprParams                  = BehaviorSubject.create();
    /**
     * Holds the activity from the latest activity_on_resume event and is used as the context for
     * saving preferences and launching content.
     */
    static BehaviorSubject<Activity>  lastActivity                 = BehaviorSubject.create();

    private static  GDPRHandler objectGDPRHandler;

    static {

        //--------------------------------------------------Keep Last Activity--------------------------------
        Rx.subscribeOnComputation("activity_on_resume",Activity.class)
                .subscribe(lastActivity::onNext);



        //----------------------------------Subscribe to gdprReady Event------------------------------------

        Rx.subscribe(GDPR_READY, GDPRParams.class)
                .doOnNext(gdprParams::onNext)
                .doOnNext(GDPRHandler::markGdprReady)
                .doOnNext(GDPRHandler::publishPrivacyUrl)
                .doOnNext(GDPRHandler::publishEulaUrl)
                .doOnNext(GDPRHandler::publishTosUrl)
                .doOnNext(GDPRHandler::saveLastGdprParams)
                .doOnNext(GDPRHandler::forwardReadyStatus)
                .subscribe(GDPRHandler::publishBasePolicyIfHidden);
        //------------------------------------------------Case onActivityCreated--------------------------------
        RetrofitSingleton.init();
        // Pairs the first app_json with the first created activity; take(1) ends the zip after
        // that pair, so subscribeActivityReady runs once per process.
        Observable.zip(Rx.subscribe("app_json", JSONObject.class)
                        .doOnNext(GDPRHandler::setGdprSupport)
                        .doOnNext(GDPRHandler::setAuthGdpr),
                Rx.subscribeToLifecycle("activity_on_create").doOnNext(GDPRHandler::onActivityCreated),
                GDPRHandler::selectActivity)
                .take(1)
                .subscribe(GDPRHandler::subscribeActivityReady);


        // skip(1) drops the false seed and take(1) keeps the next value only, which is the stored
        // flag loaded on activity creation; a false flag arms the acceptance listener and sends a
        // policy request.
        gdprBaseStatus
                .skip(1)
                .take(1)
                .filter(GDPRHandler::negateAccepted)
                .doOnNext(GDPRHandler::onBasePolicyRequested)
                .subscribe(GDPRHandler::requestBasePolicy);

        // Same one-shot read as above, but a stored true flag re-announces the base policy as
        // accepted.
        gdprBaseStatus
                .skip(1)
                .take(1)
                .filter(GDPRHandler::keepBaseAccepted)
                .subscribe(GDPRHandler::publishBaseAccepted);

        // The register request needs both a stored false flag and auth_gdpr set in app_json.
        gdprRegisterStatus
                .skip(1)
                .take(1)
                .filter(GDPRHandler::negateAcceptedStatus)
                .filter(GDPRHandler::getAuthGdpr)
                .doOnNext(GDPRHandler::onRegisterPolicyRequested)
                .subscribe(GDPRHandler::requestRegisterPolicy);

        gdprRegisterStatus
                .skip(1)
                .take(1)
                .filter(GDPRHandler::keepRegisterAccepted)
                .subscribe(GDPRHandler::publishRegisterAccepted);


        // checkBasePolicy answers the request first; the filters then let the content open only
        // when params have arrived, base is unaccepted and the policy is meant to show on start.
        Rx.subscribe("show_policy_content_local")
                .doOnNext(GDPRHandler::checkBasePolicy)
                .filter(GDPRHandler::getGdprReady)
                .filter(GDPRHandler::isBaseNotAccepted)
                .filter(GDPRHandler::getShowOnStartParam)
                .subscribe(GDPRHandler::showBasePrivacy);


        // Register content opens only when GDPR is ready, auth_gdpr is on and the register flag is
        // still false.
        Rx.subscribe("show_register_policy_content_local")
                .doOnNext(GDPRHandler::checkRegisterPolicy)
                .filter(GDPRHandler::isGdprReady)
                .filter(GDPRHandler::getAuthGdprStatus)
                .filter(GDPRHandler::isRegisterNotAccepted)
                .subscribe(GDPRHandler::showRegisterPrivacy);
    }

	public GDPRHandler() {
	}

    private GDPRHandler(Activity activity) {
    }


    /**
     * The ready chain runs these steps in order, starting with gdprParams.onNext, so later steps
     * and readers such as saveGdprParams can rely on gdprParams already holding the new params.
     */
    static void markGdprReady(GDPRParams params){

        gdprReady.onNext(true);
    }

    static void publishPrivacyUrl(GDPRParams response){

        Rx.publish(PRIVACY_URL,TAG,"value", response.getPrivacyUrl());
    }

    static void publishEulaUrl(GDPRParams response){

        Rx.publish(EULA_URL,TAG,"value", response.getEulaUurl());
    }

    static void publishTosUrl(GDPRParams response){

        Rx.publish(TOS_URL,TAG,"value", response.getTosUrl());
    }

    static void saveLastGdprParams(GDPRParams params) {

        saveGdprParams(lastActivity.getValue());
    }

    static void forwardReadyStatus(GDPRParams params) {

        sendReadyStatusToEvent(params);
    }

    static void publishBasePolicyIfHidden(GDPRParams params) {

        // A policy that is not shown on start is treated as accepted at once, so listeners waiting
        // for base acceptance are not left waiting.
        if (!params.getShowOnStart()) Rx.publish("policy_accepted",TAG,"value",BASE_FIELD);
    }

    static void setGdprSupport(JSONObject json) {

        // optString yields an empty string when the key is absent, which isDefaultPrivacyShown
        // treats as not "default".
        gdprSupport.onNext(json.optString("gdpr_support"));
    }

    static void setAuthGdpr(JSONObject json) {

        authGdpr.onNext(json.optBoolean("auth_gdpr"));
    }

    static void onActivityCreated(Activity activity) {

        publishStatusPrivacy(activity);
    }

    static Activity selectActivity(JSONObject json, Activity activity) {

        return activity;
    }

    static void subscribeActivityReady(Activity activity) {

        // Whichever comes first, a show-on-start ready event or an error response, ends the race;
        // the error is mapped to null and dropped by the last filter, so it opens nothing.
        Observable.merge(Rx.subscribe(GDPR_READY, GDPRParams.class).filter(response -> response.getShowOnStart()),
                Rx.subscribe(GDPR_ERROR_RESPONSE).map(a -> (GDPRParams) null))
                .take(1)
                .filter(a -> !gdprBaseStatus.getValue())
                .filter(a -> isDefaultPrivacyShown(gdprSupport.getValue()))
                .filter(a -> a != null)
                .subscribe(params -> showPrivacyContent(BASE_FIELD, params, activity));


    }

    static Boolean negateAccepted(Boolean isAccept) {

        return !isAccept;
    }

    static boolean isBaseType(String type) {

        return type.equals(BASE_FIELD);
    }

    /**
     * Waits for the first base acceptance, then marks it in memory and saves it only when the
     * current params show the policy on start.
     */
    static void onBasePolicyRequested(Boolean x) {

        Rx.subscribe("policy_accepted", String.class)
                .filter(GDPRHandler::isBaseType)
                .take(1)
                .doOnNext(type -> gdprBaseStatus.onNext(true))
                .subscribe(type -> saveAcceptedStatusBasePrivacy(lastActivity.getValue(), gdprParams.getValue().getShowOnStart()));
    }

    static void requestBasePolicy(Boolean isAccept) {

        // Reached only after the negating filter passed a false flag, so the published value is
        // true.
        Rx.publish(POLICY_REQUEST,"value",!isAccept);
    }

    static Boolean keepBaseAccepted(Boolean isAccept) {

        return isAccept;
    }

    static void publishBaseAccepted(Boolean isAccept) {

        Rx.publish("policy_accepted",TAG,"value",BASE_FIELD);
    }

    static Boolean negateAcceptedStatus(Boolean isAccept) {

        return !isAccept;
    }

    static Boolean getAuthGdpr(Boolean isAccept) {

        return authGdpr.getValue();
    }

    /**
     * Register acceptance is always saved, unlike base, which depends on show-on-start.
     */
    static void onRegisterPolicyRequested(Boolean isAccept) {

        Rx.subscribe("policy_accepted",String.class)
                .filter(GDPRHandler::isRegisterType)
                .take(1)
                .doOnNext(GDPRHandler::markRegisterStatus)
                .subscribe(GDPRHandler::saveRegisterAccepted);

    }

    static Boolean isRegisterType(String type){

        return type.equals(REGISTER_FIELD);
    }

    static void markRegisterStatus(String type) {

        gdprRegisterStatus.onNext(true);
    }

    static void saveRegisterAccepted(String type) {

        saveAcceptedStatusRegisterPrivacy(lastActivity.getValue());
    }

    static void requestRegisterPolicy(Boolean isAccept) {

        Rx.publish(POLICY_REQUEST,"value",!isAccept);

    }

    static Boolean keepRegisterAccepted(Boolean isAccept) {

        return isAccept;
    }

    static void publishRegisterAccepted(Boolean isAccept) {

        Rx.publish("policy_accepted",TAG,"value",REGISTER_FIELD);
    }


    /**
     * Base counts as accepted when its flag is true or the current params hide it on start; if
     * neither holds and params have not arrived yet, an error is published instead. When params
     * have arrived and base is still unaccepted, nothing is published here and the later filters
     * decide whether to show content.
     */
    static void checkBasePolicy(Map event){

        boolean isHiddenOnStart = false;

        if (gdprParams.getValue() != null) {

            if (!gdprParams.getValue().getShowOnStart()) {
                isHiddenOnStart = true;
            }
            else {isHiddenOnStart = false;}
        }

        if (gdprBaseStatus.getValue().equals(true) || isHiddenOnStart){

            Rx.publish("policy_accepted",TAG,"value",BASE_FIELD);
        }

        else {
                if(!gdprReady.getValue()) {

                    Rx.publish("policy_error",TAG,"value",BASE_FIELD);

            }
        }

    }

    static Boolean getGdprReady(Map event){

        return gdprReady.getValue();
    }

    static Boolean isBaseNotAccepted(Map event){

               return !gdprBaseStatus.getValue();
    }

    static Boolean getShowOnStartParam(Map event){

              // Safe from a null params value only because the earlier filter required gdprReady,
              // which is set after gdprParams in the ready chain.
              return gdprParams.getValue().getShowOnStart();
    }

    static void showBasePrivacy(Map event){

            showPrivacyContent(BASE_FIELD,gdprParams.getValue(),lastActivity.getValue());

    }

    /**
     * Unlike base, register has no show-on-start shortcut; only the stored or set flag counts as
     * acceptance.
     */
    static void checkRegisterPolicy(Map event){

        if (gdprRegisterStatus.getValue().equals(true)){

            Rx.publish("policy_accepted",TAG,"value",REGISTER_FIELD);
        }

        else if (!gdprReady.getValue()){

                Rx.publish("policy_error",TAG,"value",REGISTER_FIELD);

        }


    }


    static Boolean isGdprReady(Map event){

        return gdprReady.getValue();
    }

    static Boolean getAuthGdprStatus(Map event){

        return authGdpr.getValue();
    }

    static Boolean isRegisterNotAccepted(Map event){

        return !gdprRegisterStatus.getValue();
    }

    static void showRegisterPrivacy(Map event){

                showPrivacyContent(REGISTER_FIELD, gdprParams.getValue(),lastActivity.getValue());
    }


    private static void sendReadyStatusToEvent(GDPRParams params){

        Rx.publish("policy_ready",TAG,"value",params.getJsonObject());
    }

    private static boolean isDefaultPrivacyShown(String gdprSupport) {

        return gdprSupport.equals("default");
    }

    /**
     * Each just(...) emits synchronously, so both subjects and the three URL events are updated
     * before this method returns. On first run the two flags come back false and the URLs are
     * whatever SharedPreferenceUtils returns for missing keys.
     */
    private static void publishStatusPrivacy(Activity activity){

        Observable.just(SharedPreferenceUtils.getBoolean(activity, GDPR_PREFERENCE, BASE_POLICY_STORAGE_STATUS))
                .subscribe(isAccept -> gdprBaseStatus.onNext(isAccept));

        Observable.just(SharedPreferenceUtils.getBoolean(activity,GDPR_PREFERENCE,REGISTER_POLICY_STORAGE_STATUS))
                .subscribe(isAccept -> gdprRegisterStatus.onNext(isAccept));


        Observable.just(SharedPreferenceUtils.getString(activity, GDPR_PREFERENCE, PRIVACY_URL_STORAGE_VALUE))
                .subscribe(privacyUrl -> Rx.publish(PRIVACY_URL,TAG,"value",privacyUrl));

        Observable.just(SharedPreferenceUtils.getString(activity, GDPR_PREFERENCE, EULA_URL_STORAGE_VALUE))
                .subscribe(eulaUrl -> Rx.publish(EULA_URL,TAG,"value",eulaUrl));

        Observable.just(SharedPreferenceUtils.getString(activity, GDPR_PREFERENCE, TOS_URL_STORAGE_VALUE))
                .subscribe(tosUrl -> Rx.publish(TOS_URL,TAG,"value",tosUrl));
    }

    /**
     * Copies the display texts and links into a bundle under fixed keys that the content
     * activities read.
     */
    private static void showPrivacyContent(String type, GDPRParams params, Activity activity) {

        Bundle bundleParams = new Bundle();

        bundleParams.putString(PRIVACY_URL,params.getPrivacyUrl());
        bundleParams.putString("start_text",params.getStartText());
        bundleParams.putString("key_link",params.getKeyLink());
        bundleParams.putString("title",params.getTitle());
        bundleParams.putString("type",type);
        bundleParams.putString("agree_button",params.getAgreeButton());
        bundleParams.putString("disagree_button",params.getDisagreeButton());
        bundleParams.putString("ok_button",params.getOkButton());
        bundleParams.putString("back_button",params.getBackButton());

        // The base policy uses the short screen; any other type, such as register, uses the full
        // one.
        Class c = type.equals(BASE_FIELD) ? ShortGDPRContentActivity.class : GDPRContentActivity.class;

        Intent gdprContent = new Intent(activity, c);
        gdprContent.putExtra("bundle", bundleParams);
        activity.startActivity(gdprContent);
    }


    /**
     * A policy hidden on start is not persisted, so it is re-evaluated from fresh params on each
     * launch.
     */
    private static void saveAcceptedStatusBasePrivacy(Activity activity, boolean isShownOnStart){

        if (isShownOnStart){

            SharedPreferenceUtils.putBoolean(activity, GDPR_PREFERENCE, BASE_POLICY_STORAGE_STATUS, true);
        }
    }

    private static void saveAcceptedStatusRegisterPrivacy(Activity activity){

        SharedPreferenceUtils.putBoolean(activity, GDPR_PREFERENCE, REGISTER_POLICY_STORAGE_STATUS, true);
    }

    /**
     * Reads URLs from the gdprParams subject rather than from an argument; the activity serves
     * only as the preference context.
     */
    private static void saveGdprParams(Activity activity){

        SharedPreferenceUtils.putString(activity,GDPR_PREFERENCE,PRIVACY_URL_STORAGE_VALUE,gdprParams.getValue().getPrivacyUrl());
        SharedPreferenceUtils.putString(activity,GDPR_PREFERENCE,EULA_URL_STORAGE_VALUE,gdprParams.getValue().getEulaUurl());
        SharedPreferenceUtils.putString(activity,GDPR_PREFERENCE,TOS_URL_STORAGE_VALUE,gdprParams.getValue().getTosUrl());


    }

    @Override
    public void onCreate(Bundle bundle) {

        // The static initializer has already wired every stream at class load; this only makes
        // sure the singleton exists.
        getInstance(activity);

    }

    /**
     * Lazily creates one shared instance under the class lock; the activity argument is not
     * stored.
     */
    public static synchronized GDPRHandler getInstance(Activity activity) {

        if (objectGDPRHandler == null) {

            objectGDPRHandler = new GDPRHandler(activity);

        }

        return objectGDPRHandler;
    }

    /**
     * Reads the DEBUG flag of the app's generated BuildConfig by reflection and returns true when
     * the class or field cannot be read.
     */
    private boolean isDebugBuild(Context context) {

        String packageName = context.getPackageName();

        boolean debug = true;

        try {
            // For a package named com.example.app this loads com.example.app.BuildConfig and reads
            // its static DEBUG field, so get is passed null.
            debug = (Boolean) Class.forName(packageName + ".BuildConfig").getField("DEBUG").get(null);
        }

        catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return debug;

    }

}
