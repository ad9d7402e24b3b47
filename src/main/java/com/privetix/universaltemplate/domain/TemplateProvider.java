/*
 * Builds the template's parts from the server's data: produceFragment picks a tab pager or a row
 * list for a node, produceViewModels turns each JSON row into the model class registered for its
 * templateViewId, and produceViewHolder inflates the layout of the row type whose viewType matches
 * and wraps it in a holder class loaded by name. The row types live in one ordered table, filled
 * once in the private constructor of the single shared instance. The unknown type is the fallback
 * for both models and holders. A row type's viewType is the hashCode of its templateViewId string.
 */
package com.privetix.universaltemplate.domain;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privetix.universaltemplate.R;
import com.privetix.universaltemplate.domain.model.TemplateNode;
import com.privetix.universaltemplate.domain.model.itemview.UTAdBannerViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTImageListViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTLoadingMoreViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTTextViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTUnknownViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTUserVideoViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTVideoHistoryViewModel;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;
import com.privetix.universaltemplate.show.fragment.TemplateListFragment;
import com.privetix.universaltemplate.show.fragment.TemplateViewPagerFragment;
import com.privetix.universaltemplate.show.viewholder.UTViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the template's parts: the page of a node, and for each row type (its templateViewId) the
 * row's model and its view holder. A row type it doesn't know, or whose holder is not in the app,
 * shows as the unknown row.
 */
public class TemplateProvider {
    /**
     * Built eagerly when the class loads, so the row table is complete before any call.
     */
    private static final TemplateProvider INSTANCE = new TemplateProvider();
    private static final String UNKNOWN = "item_unknown";
    private static final String HOLDERS = "com.privetix.universaltemplate.show.viewholder.";

    /**
     * Keyed by templateViewId in registration order; produceViewHolder scans it in that order, so
     * the unknown type, added last, is also the last one tried.
     */
    private final Map<String, RowType> rowTypes = new LinkedHashMap<>();
    private final Gson gson = new Gson();

    /**
     * Several row types share one model class (four use UTUserVideoViewModel), but each has its
     * own layout and holder; holder names are simple names resolved under the holders package.
     */
    private TemplateProvider() {
        add("item_ad_banner", UTAdBannerViewModel.class, R.layout.ut_item_ad_banner, "UTAdBannerViewHolder");
        add("item_image_list", UTImageListViewModel.class, R.layout.ut_item_view_pager, "UTViewPagerViewHolder");
        add("item_hot_video", UTUserVideoViewModel.class, R.layout.ut_item_hot_video, "UTHotVideoViewHolder");
        add("item_prominent_user", UTUserVideoViewModel.class, R.layout.ut_item_prominent_user, "UTProminentUserViewHolder");
        add("item_prominent_video", UTUserVideoViewModel.class, R.layout.ut_item_prominent_video, "UTProminentVideoViewHolder");
        add("item_production", UTUserVideoViewModel.class, R.layout.ut_item_production, "UTProductionViewHolder");
        add("item_video_history", UTVideoHistoryViewModel.class, R.layout.ut_item_video_history, "UTVideoHistoryViewHolder");
        add("item_zone_video", UTUserVideoViewModel.class, R.layout.ut_item_zone_video, "UTZoneVideoViewHolder");
        add("item_mini_zone_unlogged", UTUnknownViewModel.class, R.layout.ut_item_mini_zone_unlogged, "UTMiniZoneUnLoggedViewHolder");
        add("item_text", UTTextViewModel.class, R.layout.ut_item_text, "UTTextViewHolder");
        add(UTLoadingMoreViewModel.TEMPLATE_VIEW_ID, UTLoadingMoreViewModel.class, R.layout.ut_item_loading_more, "UTLoadingMoreViewHolder");
        add(UNKNOWN, UTUnknownViewModel.class, R.layout.ut_item_unknown, "UTUnknownViewHolder");
    }

    public static TemplateProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The viewType is derived from the id, as "item_text".hashCode(); adding the same id twice
     * replaces the earlier entry.
     */
    private void add(String templateViewId, Class<? extends UTViewModel> model, int layout, String holder) {
        rowTypes.put(templateViewId, new RowType(templateViewId.hashCode(), model, layout, HOLDERS + holder));
    }

    /** The page of a node: its sub views as tabs, or its rows as a list. */
    public Fragment produceFragment(Activity activity, TemplateNode node) {
        // A null or empty sub view list means the node is a leaf whose rows are listed.
        if (node.getSubViews() != null && !node.getSubViews().isEmpty()) {
            return TemplateViewPagerFragment.newInstance(node);
        }
        return TemplateListFragment.newInstance(node);
    }

    /** The rows of a template server answer, each as the model of its row type. */
    public List<UTViewModel> produceViewModels(JsonArray rows) {
        List<UTViewModel> models = new ArrayList<>();
        for (JsonElement row : rows) {
            // Each element must be a JSON object; getAsJsonObject throws for any other kind of
            // element.
            JsonObject json = row.getAsJsonObject();
            JsonElement id = json.get("templateViewId");
            // A row with no templateViewId, or with one not in the table such as "item_foo", is
            // parsed as UTUnknownViewModel; Gson still fills that model's templateViewId from the
            // JSON.
            RowType type = id == null ? null : rowTypes.get(id.getAsString());
            models.add(gson.fromJson(json, type == null ? UTUnknownViewModel.class : type.model));
        }
        return models;
    }

    /** The holder of a row type; viewType is the hash of its templateViewId. */
    public UTViewHolder produceViewHolder(ViewGroup parent, int viewType) {
        // Two ids with the same hashCode would share a viewType; the scan takes the first one
        // whose holder can be built.
        for (RowType type : rowTypes.values()) {
            if (type.viewType == viewType) {
                UTViewHolder holder = type.create(parent);
                if (holder != null) {
                    return holder;
                }
            }
        }
        // Reached for a viewType that no row type has, or when every matching holder class is
        // absent from the app.
        return rowTypes.get(UNKNOWN).create(parent);
    }

    private static final class RowType {
        final Class<? extends UTViewModel> model;
        final int layout;
        final String holder;
        final int viewType;

        RowType(int viewType, Class<? extends UTViewModel> model, int layout, String holder) {
            this.viewType = viewType;
            this.model = model;
            this.layout = layout;
            this.holder = holder;
        }

        /** The holder over a new row view, or null when its class is not in the app. */
        UTViewHolder create(ViewGroup parent) {
            // Loading the class before inflating means a missing holder costs no inflation; the
            // holder class needs a public constructor that takes the row View.
            try {
                Class<?> holderClass = Class.forName(holder);
                View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
                return (UTViewHolder) holderClass.getConstructor(View.class).newInstance(view);
            } catch (ClassNotFoundException e) {
                return null;
            } catch (ReflectiveOperationException e) {
                // Any other reflective failure, such as no View constructor or a constructor that
                // throws, stops with the holder's class name as the message.
                throw new IllegalStateException(holder, e);
            }
        }
    }
}
