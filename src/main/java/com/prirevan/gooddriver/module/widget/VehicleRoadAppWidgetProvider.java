package com.prirevan.gooddriver.module.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class VehicleRoadAppWidgetProvider extends BaseAppWidgetProvider {

    @Override
    protected void onKeepAlive(Context context) {
        // This runs every five minutes, but a refresh is forced only when nothing is cached.
        super.onKeepAlive(context);

        // No cached state: refresh.
        if (RoadWidgetManager.getInstance(context).getCurrentState() == null) {
            RoadWidgetManager.getInstance(context).refresh(null, true);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // super has already cancelled the keep-alive alarm before the manager is released.
        super.onDisabled(context);

        RoadWidgetManager.destroy(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs first, so the keep-alive and standard widget actions are handled before the checks
        // below.
        super.onReceive(context, intent);
        // A click on a widget view; the view id is carried in the data URI (see buildClickIntent).
        if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
            final Uri uri = intent.getData();
            final String idText = uri == null ? null : uri.getSchemeSpecificPart();
            final int appWidgetId;
            // A missing URI leaves idText null. Integer.parseInt then throws
            // NumberFormatException, so a missing or non-numeric id ends handling without an
            // update. For example, a scheme-specific part of "42" handles a click on view 42.
            try {
                appWidgetId = Integer.parseInt(idText);
            } catch (NumberFormatException e) {
                return;
            }
            // The payload is carried as JSON under the RoadWidgetData class name.
            final String json = intent.getStringExtra(RoadWidgetData.class.getName());
            WidgetViewBuilder.handleClick(context, appWidgetId, (RoadWidgetData) new RoadWidgetData().parseJson(json));
        }
        // Widget data updated.
        else if (RoadWidgetManager.getUpdateAction(context).equals(intent.getAction())) {
            final RoadWidgetData data = (RoadWidgetData) new RoadWidgetData().parseJson(intent.getStringExtra(RoadWidgetData.class.getName()));
            // The ComponentName covers every instance of this provider, so all of them get the
            // same views.
            final ComponentName name = new ComponentName(context.getPackageName(), VehicleRoadAppWidgetProvider.class.getName());

            AppWidgetManager.getInstance(context).updateAppWidget(name, WidgetViewBuilder.buildViews(context, data));
        }
        // Widget refresh requested.
        else if (RoadWidgetManager.getRefreshAction(context).equals(intent.getAction())) {
            RoadWidgetManager.getInstance(context).refresh(null, false);
        }
        else if (RoadWidgetManager.getVehicleChangedAction(context).equals(intent.getAction())) {
            RoadWidgetManager.getInstance(context).refreshCurrent();
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // A cached state is pushed back out as-is, and only an empty cache triggers a forced
        // refresh. The keep-alive alarm was already rescheduled by super.
        final RoadWidgetData cached = RoadWidgetManager.getInstance(context).getCurrentState();
        if (cached == null) {
            // No cached state: refresh.
            RoadWidgetManager.getInstance(context).refresh(null, true);
        } else {
            RoadWidgetManager.getInstance(context).updateState(cached);
        }
    }
}
