/*
 * Base RecyclerView holder carrying the behaviour that every template item shares. Subclasses call
 * super.bind first. That call wires the item's click string to TemplateActionProvider and then,
 * when a style is present, applies background, gravity, height and margins. The five-argument bind
 * forwards to the four-argument one, so overriding the latter covers both entry points. Gravity is
 * set through reflection, so any item view class that declares setGravity(int) gets it without
 * this class knowing the view's type.
 */
package com.privetix.universaltemplate.show.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.aipaibase.util.ResourceUtils;
import com.privetix.universaltemplate.domain.TemplateActionProvider;
import com.privetix.universaltemplate.domain.model.itemview.UTViewModel;
import com.chalk.kit.util.DensityUtils;

import java.lang.reflect.Method;

public abstract class UTViewHolder<E extends UTViewModel> extends RecyclerView.ViewHolder {
    protected Context context;

    public UTViewHolder(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layoutRes) {
        this(inflater.inflate(layoutRes, parent, false));
    }

    public UTViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    /**
     * Delegates to the four-argument bind, which is the one subclasses override.
     */
    public void bind(RecyclerView.Adapter data_version, E entity, int position, UTViewModel preEntity, UTViewModel nextEntity) {
        bind(entity, position, preEntity, nextEntity);
    }

    /**
     * Tracks whether the height or margins were touched, so setLayoutParams runs only when
     * something changed.
     */
    public void bind(E entity, int position, UTViewModel preEntity, UTViewModel nextEntity) {
        boolean modifyLayoutParams = false;
        // The listener is either installed or cleared on every bind, so a recycled holder never
        // keeps the previous item's click.
        if (!TextUtils.isEmpty(entity.getClick())) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The limit of 2 splits only at the first separator. For example,
                    // "video::42::x" gives action "video" and value "42::x", while "refresh" gives
                    // action "refresh" and a null value.
                    String[] clickStrings = entity.getClick().split("::", 2);
                    String clickAction = clickStrings[0];
                    String clickValue = null;
                    if (clickStrings.length > 1) {
                        clickValue = clickStrings[1];
                    }

                    TemplateActionProvider.getInstance().handle(itemView.getContext(), clickAction, clickValue);
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }

        if (entity.getStyle() != null) {
            if (!TextUtils.isEmpty(entity.getStyle().getBackground())) {
                // A colour string such as "#FF0000" parses directly. A string that parseColor
                // rejects falls through to the catch, which treats it as a resource name. If the
                // lookup yields id 0, the background is left untouched.
                try {
                    itemView.setBackgroundColor(Color.parseColor(entity.getStyle().getBackground()));
                } catch (Exception e) {
                    int backgroundId = ResourceUtils.getResourceId(itemView.getContext(), entity.getStyle().getBackground());
                    if (backgroundId != 0) {
                        itemView.setBackgroundResource(backgroundId);
                    }
                }
            }

            // Runs before the layout-param changes and only when a style exists, since setGravity
            // reads getStyle() without a null check.
            setGravity(entity);

            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // A height of 0 keeps the inflated layout's height; any other value is treated as dp.
            // For example, 48 becomes 144 px at density 3.
            if (entity.getStyle().getHeight() != 0) {
                layoutParams.height = DensityUtils.dpToPx(entity.getStyle().getHeight(), itemView.getContext());
                modifyLayoutParams = true;
            }
            // Margins are rewritten whenever the params support them, including zero values. This
            // resets any margins left by a previously bound item.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = DensityUtils.dpToPx(entity.getStyle().getLeft(), itemView.getContext());
                ((ViewGroup.MarginLayoutParams) layoutParams).rightMargin = DensityUtils.dpToPx(entity.getStyle().getRight(), itemView.getContext());
                ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DensityUtils.dpToPx(entity.getStyle().getTop(), itemView.getContext());
                ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin = DensityUtils.dpToPx(entity.getStyle().getBottom(), itemView.getContext());
                modifyLayoutParams = true;
            }

            // Assigning the modified params back lets the view request a new layout with them.
            if (modifyLayoutParams) {
                itemView.setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * getDeclaredMethod sees only methods declared on that exact class, so the loop climbs
     * superclasses until one declares setGravity(int) or Object is reached. For a TextView
     * subclass, the subclass fails, then TextView matches and the loop breaks. If Object is
     * reached, the method stays null and nothing is applied.
     */
    private void setGravity(E entity) {
        if (!TextUtils.isEmpty(entity.getStyle().getGravity())) {
            Method setGravityMethod = null;
            Class<?> tempItemViewClass = itemView.getClass();
            // walk up the view's class hierarchy looking for a setGravity(int) method
            while (true) {
                try {
                    setGravityMethod = tempItemViewClass.getDeclaredMethod("setGravity", int.class);
                } catch (NoSuchMethodException e) {
                    tempItemViewClass = tempItemViewClass.getSuperclass();
                    if (tempItemViewClass != Object.class) {
                        continue;
                    }
                }

                break;
            }

            if (setGravityMethod != null) {
                int gravity;

                // Only the three listed names map to a gravity. Any other string, such as "left",
                // becomes NO_GRAVITY.
                switch (entity.getStyle().getGravity()) {
                    case "center":
                        gravity = Gravity.CENTER;
                        break;
                    case "center_horizontal":
                        gravity = Gravity.CENTER_HORIZONTAL;
                        break;
                    case "center_vertical":
                        gravity = Gravity.CENTER_VERTICAL;
                        break;
                    default:
                        gravity = Gravity.NO_GRAVITY;
                }

                try {
                    setGravityMethod.invoke(itemView, gravity);
                } catch (Exception e) {
                    // a failed invocation leaves the gravity unchanged
                }
            }
        }
    }
}
