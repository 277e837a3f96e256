/*
 * Forwards app analytics events to Localytics. The constructor registers activity lifecycle
 * callbacks and starts Localytics auto-integration with an app key read from resources. It then
 * registers with Google Cloud Messaging on a background task and hands the push registration id to
 * Localytics. Callers then pass DefaultAnalyticsEvent objects to trackLogin, trackLogOut, sendView
 * or sendEvent. These delegate to one shared inner transformer, which reads the event's action and
 * properties and makes the matching Localytics tag call itself instead of returning a mapped
 * result.
 */
package com.ralvavan.localytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralvavan.analyticsmanagerlibrary.AnalyticsDispatcherInterface;
import com.ralvavan.analyticsmanagerlibrary.DefaultAnalyticsEvent;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.localytics.android.Customer;
import com.localytics.android.Localytics;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The type parameter makes buildEventTransformer return the concrete inner transformer, so the
 * controller can call transformLogin, which the interface type does not declare, without a cast.
 */
public class LocalyticsAnalyticsController implements AnalyticsDispatcherInterface.AnalyticsControllerInterface<LocalyticsAnalyticsController.LocalyticsEventsTransformer> {

    public Context _context;

    /**
     * Created once in the constructor and returned by every buildEventTransformer call, so all
     * events pass through this same instance.
     */
    private LocalyticsEventsTransformer _transformer;

    /**
     * context must be non-null and its application context must be an Application, since it is
     * cast twice below. Each construction repeats every side effect: callback registration,
     * auto-integration and a new push registration task.
     */
    public LocalyticsAnalyticsController(Context context) {
        _context = context.getApplicationContext();

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new LocalyticsLifecycleCallbacks());

        // Instanciation EventTransformer
        _transformer = new LocalyticsEventsTransformer();

        // Set before autoIntegrate so that logging is off from the moment Localytics starts.
        Localytics.setLoggingEnabled(false);

        Localytics.autoIntegrate((Application) context.getApplicationContext(), _context.getResources().getString(R.string.localytics_analytics_default_app_key));

        // push notification registration
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The anonymous task captures the constructor parameter, not the stored
                    // application context. register is a blocking network call, which is why this
                    // runs in doInBackground rather than on the calling thread.
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
                    String registrationId = gcm.register(context.getResources().getString(R.string.app_push_sender_id));

                    Localytics.setPushRegistrationId(registrationId);

                } catch (IOException e) {
                    // On an IOException no registration id reaches Localytics, and nothing here
                    // tries again.
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void trackLogin(DefaultAnalyticsEvent login) {
        // The customer id is the event's USER_ID property, taken through the shared transformer.
        Customer customer = new Customer.Builder().setCustomerId(buildEventTransformer().transformLogin(login)).build();
        // "Native" is passed as the login method label; no extra attributes are sent.
        Localytics.tagCustomerLoggedIn(customer, "Native", null);
    }

    @Override
    public void trackLogOut(DefaultAnalyticsEvent logout) {
        // The logout event's contents are not read; only the logged-out state is reported.
        Localytics.tagCustomerLoggedOut(null);

    }

    /**
     * Unlike sendEvent, this tags the screen without first checking that VIEW_NAME is set.
     */
    public void sendView(DefaultAnalyticsEvent event) {
        buildEventTransformer().transformViewEvent(event);
    }

    @Override
    public void sendEvent(DefaultAnalyticsEvent event) {

        // Send pageViewAnalyticsEvent
        if (event.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.VIEW_NAME) != null) {
            // An event with a VIEW_NAME gets a screen tag here and still goes through
            // transformEvent below, so one call can produce two Localytics records.
            buildEventTransformer().transformViewEvent(event);
        }

        // Send eventAnalyticsEvent
        buildEventTransformer().transformEvent(event);
    }

    @Override
    public LocalyticsEventsTransformer buildEventTransformer() {
        return _transformer;
    }

    public class LocalyticsEventsTransformer implements AnalyticsDispatcherInterface.AnalyticsEventTransformerInterface {

        public String transformLogin(DefaultAnalyticsEvent event) {
            return event.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.USER_ID);
        }

        public String transformLogout(DefaultAnalyticsEvent event) {
            return "";
        }

        @Override
        public Object transformViewEvent(DefaultAnalyticsEvent event) {

            Localytics.tagScreen(event.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.VIEW_NAME));
            String title = event.getProperty(LocalyticsSpecificTag.TITLE);
            String issue = event.getProperty(LocalyticsSpecificTag.ISSUE);

            // Read actions are left out here because transformEvent's ks_read branch tags content
            // viewed, with VALUE as its type. Without this check, a read event with a view name
            // would be tagged twice.
            if (!"ks_read".equals(event.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION))) {
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(issue)) {
                    // Both title and issue must be non-empty, and the content type is always
                    // "detailView".
                    Localytics.tagContentViewed(title, issue, "detailView", null);
                }
            }

            return null;
        }

        @Override
        public Map<String, String> transformEvent(DefaultAnalyticsEvent event) {
            // The constant string is on the left of each equals, so a null action falls through to
            // the generic tagEvent branch instead of throwing.
            if ("ks_purchase".equals(event.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION))) {
                String value = "0";
                if(!TextUtils.isEmpty(event.getProperty(LocalyticsSpecificTag.VALUE))) {
                    value = event.getProperty(LocalyticsSpecificTag.VALUE);
                }
                // VALUE is read as a decimal amount and sent in hundredths, rounded: "4.99" gives
                // 499.0, then 499. An empty VALUE gives 0. Double.parseDouble throws on
                // non-numeric text, and nothing here catches it.
                Localytics.tagPurchased(event.getProperty(LocalyticsSpecificTag.TITLE), event.getProperty(LocalyticsSpecificTag.ISSUE), event.getProperty(LocalyticsSpecificTag.NAME), Math.round(Double.parseDouble(value) * 100), LocalyticsSpecificTag.getLocalyticsAttributes(event));
            } else if ("ks_purchase_success".equals(event.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION))) {
                String value = "0";
                if(!TextUtils.isEmpty(event.getProperty(LocalyticsSpecificTag.VALUE))) {
                    value = event.getProperty(LocalyticsSpecificTag.VALUE);
                }
                // Uses the same hundredths conversion as the purchase branch, with the item count
                // fixed at 1.
                Localytics.tagCompletedCheckout(Math.round(Double.parseDouble(value) * 100), 1L, LocalyticsSpecificTag.getLocalyticsAttributes(event));
            } else if ("ks_search_request".equals(event.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION))){
                // A missing or non-integer "%played" count is sent as zero, so the search is still
                // tagged.
                long resultCount = 0;
                try {
                    resultCount = Long.parseLong(event.getProperty("%played"));
                } catch (NumberFormatException e) {
                    // Keeps zero
                }
                // VALUE is sent as the search query, with an empty string as the category.
                Localytics.tagSearched(event.getProperty(LocalyticsSpecificTag.VALUE), "", resultCount, LocalyticsSpecificTag.getLocalyticsAttributes(event));
            }
            // Sharing

            else if ("ks_share".equals(event.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION))) {

                String title = event.getProperty(LocalyticsSpecificTag.TITLE);
                String issue = event.getProperty(LocalyticsSpecificTag.ISSUE);
                // Issue takes priority over title. An issue "12" with any title gives "Issue". A
                // title "X" with an empty issue gives "Title". Both empty gives "Application".
                String datapointType = !TextUtils.isEmpty(issue) ? "Issue" : !TextUtils.isEmpty(title) ? "Title" : "Application";

                // The share method comes from the event's plain "name" property.
                Localytics.tagShared(title, issue, datapointType, event.getProperty("name"), LocalyticsSpecificTag.getLocalyticsAttributes(event));
            } else {
                // A read event does not end here: after the optional content-viewed tag, it also
                // reaches the generic tagEvent call below.
                if ("ks_read".equals(event.getProperty(DefaultAnalyticsEvent.AnalyticsPropertyKeys.ACTION))) {
                    if (!TextUtils.isEmpty(event.getProperty(LocalyticsSpecificTag.TITLE)) && !TextUtils.isEmpty(event.getProperty(LocalyticsSpecificTag.ISSUE))) {

                        String type = event.getProperty(LocalyticsSpecificTag.VALUE);
                        Localytics.tagContentViewed(event.getProperty(LocalyticsSpecificTag.TITLE), event.getProperty(LocalyticsSpecificTag.ISSUE), type, null);

                    }
                }
                // Every action not matched above, including ks_read and a null action, is sent as
                // a generic event. Its name comes from getLocalyticsTag and its attributes from
                // getLocalyticsAttributes.
                Localytics.tagEvent(LocalyticsSpecificTag.getLocalyticsTag(event), LocalyticsSpecificTag.getLocalyticsAttributes(event));
            }
            // Every branch returns null, so callers never get a Map back.
            return null;
        }
    }

    private final class LocalyticsLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (activity.getComponentName().getClassName().equals(getLauncherActivity(activity))) {
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /**
     * Queries launcher activities across the whole device, with no package filter. It returns the
     * package name joined directly to the class name, with no separator: "com.a" and "com.a.Main"
     * give "com.acom.a.Main".
     */
    public String getLauncherActivity(Context context) {

        String packageAndName = null;

        PackageManager pm = context.getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);

        // Sorting by display label makes the pick the activity whose label sorts first, not
        // whichever one the query happened to list first.
        Collections.sort(pkgAppsList, new ResolveInfo.DisplayNameComparator(pm));

        // An empty result leaves packageAndName null, so callers must handle a null return.
        if (pkgAppsList.size() > 0) {
            Log.v("LocalyticsController", "package and activity name = " + pkgAppsList.get(0).activityInfo.packageName + "    " + pkgAppsList.get(0).activityInfo.name);
            packageAndName = pkgAppsList.get(0).activityInfo.packageName + pkgAppsList.get(0).activityInfo.name;

        }
        return packageAndName;
    }

    /**
     * inputVal must not be null. "hELLO" becomes "Hello". Case changes use the default locale.
     */
    public String properCase(String inputVal) {
        // Empty strings should be returned as-is.

        if (inputVal.length() == 0) return "";

        // Strings with only one character uppercased.

        if (inputVal.length() == 1) return inputVal.toUpperCase();

        // Otherwise uppercase first letter, lowercase the rest.

        return inputVal.substring(0, 1).toUpperCase() + inputVal.substring(1).toLowerCase();
    }
}
