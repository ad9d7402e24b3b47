package com.privetix.universaltemplate.domain.model;

import com.privetix.universaltemplate.domain.model.itemview.UTViewStyle;

import java.util.List;

/**
 * A node of the template tree: a page of the app. A fragment template is a page of its own (a
 * bottom tab, or a sub-tab of its parent); one with sub views pages them, one without lists the
 * rows the template server gives for its id.
 */
public class TemplateNode {
    private String id;
    private String title;
    private String icon;
    private String iconSelected;
    private boolean fragmentTemplate;
    private UTViewStyle style;
    private List<TemplateNode> subViews;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public boolean isFragmentTemplate() {
        return fragmentTemplate;
    }

    public UTViewStyle getStyle() {
        return style;
    }

    public List<TemplateNode> getSubViews() {
        return subViews;
    }
}
